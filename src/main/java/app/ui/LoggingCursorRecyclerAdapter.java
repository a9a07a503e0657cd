/*
 * Adapts a database Cursor to a RecyclerView. changeCursor installs a cursor and registers an
 * observer on it. getItemCount and getItemId read from the cursor only while a validity flag is
 * set. onBindViewHolder moves the cursor to the requested row and then hands it to the subclass's
 * bindCursor. The observer keeps the validity flag in step with the cursor's own change and
 * invalidation events.
 */
package app.ui;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LoggingCursorRecyclerAdapter extends RecyclerView.Adapter {

    private boolean cursorValid;

    private Cursor cursor;

    private int idColumn;

    /**
     * The observer sets the flag false on invalidation, so getItemCount reports 0 until onChanged
     * fires or a new cursor sets the flag back.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {

            LoggingCursorRecyclerAdapter.this.cursorValid = true;
            LoggingCursorRecyclerAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {


            LoggingCursorRecyclerAdapter.this.cursorValid = false;
            LoggingCursorRecyclerAdapter.this.notifyDataSetChanged();
        }
    };

    public LoggingCursorRecyclerAdapter(Cursor c) {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged; getItemId takes them
        // from the cached _id column.
        setHasStableIds(true);
        changeCursor(c);
    }

    /**
     * Swap in a new Cursor, returning the old Cursor
     * (or null if the new Cursor is the current one).
     *
     * @param newCursor the new cursor to be used
     */
    public Cursor changeCursor(Cursor newCursor) {

        // Passing the current cursor again does nothing: there is no re-registration and no
        // refresh.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;

        if (oldCursor != null && observer != null) {

            oldCursor.unregisterDataSetObserver(observer);
        }
        cursor = newCursor;

        if (cursor != null) {
            if (observer != null) {

                cursor.registerDataSetObserver(observer);
            }
            // This throws if the cursor has no _id column; the index is cached here for getItemId.
            idColumn = cursor.getColumnIndexOrThrow("_id");

            cursorValid = true;

            notifyDataSetChanged();
        } else {
            idColumn = -1;
            cursorValid = false;

            notifyDataSetChanged();
        }
        // The replaced cursor is returned to the caller and is not closed here.
        return oldCursor;
    }

    @Override
    public int getItemCount() {

        if (cursorValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        if (cursorValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumn);
        } else {
            return -1;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!cursorValid) {
            Log.e("AbstractCursorAdapt", "this should only be called when the cursor is valid");
        }
        // A failed move is only logged, and bindCursor still runs with the cursor wherever it
        // ended up.
        if (!cursor.moveToPosition(position)) {
            Log.e("AbstractCursorAdapt", "couldn't move cursor to position " + position);
        }


        bindCursor(holder, cursor);
    }

    protected abstract void bindCursor(RecyclerView.ViewHolder holder, Cursor cursor);
}
