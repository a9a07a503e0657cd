/*
 * Shows people search results held in a list of ContentValues keyed by p_name, p_image, p_birth,
 * p_death, p_id and, once set, p_fav. Rows are counted only while the query is non-empty, and an
 * empty query reports GONE to a static listener and redraws the list as empty. Binding reads the
 * favourite state from p_fav, loads the profile photo, animates the row by scroll direction and
 * hands the same ContentValues object to the holder. A heart tap inserts or updates the person
 * through the content resolver and writes p_fav back into that object, so later binds show the new
 * state. A row tap passes the values, with the accent colour added, to the listener.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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
import cg.stevendende.cinemaplusplus.data.CinemaDbHelper;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import app.movie.AnimationHelper;
import app.movie.PrefsHelper;

import java.util.ArrayList;
import java.util.Random;

/**
 * Shows people search results held as ContentValues.
 */
public class SearchPeopleAdapter extends RecyclerView.Adapter {

    Random random = new Random();

    public ArrayList<ContentValues> items;
    /**
     * Static, so one listener is shared by all instances and reachable from the static holder; the
     * last setListener call replaces it everywhere.
     */
    private static SearchPeopleAdapter.SearchStateListener listener;
    private String query;
    private String[] filters;
    public String imageBaseUrl = SyncIntentService.profileW45;
    /**
     * The default of 10 is replaced in the constructor by the stored preference.
     */
    private int preloadCount = 10;
    private int[] materialColors;
    CinemaDbHelper dataHelper;
    /**
     * Position of the last bound row, shared by all holders, used to pick the animation direction.
     */
    private int lastPosition = 0;


    public SearchPeopleAdapter(Context context) {
        // The stored image limit sets how many leading positions load photos without the disk
        // cache.
        preloadCount = PrefsHelper.getMaxSearchImages(context);
        this.materialColors = context.getResources().getIntArray(R.array.materialColors);
        dataHelper = new CinemaDbHelper(context);

    }

    public void bindItem(SearchViewHolder holder, final int position) {

        // items must be set and must hold this position; getItemCount returns its size only while
        // the query is non-empty.
        holder.nameView.setContentDescription((items.get(position)).getAsString("p_name"));
        holder.nameView.setText((items.get(position)).getAsString("p_name"));
        holder.nameHintView.setText((items.get(position)).getAsString("p_name"));


        // read the favorite state of the item: a heart tap stores p_fav in it (null: never stored)
        holder.favoriteState = (items.get(position)).getAsString("p_fav");
        // parseBoolean treats null and anything but "true" (in any letter case) as false. A
        // Boolean.TRUE stored by a tap reads back as "true", so a rebind shows the full heart.
        holder.isFavorite = Boolean.parseBoolean(holder.favoriteState);
        // log the stored state, then bind the favorite icon
        if (holder.favoriteState == null) {
            Log.i("SearchPeopleAdapter", "existInDb is null for : " + (items.get(position)).getAsString("p_name"));

        } else {
            Log.i("SearchPeopleAdapter _ ", "exist " + (items.get(position)).getAsString("p_name") + " exists in DB");
        }
        if (holder.isFavorite) {
            holder.favIcon.setImageResource(R.drawable.ic_heart_on);
        } else {
            holder.favIcon.setImageResource(R.drawable.ic_heart_off);
        }

        // The holder keeps the list's own ContentValues, not a copy, so the puts in onClick change
        // the entry that this method reads on the next bind.
        holder.person = (items.get(position));
        /** FIND A RANDOM ACCENT COLOR FOR ITEM PLACEHOLDER */
        if (holder.accentColor == 0) {
            // 0 marks that no colour has been chosen. Each holder keeps its first pick across
            // every row it later shows, and the placeholder is tinted only then.
            holder.accentColor = materialColors[random.nextInt(materialColors.length)];
            holder.placeholderView.setColorFilter(holder.accentColor);
        }

        // Paths holding the text "null" load nothing: the profile view is cleared.
        if ((items.get(position)).getAsString("p_image") != null &&
                !(items.get(position)).getAsString("p_image").contains("null")) {
            // Only the first preloadCount positions skip the disk cache; later rows cache the resource.
            if (position < preloadCount) {
                // The URL joins the image host path, imageBaseUrl and the p_image value. With a
                // limit of 10, row 4 is fetched with no disk caching, while row 15 caches the
                // decoded resource.
                String url = "https://image.tmdb.org/t/p/" + this.imageBaseUrl + (items.get(position)).getAsString("p_image");
                Glide.with(holder.itemView.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .into(holder.profileView);
            } else {
                String url = "https://image.tmdb.org/t/p/" + this.imageBaseUrl + (items.get(position)).getAsString("p_image");
                Glide.with(holder.itemView.getContext())
                        .load(url)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.profileView);
            }
        } else {
            // Clearing cancels any pending load into this reused view and drops its image, so a
            // row without a photo does not show the previous row's.
            Glide.with(holder.itemView.getContext()).clear(holder.profileView);
        }
        /** load birth and death dates*/
        holder.birthView.setText("");
        // Both dates are reset because holders are reused; a row lacking dates would otherwise
        // keep old text.
        holder.deathView.setText("");
        if ((items.get(position)).getAsString("p_birth") != null
                && !(items.get(position)).getAsString("p_birth").isEmpty()) {
            holder.birthView.setText((items.get(position)).getAsString("p_birth"));
            // The death date is shown only beside a birth date: p_birth null with p_death "x"
            // shows nothing.
            if ((items.get(position)).getAsString("p_death") != null
                    && !(items.get(position)).getAsString("p_death").isEmpty()) {
                holder.deathView.setText((items.get(position)).getAsString("p_death"));
            }
        }

        // A higher position than the last bound one means scrolling down: binding 5 after 4 passes
        // true, and then binding 3 passes false. lastPosition is updated on every bind.
        if (position > lastPosition) {
            AnimationHelper.animateItem(holder, true);
        } else {
            AnimationHelper.animateItem(holder, false);
        }
        lastPosition = position;

    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return new SearchViewHolder(
                LayoutInflater.from(group.getContext()).inflate(R.layout.item_people_search, group, false));
    }


