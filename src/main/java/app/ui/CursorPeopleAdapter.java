/*
 * Binds people rows from a database cursor into list rows showing a name, a profile photo, birth
 * and death dates and a favourite heart, each holder tinted with a randomly chosen accent colour.
 * Rows appear only while a query string is set or hasFilter is true, and getItemCount reports the
 * empty or non-empty state to one static listener on every call. bindPerson copies each row's id,
 * name, image path and favourite flag into the holder's Movie object. A heart tap uses that object
 * to flip the flag through the content resolver, and a row tap hands it to the listener. Detaching
 * clears the listener and drops the cursor.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import app.model.Movie;

import java.util.Random;

/**
 * Binds people rows from a cursor to a RecyclerView.
 */
public class CursorPeopleAdapter extends app.ui.LoggingCursorRecyclerAdapter {

    public boolean hasFilter = false;
    Random random = new Random();

    /**
     * Static, so one listener is shared by every adapter instance and is reachable from the static
     * holder class; the last setListener call wins, and any instance's detach clears it.
     */
    private static CursorPeopleAdapter.CursorStateListener listener;
    private String query;
    private String[] filters;
    /**
     * A row loads its photo with the ALL disk cache strategy only when its position is below this
     * count and column 4 is non-null; every other row uses RESOURCE.
     */
    public int preloadCount = 10;
    String profileKey;
    private int[] materialColors;
    private boolean portrait = true;
    public String imageBaseUrl = SyncIntentService.profileW45;
    public int layoutMode = 1;
    private int scrollOffset = 0;


