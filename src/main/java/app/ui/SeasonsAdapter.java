/*
 * Binds a list of seasons into poster cards, each showing a title, an episode count, a year and an
 * optional overview. The list passed to the constructor is the adapter's only data source, and
 * both binding and counting read it by position.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;

import com.bumptech.glide.Glide;

import java.util.List;

import app.model.Season;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Adapter for displaying TV show seasons in a RecyclerView
 */
public class SeasonsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Raw list cast to Season on bind. The constructor keeps the caller's reference rather than a
     * copy.
     */
    private List seasons;

    public SeasonsAdapter(Context context, List seasons) {
        this.context = context;
        this.seasons = seasons;
    }

    @Override
    public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tv_season, parent, false);
        return new SeasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts to SeasonViewHolder, the only holder type onCreateViewHolder creates.
        bindSeason((SeasonViewHolder) holder, position);
    }

    public void bindSeason(SeasonViewHolder holder, int pos) {
        Season season = (Season) seasons.get(pos);
        
        // Set season title
        holder.seasonName.setText(season.getDisplayTitle());
        
        // Set episode count
        holder.episodeCount.setText(season.getEpisodeCount() + " Episodes");
        
        // Set air date/year
        String year = season.getYear();
        // The year string is shown as given. A null value shows as empty text.
        holder.airDate.setText(year);
        
        // Set overview/description if available
        String overview = season.getOverview();
        if (overview != null && !overview.isEmpty()) {
            holder.overview.setText(overview);
            holder.overview.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the overview's space, so cards without text shrink.
            holder.overview.setVisibility(View.GONE);
        }
        
        // Load poster image using Glide
        String posterPath = season.getPosterPath();
        // The literal text "null" counts as a missing path, as do null and empty paths.
        if (posterPath != null && !posterPath.isEmpty() && !posterPath.equals("null")) {
            // Uses the adapter's context and the cast image size constant as the URL's size
            // segment. The fallback image shows while the poster loads.
            Glide.with(context)
                    .load("https://image.tmdb.org/t/p/" + SyncIntentService.castW185 + posterPath)
                    .placeholder(R.drawable.alt_image)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.poster);
        } else {
            // Setting the fallback directly replaces any poster left from the season this recycled
            // card showed before.
            holder.poster.setImageResource(R.drawable.alt_image);
        }
        
        // Clicks on a season do nothing
        holder.itemView.setOnClickListener(v -> {
        });
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    /**
     * Static nested class, so it holds no reference to the adapter. Views are looked up once here
     * and reused on every bind.
     */
    static class SeasonViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        TextView seasonName;
        TextView episodeCount;
        TextView airDate;
        TextView overview;

        SeasonViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.seasonPoster);
            seasonName = itemView.findViewById(R.id.seasonName);
            episodeCount = itemView.findViewById(R.id.episodeCount);
            airDate = itemView.findViewById(R.id.airDate);
            overview = itemView.findViewById(R.id.overview);
        }
    }
}