    public void recycleHolder(SearchPeopleAdapter.SearchViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setListener(SearchPeopleAdapter.SearchStateListener listener) {

        this.listener = listener;
    }

    public void setFilters(String[] names) {
        this.filters = names;
    }

    public void setQuery(String query) {
        this.query = query;
        // An empty query triggers a redraw, so the 0 from getItemCount clears the list. A
        // non-empty query triggers none, so the caller must notify after filling items.
        if (TextUtils.isEmpty(query)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // check the validity of query
         if (query != null && !query.isEmpty()) {
            if (items != null) {
                return items.size();
            } else
                return 0;
        } else {
            if (listener != null) {
                listener.onEmptyChanged(View.GONE);
            }
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        bindItem((SearchViewHolder) viewHolder, index);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clears the static field, so clicks from holders of every instance no longer reach the
        // old listener.
        this.listener = null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((SearchViewHolder) holder);
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int accentColor = 0;
        TextView birthView, deathView;
        /**
         * The list entry itself, assigned in bindItem; onClick writes p_fav, movie_id and color
         * into it.
         */
        private ContentValues person;
        RelativeLayout favContainer;
        ImageView favIcon;
        /**
         * A copy of p_fav as bound; null means no heart tap has stored a state for this person.
         */
        private String favoriteState = null;
        private boolean isFavorite = false;
        AppCompatTextView nameView;
        AppCompatTextView nameHintView;
        CircleImageView profileView;
        CircleImageView placeholderView;
        public SearchViewHolder(View theItem) {
            super(theItem);
            nameView = (AppCompatTextView) theItem.findViewById(R.id.name);
            birthView = (TextView) theItem.findViewById(R.id.peopleBithDate);
            deathView = (TextView) theItem.findViewById(R.id.peopleDeathDate);
            placeholderView = (CircleImageView) theItem.findViewById(R.id.imagePlaceholder);
            profileView = (CircleImageView) theItem.findViewById(R.id.profleImage);
            nameHintView = (AppCompatTextView) theItem.findViewById(R.id.nameHint);
            favIcon = (ImageView) theItem.findViewById(R.id.imageFav);
            favContainer = (RelativeLayout) theItem.findViewById(R.id.favContainer);
            favContainer.setOnClickListener(this);
            theItem.setOnClickListener(this);
            isFavorite = false;
        }

        @Override
        public void onClick(final View view) {
            // check id of clicked view
            if (view.getId() == R.id.favContainer) {
                // first time here: set as favorite and insert
                if (favoriteState == null) {
                    // This branch runs when the entry has never held p_fav. It tags the values
                    // with movie_id "search#" and p_fav true before inserting them as a people
                    // row.
                    person.put("movie_id", "search#");
                    person.put("p_fav", Boolean.TRUE);
                    view.getContext().getApplicationContext().getContentResolver().insert(
                            CinemaContract.PeopleEntry.peopleUri,
                            person);
                    // a person stored already (with a movie's cast) is not inserted again: the flag
                    // is set on the stored row
                    ContentValues values = new ContentValues();
                    values.put("p_fav", Boolean.TRUE);
                    // This update, keyed by p_id, runs whether or not the insert added a row, so
                    // the stored row's flag is set to true either way.
                    view.getContext().getApplicationContext().getContentResolver().update(
                            CinemaContract.PeopleEntry.buildPersonUri(person.getAsLong("p_id")), values, null, null);
                    favIcon.setImageResource(R.drawable.ic_heart_on);
                    this.isFavorite = true;
                    // With favoriteState "true" and isFavorite true, the next tap on this holder
                    // takes the removal branch instead of inserting again. The entry's p_fav leads
                    // to the same result after a rebind.
                    favoriteState = "true";
                    Snackbar.make(view, person.getAsString("p_name") + " added to favorites", Snackbar.LENGTH_LONG)
                            .show();
                } else if (!isFavorite) {
                    // entry in DB; set the fav to true and update
                    Snackbar.make(view, person.get("p_name") + " set as favorite", Snackbar.LENGTH_SHORT)
                            .show();
                    ContentValues values = new ContentValues();
                    values.put("p_fav", Boolean.TRUE);

                    int updated = view.getContext().getApplicationContext().getContentResolver().update(
                            CinemaContract.PeopleEntry.buildPersonUri(person.getAsLong("p_id")),
                            values, null, null);
                    // The icon, the holder flag and the entry change only when the update hits at
                    // least one row. With 0 rows the heart stays empty, although the snackbar has
                    // already shown.
                    if (updated > 0) {
                        favIcon.setImageResource(R.drawable.ic_heart_on);
                        this.isFavorite = true;
                        person.put("p_fav", Boolean.TRUE);
                    }
                } else {
                    // remove as favorite
                    Snackbar.make(view, person.get("p_name") + " removed from favorites", Snackbar.LENGTH_SHORT)
                            .show();
                    ContentValues values = new ContentValues();
                    values.put("p_fav", Boolean.FALSE);
                    // After this, a rebind reads favoriteState as "false", which is non-null, so
                    // the next tap takes the update branch rather than the insert.
                    int updated = view.getContext().getApplicationContext().getContentResolver().update(
                            CinemaContract.PeopleEntry.buildPersonUri(person.getAsLong("p_id")),
                            values, null, null);
                    if (updated > 0) {
                        favIcon.setImageResource(R.drawable.ic_heart_off);
                        this.isFavorite = false;
                        person.put("p_fav", Boolean.FALSE);
                    }
                }
            } else {
                // The accent colour travels to the listener inside the values under "color".
                person.put("color", accentColor);
                if (SearchPeopleAdapter.listener != null) {
                    // getAdapterPosition can return NO_POSITION while a layout is pending.
                    SearchPeopleAdapter.listener.onItemClicked(getAdapterPosition(), person);
                }
            }

        }

    }

    /**
     * onEmptyChanged receives a View visibility constant; this adapter only ever sends GONE.
     */
    public interface SearchStateListener {
        void onItemClicked(int position, ContentValues person);

        void onEmptyChanged(int visibility);
    }

}