    public CursorPeopleAdapter(Context context) {
        // Passes no cursor to the base class, so the adapter starts without data.
        super(null);


        this.materialColors = context.getResources().getIntArray(R.array.materialColors);
        // Orientation is read once here, so a later rotation does not change portrait unless a new
        // adapter is built.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.portrait = false;
        } else this.portrait = true;
    }

    @Override
    protected void bindCursor(RecyclerView.ViewHolder holder, final Cursor cursor) {

        // The cast holds because onCreateViewHolder only ever creates PersonViewHolder instances.
        bindPerson((PersonViewHolder) holder, cursor);

    }

    /**
     * Binds a cursor row to a person holder.
     *
     * @param holder :The holder to be binded
     * @param cursor: The cursor positioned on the person row
     */
    protected void bindPerson(PersonViewHolder holder, Cursor cursor) {

        // Column 2 feeds the name text, its accessibility description and the hint view. It also
        // becomes the Movie overview that the favourite snackbar shows.
        holder.nameView.setContentDescription(cursor.getString(2));
        holder.nameView.setText(cursor.getString(2));
        holder.nameHintView.setText(cursor.getString(2));
        // Only a column 7 value of exactly 1 marks a favourite; 0 or any other value shows the
        // empty heart.
        holder.isFavorite = cursor.getInt(7) == 1;
        if (holder.isFavorite) {
            Glide.with(holder.itemView.getContext()).load(R.drawable.ic_heart_on).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.favIcon);
        } else {
            Glide.with(holder.itemView.getContext()).load(R.drawable.ic_heart_off).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.favIcon);
        }
        if (holder.accentColor == 0) {
            // An accent of 0 means none has been chosen yet. Each holder picks one colour from the
            // array the first time it is bound and keeps it for every later row it shows, and the
            // placeholder is tinted only at that moment.
            holder.accentColor = materialColors[random.nextInt(materialColors.length)];
            holder.placeholderView.setColorFilter(holder.accentColor);
        }
        // load correct images
        if (cursor.getString(4) != null && cursor.getPosition() < preloadCount) {
            // Both branches build the same URL from imageBaseUrl and the path in column 3 and
            // differ only in disk caching. With preloadCount 10, a row at position 3 with column 4
            // non-null uses ALL, while position 12, or any row whose column 4 is null, uses
            // RESOURCE.
            String url = "https://image.tmdb.org/t/p/" + this.imageBaseUrl + cursor.getString(3);
            Glide.with(holder.itemView.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.profileView);
        } else {
            String url = "https://image.tmdb.org/t/p/" + this.imageBaseUrl + cursor.getString(3);
            Glide.with(holder.itemView.getContext())
                    .load(url)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.profileView);
        }
        /** load birth and death dates*/
        holder.birthView.setText("");
        // Both dates are cleared first because holders are reused; otherwise a row without dates
        // would keep the previous row's text.
        holder.deathView.setText("");
        if (!cursor.getString(5).isEmpty()) {
            holder.birthView.setText(cursor.getString(5));
            // The death date is shown only when a birth date is present: birth "" with death "x"
            // shows nothing, while two non-empty values show both.
            if (!cursor.getString(6).isEmpty()) {
                holder.deathView.setText(cursor.getString(6));
            }
        }

        /** Add person metadata passed to the click listener*/
        holder.person.setId(cursor.getLong(1));
        // The holder's Movie object carries this row to onClick: the id builds the update URI, the
        // overview field holds the name for the snackbar, and the watched field mirrors the
        // favourite flag.
        holder.person.setBackdropPath(cursor.getString(3));
        holder.person.setOverview(cursor.getString(2));
        holder.person.setLastWatched(cursor.getLong(8));
        holder.person.setWatched(holder.isFavorite);
        holder.person.setFilePath(this.profileKey);

    }


    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return new PersonViewHolder(
                LayoutInflater.from(group.getContext()).inflate(R.layout.item_people_search, group, false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((CursorPeopleAdapter.PersonViewHolder) holder);
    }

    public void recycleHolder(CursorPeopleAdapter.PersonViewHolder holder) {
        // onViewRecycled routes here, and this super call keeps the parent adapter's recycling
        // step.
        super.onViewRecycled(holder);
        CircleImageView view = holder.profileView;
    }

    public void setListener(CursorPeopleAdapter.CursorStateListener listener) {

        // Writes the static field, so this replaces the listener for all instances.
        this.listener = listener;
    }

    public void setFilters(String[] names) {
        this.filters = names;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Besides returning the count, this reports state to the listener on every call; state VISIBLE means
     * no results for an active query or filter, and state INVISIBLE otherwise.
     */
    @Override
    public int getItemCount() {
        // check the validity of query

        if (hasFilter == true || (query != null && !query.isEmpty())) {

            // The base count is used only in this branch; without a query or filter the list is
            // empty whatever the cursor holds.
            int itemCount = super.getItemCount();
            if (itemCount == 0) {

                if (listener != null) {
                    // isQueryEmpty tells the listener that an active filter, not search text,
                    // produced no rows. hasFilter true with query null or "" and no rows gives
                    // (VISIBLE, true, 0), while query "ab" with no rows gives (VISIBLE, false, 0).
                    boolean isQueryEmpty = false;
                    if (hasFilter) {
                        // the query counts as empty only when a filter is set
                        if (query == null || query.isEmpty()) {
                            isQueryEmpty = true;
                        }
                    }
                    listener.onStateChanged(View.VISIBLE, isQueryEmpty, itemCount);
                }
            } else {

                if (listener != null) {
                    listener.onStateChanged(View.INVISIBLE, false, itemCount);
                }
            }

            return itemCount;
        } else {
            // With neither a query nor a filter, the listener hears INVISIBLE with a count of 0,
            // and no rows are shown.
            if (listener != null) {
                listener.onStateChanged(View.INVISIBLE, false, 0);
            }
            return 0;

        }
    }


    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the database id in column 1, so an id changes whenever a
        // row moves.
        return position;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clearing the static listener stops holders of any instance from calling it after detach;
        // changeCursor(null) leaves the adapter with no data.
        this.listener = null;
        this.changeCursor(null);
    }

    static class PersonViewHolder extends RecyclerView
            .ViewHolder implements View.OnClickListener {
        /**
         * 0 marks that no accent has been chosen yet; bindPerson fills it once.
         */
        int accentColor = 0;
        TextView birthView, deathView;
        private Movie person = new Movie();
        RelativeLayout favContainer;
        ImageView favIcon;
        private boolean isFavorite = false;
        AppCompatTextView nameView;
        AppCompatTextView nameHintView;
        CircleImageView profileView;
        CircleImageView placeholderView;
        public PersonViewHolder(View theItem) {
            super(theItem);
            nameView = (AppCompatTextView) theItem.findViewById(R.id.name);
            birthView = (TextView) theItem.findViewById(R.id.peopleBithDate);
            deathView = (TextView) theItem.findViewById(R.id.peopleDeathDate);
            placeholderView = (CircleImageView) theItem.findViewById(R.id.imagePlaceholder);
            profileView = (CircleImageView) theItem.findViewById(R.id.profleImage);
            nameHintView = (AppCompatTextView) theItem.findViewById(R.id.nameHint);
            favIcon = (ImageView) theItem.findViewById(R.id.imageFav);
            favContainer = (RelativeLayout) theItem.findViewById(R.id.favContainer);
            // The heart container and the whole row both click into onClick, which tells them
            // apart by view id.
            favContainer.setOnClickListener(this);
            theItem.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // check id of clicked view
            if (view.getId() == R.id.favContainer) {
                // launch the actual changes
                ContentValues values = new ContentValues();
                // Stores the opposite of the flag bound from the cursor. isFavorite and the icon
                // are set only in bindPerson, not here. The snackbar text uses the old flag, so a
                // bound favourite reads "removed from favorites".
                values.put("p_fav", !isFavorite);
                view.getContext().getApplicationContext().getContentResolver().update(
                        CinemaContract.PeopleEntry.buildPersonUri(person.getId()),
                        values, null, null);
                Snackbar.make(view, person.getOverview() + (isFavorite ? " removed from favorites" : " added to favorites"), Snackbar.LENGTH_SHORT)
                        .show();
            } else {
                // The position field carries the holder's accent colour to the listener, not a
                // list position.
                person.setPosition(accentColor);
                if (CursorPeopleAdapter.listener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION while a layout is
                    // pending.
                    CursorPeopleAdapter.listener.onItemClicked(getAdapterPosition(), person);
                }
            }

        }

    }


    /**
     * The hosting screen implements this. onStateChanged receives View.VISIBLE when an active
     * search or filter has no rows, and View.INVISIBLE otherwise.
     */
    public interface CursorStateListener {
        void onItemClicked(int position, Movie person);

        void onStateChanged(int state, boolean isQueryEmpty, int itemCount);

    }

}
