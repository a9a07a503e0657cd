/*
 * Shows movie search results held as ContentValues in a static list rather than a cursor.
 * bindMovie copies each entry's title, genres, date, rating and favourite flag into the row and
 * keeps a reference to that same ContentValues in the holder. It also animates the row by
 * comparing its position with the previously bound one. Tapping the heart stores the movie as a
 * favourite, updating an existing provider row or inserting a new one; tapping elsewhere passes
 * the entry to the listener. Both the list and the listener are static, so every instance shares
 * them.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.movie.AnimationHelper;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract;

import com.google.android.material.snackbar.Snackbar;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;

public class OnlineMovieSearchAdapter extends RecyclerView.Adapter {
    /**
     * Each constructor call replaces this list with a new empty one, which also empties what any
     * existing instance shows.
     */
    public static ArrayList movies;
    private String query;
    private static OnMovieListListener listener;
    Animation topAnimation, bottomAnimation;
    public OnlineMovieSearchAdapter(Context context) {
        movies = new ArrayList();

        topAnimation = AnimationUtils.loadAnimation(context, R.anim.item_search_top);
        bottomAnimation = AnimationUtils.loadAnimation(context, R.anim.item_search_bottom);
    }
    private int lastPosition = 0;
    public void bindMovie(MovieListViewHolder holder, int pos) {

        // Stored so onClick can fetch the same list entry. This is the position at bind time, not
        // the current getAdapterPosition.
        holder.position = pos;
        holder.titleView.setContentDescription(((ContentValues) movies.get(pos)).getAsString("mov_title"));
                        holder.titleView.setText(((ContentValues) movies.get(pos)).getAsString("mov_title"));

                        holder.genresView.setText(((ContentValues) movies.get(pos)).getAsString("mov_categories"));

                        holder.releaseDateView.setText(((ContentValues) movies.get(pos)).getAsString("mov_rel_date"));



        // Each entry must hold mov_rating, because the Float is unboxed. The rating is halved, so
        // 7.0 shows as 3.5.
        holder.ratingBar.setRating((float) ((ContentValues) movies.get(pos)).getAsFloat("mov_rating")/ (float) 2);

        // The holder keeps the list's own ContentValues object, so changes onClick makes to it are
        // seen when the row is bound again.
        holder.movie = (ContentValues) movies.get(pos);


        // Each entry must hold mov_fav_local, because the Boolean is unboxed here.
        holder.favorite =  ((ContentValues) movies.get(pos)).getAsBoolean("mov_fav_local");
        if (holder.favorite)
            holder.favIcon.setImageResource(R.drawable.ic_heart_on);
        else
            holder.favIcon.setImageResource(R.drawable.ic_heart_off);

        //animate according to the scroll direction
        if (pos > lastPosition) {

            // Binding a higher position than the last one passes true: binding 6 after 5 passes
            // true, and binding 4 after 5 passes false.
            AnimationHelper.animate(holder,true);

        } else {

            AnimationHelper.animate(holder,false);
        }

        // Recorded after the comparison, so the next bind compares against this row.
        lastPosition = pos;
    }

    @Override
    public MovieListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_search, parent, false);


        return new MovieListViewHolder(view);
    }

    public void recycleHolder(MovieListViewHolder holder) {
        super.onViewRecycled(holder);

    }

    public void setListener(OnMovieListListener listener) {
        // Assigns the static field, so one listener serves every instance, and detaching any
        // instance clears it.
        this.listener = listener;
    }



    public void setQuery(String query) {

        this.query = query;
    }


    @Override
    public int getItemCount() {


        if (query != null && !query.isEmpty())
        {
            // A non-empty query shows the whole list. Otherwise the count is 0 and the listener is
            // told View.GONE.
            return movies != null?movies.size():0;
        }
        else
        {
            if(listener!=null)
                listener.setVisibility(View.GONE);
        }
        return 0;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMovie((MovieListViewHolder) holder,position);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        listener = null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((MovieListViewHolder) holder);
    }

    public interface OnMovieListListener {
        void setVisibility(int visibility);

        void onMovieClick(int clickPosition, ContentValues movie);
    }

    /**
     * As a static nested class, the holder reaches the static list and listener directly but no
     * adapter instance.
     */
    static class MovieListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
     ContentValues movie;

        AppCompatTextView titleView, releaseDateView,genresView;
        SimpleRatingBar ratingBar;
        ImageView favIcon;
        RelativeLayout favContainer;
        private boolean favorite = false;
        int position = 0;



        public MovieListViewHolder(View itemView) {
            super(itemView);
            titleView = (AppCompatTextView) itemView.findViewById(R.id.titre);
            releaseDateView = (AppCompatTextView) itemView.findViewById(R.id.releaseDate);
            genresView = (AppCompatTextView) itemView.findViewById(R.id.genres);
            ratingBar = (SimpleRatingBar) itemView.findViewById(R.id.ratingBar);
            favIcon = (ImageView) itemView.findViewById(R.id.imageFav);
            favContainer = (RelativeLayout) itemView.findViewById(R.id.favContainer);

            // Layouts without the container get no favourite click.
            if(favContainer!=null)
            favContainer.setOnClickListener(this);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {


            if (v.getId() == R.id.favContainer) {
                // Only adds: a stored movie gets the favourite flag and keeps its lists, another is
                // inserted as a whole row marked as favourite; a second tap shows a message instead
                // of removing it.
                if (!favorite) {
                    // Marking the shared entry as well keeps the heart on when this row is
                    // rebound.
                    movie.put("mov_fav_local", true);
                    ContentValues flag = new ContentValues();
                    flag.put("mov_fav_local", true);
                    // Flagging an existing row is tried first; an update count of 0 means the
                    // movie is not stored yet.
                    if (v.getContext().getContentResolver().update(
                            CinemaContract.MovieEntry.buildMoviesUri(movie.getAsLong("_id")), flag, null, null) == 0) {
                        // A new row gets "other" in these two columns before the whole entry is
                        // inserted.
                        movie.put("mov_universe","other");
                        movie.put("mov_collection","other");
                        v.getContext().getContentResolver().insert(
                                CinemaContract.MovieEntry.buildMoviesUri(movie.getAsLong("_id")),
                                movie);
                    }

                    favIcon.setImageResource(R.drawable.ic_heart_on);
                    favorite = true;

                    Snackbar.make(v, movie.get("mov_title") + " added to favorites", Snackbar.LENGTH_LONG).show();

                } else {
                    Snackbar.make(v, movie.get("mov_title") + " already in your favorites", Snackbar.LENGTH_SHORT).show();
                }
            } else if (listener != null)
                listener.onMovieClick(getAdapterPosition(), (ContentValues) movies.get(position));
        }


    }
}
