/*
 * Binds a person's credits into rows, each row a ContentValues read for title, release date,
 * character and poster path. The rows live in a static list that every instance shares, and each
 * new adapter replaces it with an empty one, so rows must be added after construction. The
 * listener is static as well: setListener installs it for all instances, and detaching any adapter
 * from its RecyclerView clears it. Every getItemCount call reports emptiness to the listener, and
 * a row click hands the listener that row's ContentValues with no TvShow.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.TvShow;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

public class PersonMoviesAdapter extends RecyclerView.Adapter {
    /**
     * Static, so binds and counts read whatever list this field holds at that moment; positions
     * index it directly and each element is cast to ContentValues.
     */
    public static ArrayList items;
    Random random = new Random();
    /**
     * Public threshold compared with the bind position; changing it moves the split between the
     * two image-loading branches.
     */
    public int eagerLoadCount = 100;
    /**
     * imageSize and posterPath are overwritten on every bind and only carry values into the URL
     * built in that same call.
     */
    String imageSize;
    /**
     * Drawable resource id shown while a poster loads, set in the constructor.
     */
    int placeholder;
    String posterPath;
    /**
     * Static: one listener serves every instance, so setting it through one adapter replaces it
     * for all.
     */
    private static PersonMoviesListener listener;
    private boolean enabled = true;
    public boolean loading = false;

    public interface PersonMoviesListener {
        void onItemClick(int position, TvShow show, ContentValues credit);

        void onMoviesEmptyChanged(boolean empty);
    }

    public void bindCredit(PersonMovieViewHolder holder, int position) {
        // Recorded so a later click can look up the row this holder was last bound to.
        holder.position = position;
        holder.title.setText(((ContentValues) items.get(position)).getAsString("mov_title"));
        String strReleaseDate = ((ContentValues) items.get(position)).getAsString("mov_rel_date");
        // Shows only the first four characters, taken as the year. For example, "2014-05-01"
        // becomes "2014". A date of four characters or fewer shows no year.
        if (strReleaseDate != null && strReleaseDate.length() > 4) {
            holder.releaseDate.setText(strReleaseDate.substring(0, 4));
        } else {
            holder.releaseDate.setText("");
        }
        holder.character.setText(((ContentValues) items.get(position)).getAsString("p_character"));
        holder.movie = (ContentValues) items.get(position);

        // The poster URL is the fixed image base, this size segment and the stored path joined
        // with no separator added between them.
        imageSize = SyncIntentService.posterW92;
        posterPath = ((ContentValues) items.get(position)).getAsString("mov_img_poster");

        // Rows at or past eagerLoadCount cache the resource on disk; earlier rows do not.
        if (position < eagerLoadCount) {
            Glide.with(holder.itemView.getContext())
                    .load("https://image.tmdb.org/t/p/" + imageSize + this.posterPath)
                    .centerCrop()
                    .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.poster);
        } else {
            Glide.with(holder.itemView.getContext())
                    .load("https://image.tmdb.org/t/p/" + imageSize + this.posterPath)
                    .centerCrop()
                    .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.poster);
        }
    }

    @Override
    public PersonMovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself;
        // viewType is ignored since every row uses one layout.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie_people_details, parent, false);
        return new PersonMovieViewHolder(itemView);
    }

    public PersonMoviesAdapter(Context context) {
        // Replaces the shared static list, so any other instance also sees the new empty list.
        items = new ArrayList();
        placeholder = R.drawable.alt_image;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clears the shared static listener, which drops it for every other instance too.
        listener = null;
    }

    public void releaseHolder(PersonMovieViewHolder holder) {
        // Runs only the base recycle step; onViewRecycled routes here, so recycling does nothing
        // beyond what the base class does.
        super.onViewRecycled(holder);
    }

    public void setListener(PersonMoviesListener listener) {
        this.listener = listener;
    }

    static class PersonMovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ContentValues movie;
        int position;
        AppCompatTextView releaseDate;
        AppCompatTextView title;
        AppCompatTextView character;
        CircleImageView poster;

        public PersonMovieViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.titre);
            this.character = itemView.findViewById(R.id.character);
            this.releaseDate = itemView.findViewById(R.id.releaseDate);

            poster = itemView.findViewById(R.id.posterImage);
            // Shows the poster uncropped rather than clipped to a circle.
            poster.setDisableCircularTransformation(true);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                try {
                    // The position passed is the live adapter position, while the ContentValues
                    // comes from the position recorded at the last bind. Any exception from the
                    // lookup, the cast or the listener is caught and ignored, so a failed click
                    // does nothing.
                    listener.onItemClick(getAdapterPosition(),
                            null, (ContentValues) items.get(this.position));
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCredit((PersonMovieViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // An empty list reports true. A null list takes the else branch, so the listener hears
        // false even though the count returned is 0.
        if (items != null && items.size() == 0) {
            if (listener != null) {
                listener.onMoviesEmptyChanged(true);
            }
        } else {
            if (listener != null) {
                listener.onMoviesEmptyChanged(false);
            }
        }

        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseHolder((PersonMovieViewHolder) holder);
    }
}
