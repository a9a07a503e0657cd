/*
 * Interleaves trailer rows read from a Cursor with movie cards drawn from a fixed in-memory list,
 * in one RecyclerView. getItemViewType puts a movie card at every third position from 3 onward,
 * getItemCount sizes the list to fit those cards, and bindTrailer maps each other position back to
 * its cursor row. Movie cards come from a cycling index, so they appear in bind order rather than
 * position order, and swapCursor restarts that cycle. Trailer taps go to the ResultCallback with
 * the position and video id. Like, share and movie-card taps are handled here with a Snackbar or a
 * share chooser.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.movie.DeviceUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cg.stevendende.cinemaplusplus.R;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class TrailersWithMoviesAdapter extends RecyclerView.Adapter {

    /**
     * The two view types; onCreateViewHolder treats any type other than TYPE_TRAILER as a movie
     * card.
     */
    private static final int TYPE_TRAILER = 0;
    private static final int TYPE_MOVIE = 1;

    /**
     * May be null, in which case the count is 0; bindTrailer reads its columns by index.
     */
    private Cursor cursor;
    private Context context;
    private ResultCallback listener;
    /**
     * Next index into movies; each movie-card bind advances it, wrapping with modulo.
     */
    private int cycleIndex = 0;

    /**
     * Private and filled only by buildMovies in the constructor.
     */
    private List movies;
    private Random random;

    public TrailersWithMoviesAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        // movies must exist before any bind, because nextMovie reads it.
        this.movies = buildMovies();
        this.random = new Random();
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void swapCursor(Cursor newCursor) {
        // The replaced cursor is not closed here, so closing it stays with the caller.
        this.cursor = newCursor;
        // Restarting at 0 makes the first card after a swap the first movie again.
        cycleIndex = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (cursor == null) return 0;
        // Zero rows give (0 - 2) / 2 = -1, which Math.max below clamps to 0. One row gives -1 / 2,
        // which Java truncates to 0.
        int trailerCount = cursor.getCount();
        // One movie card between every two trailers after the first three, none after the last
        // row. For example, 7 rows give 2 movie cards and 9 items in all, 10 rows 4 and 14.
        int movieCards = Math.max(0, (trailerCount - 2) / 2);
        return trailerCount + movieCards;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is excluded because 0 % 3 is also 0. So 0, 1 and 2 are trailers, 3 is a card,
        // 4 and 5 are trailers, 6 is a card, and so on.
        if (position > 0 && position % 3 == 0) {
            return TYPE_MOVIE;
        }
        return TYPE_TRAILER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, which onCreateViewHolder chose from getItemViewType.
        if (holder instanceof TrailerViewHolder) {
            bindTrailer((TrailerViewHolder) holder, position);
        } else if (holder instanceof MovieViewHolder) {
            bindMovie((MovieViewHolder) holder, position);
        }
    }

    private void bindTrailer(TrailerViewHolder holder, int position) {
        // Every third position holds a movie card, not a cursor row
        int cursorPosition = position - position / 3;
        // Position 4 reads row 4 - 1 = 3 and position 8 reads row 8 - 2 = 6. If the cursor is null
        // or the row cannot be reached, the method returns and the holder keeps whatever it showed
        // before.
        if (cursor == null || !cursor.moveToPosition(cursorPosition)) return;

        // Columns 1, 2 and 4 are read as video id, title and info text, so the query's projection
        // must keep that order.
        String videoId = cursor.getString(1);
        String title = cursor.getString(2);
        String infos = cursor.getString(4);

        holder.name.setText(title);
        // The info column goes through DeviceUtils.formatLanguage with a null second argument, and
        // that result also feeds the combined videoInfo line.
        holder.language.setText(DeviceUtils.formatLanguage(infos, null));
        holder.videoInfo.setText("\uD83C\uDFAC " + title + " \u2022 " + DeviceUtils.formatLanguage(infos, null));

        String thumbnailUrl = "https://i.ytimg.com/vi/" + videoId + "/mqdefault.jpg";
        // The thumbnail URL is built around the video id. It skips Glide's disk cache and falls
        // back to the placeholder drawable when loading fails.
        Glide.with(context)
            .load(thumbnailUrl)
            .placeholder(R.drawable.alt_image)
            .error(R.drawable.alt_image)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(holder.thumbnail);

        // Listeners are replaced on every bind and capture this bind's position and video id, so a
        // recycled holder reports its current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(position, videoId);
                }
            }
        });

        // Only swaps the icon on this view and shows a short message; nothing in this adapter
        // records the favorite.
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.likeButton.setImageResource(R.drawable.ic_favorite_material);
                Snackbar.make(v, "Added to favorites! \u2764\ufe0f", Snackbar.LENGTH_SHORT).show();
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends plain text made of the title and a watch link built from the video id,
                // through a system chooser started from the stored context.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Check out this funny video: " + title +
                    " https://youtube.com/watch?v=" + videoId);
                context.startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });
    }

    private void bindMovie(MovieViewHolder holder, int position) {
        // Each bind takes the next movie and advances cycleIndex, so rebinding a position after
        // scrolling shows a different movie. movies is never empty here, because buildMovies
        // always adds 15 entries.
        MovieItem movie = nextMovie();

        holder.title.setText(movie.title);
        holder.year.setText(movie.year);
        // rating is a string, so "8.2" is shown as "8.2/10" after the prefix symbol.
        holder.rating.setText("\u2b50 " + movie.rating + "/10");
        holder.genre.setText(movie.genre);
        holder.type.setText(movie.type);
        holder.status.setText(movie.status);

        // Entries with a null or empty URL load the placeholder drawable directly instead.
        if (movie.posterUrl != null && !movie.posterUrl.isEmpty()) {
            Glide.with(context)
                .load(movie.posterUrl)
                .placeholder(R.drawable.alt_image)
                .error(R.drawable.alt_image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.poster);
        } else {
            Glide.with(context)
                .load(R.drawable.alt_image)
                .into(holder.poster);
        }

        // The Snackbar shows the movie captured at this bind, its title and then its type.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar.make(v, "\uD83C\uDFAC " + movie.title + " - " + movie.type, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    private MovieItem nextMovie() {
        // Returns null for an empty list. Modulo keeps the index in range: with 15 entries, index
        // 14 wraps back to 0.
        if (movies.isEmpty()) return null;

        MovieItem item = (MovieItem) movies.get(cycleIndex);
        cycleIndex = (cycleIndex + 1) % movies.size();
        return item;
    }

    private List buildMovies() {
        List list = new ArrayList();

        // Fifteen fixed entries: ten with a poster URL and five with an empty one.
        list.add(new MovieItem("Hera Pheri", "2000", "8.2", "Comedy, Crime",
            "https://image.tmdb.org/t/p/w500/1.jpg", "\uD83C\uDFAC Bollywood", "\uD83D\uDD25 Classic"));

        list.add(new MovieItem("Andaz Apna Apna", "1994", "8.1", "Comedy, Romance",
            "https://image.tmdb.org/t/p/w500/2.jpg", "\uD83C\uDFAC Bollywood", "\uD83D\uDD25 Classic"));

        list.add(new MovieItem("3 Idiots", "2009", "8.4", "Comedy, Drama",
            "https://image.tmdb.org/t/p/w500/3.jpg", "\uD83C\uDFAC Bollywood", "\uD83D\uDD25 Trending"));

        list.add(new MovieItem("PK", "2014", "7.8", "Comedy, Drama",
            "https://image.tmdb.org/t/p/w500/4.jpg", "\uD83C\uDFAC Bollywood", "\uD83D\uDD25 Popular"));

        list.add(new MovieItem("Munna Bhai M.B.B.S.", "2003", "8.0", "Comedy, Drama",
            "https://image.tmdb.org/t/p/w500/5.jpg", "\uD83C\uDFAC Bollywood", "\uD83D\uDD25 Popular"));

        list.add(new MovieItem("The Hangover", "2009", "7.7", "Comedy",
            "https://image.tmdb.org/t/p/w500/6.jpg", "\uD83C\uDFAD Hollywood", "\uD83D\uDD25 Popular"));

        list.add(new MovieItem("Superbad", "2007", "7.6", "Comedy",
            "https://image.tmdb.org/t/p/w500/7.jpg", "\uD83C\uDFAD Hollywood", "\uD83D\uDD25 Classic"));

        list.add(new MovieItem("Bridesmaids", "2011", "6.8", "Comedy, Romance",
            "https://image.tmdb.org/t/p/w500/8.jpg", "\uD83C\uDFAD Hollywood", "\uD83D\uDD25 Popular"));

        list.add(new MovieItem("Deadpool", "2016", "8.0", "Action, Comedy",
            "https://image.tmdb.org/t/p/w500/9.jpg", "\uD83C\uDFAD Hollywood", "\uD83D\uDD25 Trending"));

        list.add(new MovieItem("The Grand Budapest Hotel", "2014", "8.1", "Adventure, Comedy",
            "https://image.tmdb.org/t/p/w500/10.jpg", "\uD83C\uDFAD Hollywood", "\uD83D\uDD25 Popular"));

        list.add(new MovieItem("Dilwale Dulhania Le Jayenge", "1995", "8.1", "Comedy, Romance",
            "", "\uD83C\uDFAC Bollywood", "\uD83D\uDD25 Classic"));

        list.add(new MovieItem("Lagaan", "2001", "8.1", "Comedy, Drama",
            "", "\uD83C\uDFAC Bollywood", "\uD83D\uDD25 Classic"));

        list.add(new MovieItem("Rang De Basanti", "2006", "8.2", "Comedy, Drama",
            "", "\uD83C\uDFAC Bollywood", "\uD83D\uDD25 Popular"));

        list.add(new MovieItem("Shaun of the Dead", "2004", "7.9", "Comedy, Horror",
            "", "\uD83C\uDFAD Hollywood", "\uD83D\uDD25 Cult"));

        list.add(new MovieItem("Hot Fuzz", "2007", "7.8", "Action, Comedy",
            "", "\uD83C\uDFAD Hollywood", "\uD83D\uDD25 Cult"));

        // Movies with a poster URL come first
        list.sort(new Comparator<MovieItem>() {
            @Override
            public int compare(MovieItem a, MovieItem b) {
                // An entry has a poster when its URL is neither null nor empty. Equal cases return
                // 0, and List.sort is stable, so build order holds within each group and the cycle
                // shows the ten with posters before the five without.
                boolean aValid = a.posterUrl != null && !a.posterUrl.isEmpty();
                boolean bValid = b.posterUrl != null && !b.posterUrl.isEmpty();
                if (aValid && !bValid) return -1;
                if (!aValid && bValid) return 1;
                return 0;
            }
        });

        return list;
    }

    /**
     * Plain holder of display strings; year and rating stay as text and are shown without change,
     * apart from the rating's prefix and suffix.
     */
    public static class MovieItem {
        public String title;
        public String year;
        public String rating;
        public String genre;
        public String posterUrl;
        public String type;
        public String status;

        public MovieItem(String title, String year, String rating, String genre,
                String posterUrl, String type, String status) {
            this.title = title;
            this.year = year;
            this.rating = rating;
            this.genre = genre;
            this.posterUrl = posterUrl;
            this.type = type;
            this.status = status;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TRAILER) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_details_trailer, parent, false);
            return new TrailerViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie_content, parent, false);
            return new MovieViewHolder(view);
        }
    }

    /**
     * Holds the trailer row's views, looked up once when the holder is created.
     */
    static class TrailerViewHolder extends RecyclerView.ViewHolder {

        TextView name, language, description, videoInfo, videoTitle;
        ImageView thumbnail, likeButton, shareButton;

        public TrailerViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            language = (TextView) v.findViewById(R.id.language);
            description = (TextView) v.findViewById(R.id.description);
            videoInfo = (TextView) v.findViewById(R.id.videoInfo);
            shareButton = (ImageView) v.findViewById(R.id.share);
            likeButton = (ImageView) v.findViewById(R.id.like);
            videoTitle = (TextView) v.findViewById(R.id.videoTitle);
            thumbnail = (ImageView) v.findViewById(R.id.thumbnailImg);
        }
    }

    /**
     * Holds the movie card's views, looked up once when the holder is created.
     */
    static class MovieViewHolder extends RecyclerView.ViewHolder {

        TextView title, year, rating, genre, type, status;
        ImageView poster;

        public MovieViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.movieTitle);
            year = (TextView) v.findViewById(R.id.movieYear);
            rating = (TextView) v.findViewById(R.id.movieRating);
            genre = (TextView) v.findViewById(R.id.movieGenre);
            type = (TextView) v.findViewById(R.id.movieType);
            status = (TextView) v.findViewById(R.id.movieStatus);
            poster = (ImageView) v.findViewById(R.id.moviePoster);
        }
    }
}
