/*
 * Shows locally stored movie search results from a cursor, one row per movie with title, genres,
 * release date, rating and a favourite heart. Tapping the heart toggles the favourite; tapping the
 * row opens the movie. bindMovie reads fixed column indexes into the views and into a per-holder
 * TvShow. The click handler uses that TvShow for the provider update or passes it to the listener.
 * The item count depends on the query: while a non-empty query has no rows, the listener is told
 * to show progress, and with no query the list stays empty.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.TvShow;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;

import com.google.android.material.snackbar.Snackbar;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.Calendar;
import java.util.Locale;

public class MovieSearchAdapter extends LoggingCursorRecyclerAdapter {
    public int maxResults = 10;
    public  String imageSize = SyncIntentService.castW185;
    Context context;
    boolean movieFavChanged = false;
    /**
     * Because this field is static, setSearchListener on any instance replaces the listener for
     * all of them, and detaching any instance clears it.
     */
    private static OnMovieSearchListener searchListener;
    private String[] filters;
    private String query;

    private int offset = 0;
    public MovieSearchAdapter(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    protected void bindCursor(RecyclerView.ViewHolder holder, Cursor cursor) {
        bindMovie((MovieSearchViewHolder) holder,cursor);
    }
    protected void bindMovie(MovieSearchViewHolder holder, Cursor cursor) {


            holder.titleView.setContentDescription(cursor.getString(1));
            holder.titleView.setText( cursor.getString(1));

            holder.genresView.setText( cursor.getString(6));



        //Nov 15 1991
        String dateText = cursor.getString(8);
        if (dateText != null &&  !dateText.isEmpty() && holder.releaseDateView != null ) {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());

            // avoid rolling over into the next month on days past the month's end
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Calendar months are zero-based
            calendar.set(Calendar.MONTH, Integer.valueOf(dateText.substring(5, 7)) - 1);

            // The stored text must be yyyy-MM-dd. For example, "1991-11-15" sets MONTH to 10,
            // whose short name in an English locale is "Nov", giving "Nov 15 1991".
            dateText = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + dateText.substring(8, 10) + " " + dateText.substring(0, 4);
            holder.releaseDateView.setText(dateText);

        }
        // The stored rating is halved before display, so 8.4 shows as 4.2.
        if(holder.ratingBar!=null)
            holder.ratingBar.setRating(cursor.getFloat(9)/2);

        if(holder.ratingBar!=null)
            holder.favorite =  cursor.getInt(3) == 1;

        // The heart is set on every bind because a recycled holder may still show the previous
        // row's icon.
        if (holder.favorite && holder.favIcon!= null)
            holder.favIcon.setImageResource(R.drawable.ic_heart_on);
        else if(holder.favIcon!= null)
            holder.favIcon.setImageResource(R.drawable.ic_heart_off);


        // These values fill the holder's TvShow, which onClick passes to the listener. The watched
        // flag is read from the same column as the favourite.
        holder.movie.setId( cursor.getLong(0));
        holder.movie.setTitle( cursor.getString(1));
        holder.movie.setOriginalTitle(cursor.getString(4));

        holder.movie.setLanguage(cursor.getString(5));

        holder.movie.setWatched(cursor.getInt(3)==1);
        //set movie timestamp
        holder.movie.setTimestamp(cursor.getLong(10));

    }





    @Override
    public MovieSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_search, parent, false);

                return new MovieSearchViewHolder(view);
    }

    public void recycleHolder(MovieSearchViewHolder holder) {
        super.onViewRecycled(holder);
        movieFavChanged = false;

    }



    public void setSearchListener(OnMovieSearchListener listener) {
        searchListener = listener;
    }

    public void setFilters(String[] filters) {
        this.filters = filters;
    }

    public void setQuery(String query) {

        this.query = query;
    }


    @Override
    public int getItemCount() {


        // A null or empty query returns 0 even when the cursor has rows. Every time RecyclerView
        // asks for the count, this method also updates the progress indicator as a side effect.
        if (query != null && !query.isEmpty())
        {
            // A live query with no rows yet is treated as still loading. Progress is VISIBLE while
            // the cursor is empty and GONE once rows arrive.
            if(super.getItemCount()==0) {
                if(searchListener!=null)
                    searchListener.setProgressVisibility(View.VISIBLE);
            }
            else {
                if(searchListener!=null)
                    searchListener.setProgressVisibility(View.GONE);
            }
            return super.getItemCount();
        }
        else
        {
            if(searchListener!=null)
                searchListener.setProgressVisibility(View.GONE);
        }
        return 0;

    }



    @Override
    public long getItemId(int position) {
        // This replaces the base class's _id-based id with the adapter position.
        return position;
    }
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        searchListener = null;
        // Unregisters the observer from the cursor and empties the list.
        changeCursor(null);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((MovieSearchViewHolder) holder);
    }


    public class MovieSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        AppCompatTextView titleView, releaseDateView,genresView;
        SimpleRatingBar ratingBar;
        ImageView favIcon;
        RelativeLayout favContainer;
        private TvShow movie = new TvShow();
        private boolean favorite = false;




        public MovieSearchViewHolder(View itemView) {
            super(itemView);
            titleView = (AppCompatTextView) itemView.findViewById(R.id.titre);
            releaseDateView = (AppCompatTextView) itemView.findViewById(R.id.releaseDate);
            genresView = (AppCompatTextView) itemView.findViewById(R.id.genres);
            ratingBar = (SimpleRatingBar) itemView.findViewById(R.id.ratingBar);
            favIcon = (ImageView) itemView.findViewById(R.id.imageFav);
            favContainer = (RelativeLayout) itemView.findViewById(R.id.favContainer);

            itemView.setOnClickListener(this);

            // A layout without the favourite container gives null here. The NullPointerException
            // is swallowed, so the whole row stays clickable.
            try {
                favContainer.setOnClickListener(this);
            } catch (NullPointerException ignored) {

            }
        }

        @Override
        public void onClick(View v) {


                if (v.getId() == R.id.favContainer) {
                    ContentValues cv = new ContentValues();

                    // Writes the inverse of the holder's flag, for the movie id read at bind time.
                    cv.put("mov_fav_local", !favorite);
                    movieFavChanged = true;
                    v.getContext().getApplicationContext().getContentResolver().update(
                            CinemaContract.MovieEntry.buildMoviesUri(movie.getId()),
                            cv,
                            null,
                            null);
                    // The message is built before the flag flips, so tapping a current favourite
                    // reads "removed from favorites".
                    Snackbar.make(v, movie.getTitle() + (favorite ? " removed from favorites" : " added to favorites"), Snackbar.LENGTH_LONG).show();
                    // The flag and heart change locally right away, without waiting for the cursor
                    // to reload.
                    favorite = !favorite;
                    favIcon.setImageResource(favorite ? R.drawable.ic_heart_on : R.drawable.ic_heart_off);
                } else if (searchListener != null)
                    searchListener.onMovieAction(getAdapterPosition(), movie,null);
        }


    }

    /**
     * setProgressVisibility receives View.VISIBLE or View.GONE from getItemCount. onMovieAction
     * receives the clicked adapter position and the movie; this adapter always passes null
     * details.
     */
    public interface OnMovieSearchListener {
        void setProgressVisibility(int visibility);

        void onMovieAction(int clickPosition, TvShow movie, ContentValues details);
    }
}
