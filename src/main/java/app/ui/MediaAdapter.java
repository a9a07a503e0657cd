/*
 * Shows TvShow rows in the horizontal movie item layout. A short tap goes to ItemClickListener,
 * and a long press toggles the row in a set of selected adapter positions. Selection is kept only
 * as positions, so setItems and clearSelection wipe it. Each toggle rebinds the row through
 * notifyItemChanged so the overlay and check icon follow the set. SelectionListener hears each
 * toggle and then the new selection count.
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

/**
 * Supports long-press selection and click callbacks.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    private Context context;
    private List<TvShow> items;
    /**
     * Adapter positions of selected rows, not item references; a position means whatever item
     * currently sits there.
     */
    private Set<Integer> selectedPositions;
    private SelectionListener selectionListener;
    private ItemClickListener clickListener;

    public interface SelectionListener {
        void onItemToggled(int position, TvShow item, boolean selected);
        void onSelectionCountChanged(int count);
    }

    public interface ItemClickListener {
        void onItemClicked(int position, TvShow item);
    }

    public MediaAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.selectedPositions = new HashSet<>();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setItems(List<TvShow> items) {
        // Keeps the caller's list reference and drops the selection, since old positions would
        // point at different items.
        this.items = items;
        this.selectedPositions.clear();
        this.notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPositions.clear();
        this.notifyDataSetChanged();
        if (selectionListener != null) {
            // The listener is told the count dropped to zero, but gets no per-item onItemToggled
            // calls.
            selectionListener.onSelectionCountChanged(0);
        }
    }

    public List<TvShow> getSelectedItems() {
        List<TvShow> selected = new ArrayList<>();
        // Iterates a HashSet, so the result is not in list order; positions at or beyond the
        // current size are skipped, e.g. selection {0, 5} over 3 items yields only item 0.
        for (int pos : selectedPositions) {
            if (pos < items.size()) {
                selected.add(items.get(pos));
            }
        }
        return selected;
    }

    // ViewHolder for item_movie_horizontal.xml
    static class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView posterImage;
        TextView titleText;
        TextView yearText;
        TextView ratingText;
        TextView statusText;
        TextView episodeText;
        TextView overviewText;
        View selectionOverlay;
        ImageView selectionCheck;

        MediaViewHolder(View view) {
            super(view);
            posterImage = view.findViewById(R.id.moviePoster);
            titleText = view.findViewById(R.id.movieTitle);
            yearText = view.findViewById(R.id.movieYear);
            ratingText = view.findViewById(R.id.movieRating);
            statusText = view.findViewById(R.id.tvShowStatus);
            episodeText = view.findViewById(R.id.episodeInfo);
            overviewText = view.findViewById(R.id.tvShowOverview);
            selectionOverlay = view.findViewById(R.id.selectionOverlay);
            selectionCheck = view.findViewById(R.id.selectionCheck);
        }
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie_horizontal, parent, false);
        return new MediaViewHolder(view);
    }

    public void bindItem(MediaViewHolder holder, int position) {
        TvShow item = items.get(position);
        // Read once per bind; both the overlay visibility and the long-press lambda use this
        // snapshot.
        boolean selected = selectedPositions.contains(position);

        // Set title
        holder.titleText.setText(item.getTitle());

        // Set year
        String year = item.getReleaseDate();
        if (year != null && year.length() >= 4) {
            // Keeps the first four characters, e.g. "2019-05-01" gives "2019"; null or shorter
            // strings such as "201" show N/A.
            holder.yearText.setText(year.substring(0, 4));
        } else {
            holder.yearText.setText("N/A");
        }

        // Set rating, halved
        holder.ratingText.setText(String.format("%.1f", item.getRating() / 2.0F));

        // Set status if available
        String status = item.getContentRating();
        // Both branches set visibility because holders are recycled: a status line hidden for one
        // row would otherwise stay hidden when the holder is reused for a show that has a status.
        if (status != null && !status.isEmpty()) {
            holder.statusText.setText("\u2022 " + status);
            holder.statusText.setVisibility(View.VISIBLE);
        } else {
            holder.statusText.setVisibility(View.GONE);
        }

        // Set episode/season info
        String episodeInfo = item.formatCountLabel();
        if (episodeInfo != null && !episodeInfo.isEmpty()) {
            holder.episodeText.setText(episodeInfo);
            holder.episodeText.setVisibility(View.VISIBLE);
        } else {
            holder.episodeText.setVisibility(View.GONE);
        }

        // Set overview
        String overview = item.getBackdropPath();
        // The overview text comes from getBackdropPath; the literal string "null" is treated like
        // a missing value.
        if (overview != null && !overview.isEmpty() && !overview.equals("null")) {
            holder.overviewText.setText(overview);
            holder.overviewText.setVisibility(View.VISIBLE);
        } else {
            holder.overviewText.setVisibility(View.GONE);
        }

        // Selection overlay
        holder.selectionOverlay.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.selectionCheck.setVisibility(selected ? View.VISIBLE : View.GONE);

        // Load poster image
        String posterPath = item.getPosterPath();
        // The poster URL is the image host base, then SyncIntentService.posterSize, then the path;
        // the placeholder shows while Glide loads, and both the fetched source and the resized
        // result are disk-cached.
        if (posterPath != null && !posterPath.isEmpty() && !posterPath.equals("null")) {
            Glide.with(context)
                    .load("https://image.tmdb.org/t/p/" + SyncIntentService.posterSize + posterPath)
                    .placeholder(R.drawable.alt_image)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.posterImage);
        } else {
            // Setting the fallback image here replaces any poster a recycled holder still shows
            // from an earlier row.
            holder.posterImage.setImageResource(R.drawable.alt_image);
        }

        // Normal click - notify the click listener
        holder.itemView.setOnClickListener(v -> {
            // Reports the position and item captured at this bind; nothing happens if no listener
            // is set.
            if (clickListener != null) {
                clickListener.onItemClicked(position, item);
            }
        });

        // Long click - toggle selection
        holder.itemView.setOnLongClickListener(v -> {
            // Uses the selection state captured at bind; notifyItemChanged(position) rebinds the row so the next
            // long press sees the current value.
            if (selected) {
                selectedPositions.remove(position);
            } else {
                selectedPositions.add(position);
            }
            notifyItemChanged(position);

            // onItemToggled gets the new state, the negation of the snapshot, then
            // onSelectionCountChanged gets the set size after the change, e.g. 2 selected plus a
            // new press gives 3.
            if (selectionListener != null) {
                selectionListener.onItemToggled(position, item, !selected);
                selectionListener.onSelectionCountChanged(selectedPositions.size());
            }

            // Returning true consumes the long press, so the tap listener does not also fire.
            return true;
        });
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
