/*
 * Shows TvShow rows in the horizontal movie item layout, where a single tap toggles selection of
 * that row; there is no separate click callback. Selected rows are kept as adapter positions and
 * reset by setMovies. Each toggle rebinds the row so its overlay and check icon match the set,
 * then reports to MovieSelectionListener.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.model.TvShow;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {

    private Context context;
    private List<TvShow> movies;
    private MovieSelectionListener selectionListener;
    /**
     * Adapter positions of selected rows; cleared whenever the list is replaced.
     */
    private Set<Integer> selectedPositions;

    public interface MovieSelectionListener {
        void onMovieToggled(int position, TvShow movie, boolean selected);
        void onSelectionCountChanged(int count);
    }

    public MovieAdapter(Context context) {
        this.context = context;
        this.movies = new ArrayList<>();
        this.selectedPositions = new HashSet<>();
    }

    public void setSelectionListener(MovieSelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setMovies(List<TvShow> movies) {
        this.movies = movies;
        // Old positions would refer to different movies in the new list, so the selection is
        // dropped before the redraw.
        this.selectedPositions.clear();
        this.notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPositions.clear();
        this.notifyDataSetChanged();
        if (selectionListener != null) {
            // Only the count is reported; no per-movie toggle callbacks are sent.
            selectionListener.onSelectionCountChanged(0);
        }
    }

    /**
     * HashSet order, not list order; stale positions beyond the list size are dropped.
     */
    public List<TvShow> getSelectedMovies() {
        List<TvShow> selected = new ArrayList<>();
        for (int pos : selectedPositions) {
            if (pos < movies.size()) {
                selected.add(movies.get(pos));
            }
        }
        return selected;
    }

    static class MovieViewHolder extends RecyclerView.ViewHolder {


        ImageView posterImage;
        TextView titleText;
        TextView yearText;
        TextView ratingText;
        View selectionOverlay;
        ImageView selectionCheck;

        MovieViewHolder(View view) {
            super(view);
            posterImage = (ImageView) view.findViewById(R.id.moviePoster);
            titleText = (TextView) view.findViewById(R.id.movieTitle);
            yearText = (TextView) view.findViewById(R.id.movieYear);
            ratingText = (TextView) view.findViewById(R.id.movieRating);
            selectionOverlay = view.findViewById(R.id.selectionOverlay);
            selectionCheck = (ImageView) view.findViewById(R.id.selectionCheck);
        }
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie_horizontal, parent, false);
        return new MovieViewHolder(view);
    }

    public void bindMovie(MovieViewHolder holder, int position) {
        TvShow movie = movies.get(position);
        // Snapshot of the selection, used for the overlay and by the tap lambda below.
        boolean selected = selectedPositions.contains(position);
        holder.titleText.setText(movie.getTitle());

        String year = movie.getReleaseDate();
        // E.g. "2021-10-03" shows "2021"; null or fewer than four characters shows N/A.
        if (year != null && year.length() >= 4) {
            holder.yearText.setText(year.substring(0, 4));
        } else {
            holder.yearText.setText("N/A");
        }

        // The rating is halved and printed with one decimal in the default locale, e.g. 7.0
        // becomes "3.5", or "3,5" where a comma is the decimal separator.
        holder.ratingText.setText(String.format("%.1f", movie.getRating() / 2.0F));

        // Selection overlay
        holder.selectionOverlay.setVisibility(selected ? View.VISIBLE : View.GONE);
        // Both views are set on every bind so a recycled holder never keeps the previous row's
        // selection marks.
        holder.selectionCheck.setVisibility(selected ? View.VISIBLE : View.GONE);

        // Load poster image
        String posterPath = movie.getPosterPath();
        // A null, empty or literal "null" path falls back to the placeholder drawable; otherwise
        // the URL is the image host base plus SyncIntentService.posterSize plus the path.
        if (posterPath != null && !posterPath.isEmpty() && !posterPath.equals("null")) {
            Glide.with(context)
                    .load("https://image.tmdb.org/t/p/" + SyncIntentService.posterSize + posterPath)
                    .placeholder(R.drawable.alt_image)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.posterImage);
        } else {
            holder.posterImage.setImageResource(R.drawable.alt_image);
        }

        // On item click, toggle selection
        holder.itemView.setOnClickListener(v -> {
            // selected and position were captured at bind time; notifyItemChanged(position) rebinds the row so the
            // next tap sees fresh values.
            if (selected) {
                selectedPositions.remove(position);
            } else {
                selectedPositions.add(position);
            }
            // Rebinding refreshes the captured snapshot, so consecutive taps alternate between add
            // and remove.
            notifyItemChanged(position);

            // The listener gets the new state, then the set size after the change.
            if (selectionListener != null) {
                selectionListener.onMovieToggled(position, movie, !selected);
                selectionListener.onSelectionCountChanged(selectedPositions.size());
            }
        });

    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        bindMovie(holder, position);
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to setMovies, which starts as an empty list.
        return movies.size();
    }
}
