/*
 * Base RecyclerView adapter backed by a database Cursor. Subclasses implement bindCursor, and this
 * class supplies the row count, stable ids from the _id column and cursor positioning before each
 * bind. A DataSetObserver on the current cursor flips dataValid, so invalidated data reports zero
 * items until the cursor changes again.
 */
package app.ui;

import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * False while there is no cursor or after the cursor signalled invalidation; count, ids and
     * binding all check it.
     */
    private boolean dataValid;
    private int idColumn;
    private Cursor cursor;

    public CursorRecyclerAdapter(Cursor c) {
        // Stable ids are enabled, so item ids come from getItemId() below.
        setHasStableIds(true);
        swapCursor(c);
    }

    @Override
    public long getItemId(int position) {
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumn);
        }
        return -1;
    }



    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataValid = true;
            notifyDataSetChanged();
        }
        @Override
        public void onInvalidated() {
            dataValid = false;
            notifyDataSetChanged();
        }
    };

    public Cursor swapCursor(Cursor cs) {
        // Passing the current cursor again does nothing and returns null rather than that cursor.
        if (cs == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        if (oldCursor != null && observer != null) {
            // The old cursor is only unregistered and handed back, not closed, so closing it is
            // left to the caller; for example, swapping A for B returns A.
            oldCursor.unregisterDataSetObserver(observer);
        }
        cursor = cs;
        if (cursor != null) {
            if (observer != null) {
                cursor.registerDataSetObserver(observer);
            }
            idColumn = cursor.getColumnIndex("_id");
            dataValid = true;
            notifyDataSetChanged();
        } else {
            idColumn = -1;
            dataValid = false;
            notifyDataSetChanged();
        }
        return oldCursor;
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        bindCursor(holder, cursor);
    }
    protected abstract void bindCursor(RecyclerView.ViewHolder holder, Cursor cursor);
}
