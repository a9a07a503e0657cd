/*
 * Shows the paths of its own static list in reverse, so display position p shows index size - 1 -
 * p. setPosterPaths installs a list and rebinds every row. The list and the listener are static
 * and shared by all instances; the listener has PersonPicturesAdapter's PictureListener type but
 * is a separate field from that class's listener. A click reports the path shown under the item,
 * and every count also tells the listener whether the list is empty.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Random;

public class ReversedPicturesAdapter extends RecyclerView.Adapter {
    /**
     * Separate from PersonPicturesAdapter.posterPaths despite the same name; the constructor
     * leaves it as it is, so it stays null until assigned.
     */
    public static ArrayList posterPaths;
    Random random = new Random();
    public int eagerLoadCount = 100;
    String imageSize;
    int placeholder;
    String posterPath;
    private static PersonPicturesAdapter.PictureListener listener;
    private boolean enabled = true;
    public boolean loading = false;

    public void bindPicture(ReversedPictureViewHolder holder, int position) {
        holder.position = position;
        // imageSize and posterPath are rewritten on each bind; the URL joins base, size segment
        // and path with no separator added.
        imageSize = SyncIntentService.posterW185;
        // With 5 paths, position 0 shows index 4, position 2 shows index 2 and position 4 shows
        // index 0.
        posterPath = (String) posterPaths.get(posterPaths.size() - 1 - position);

        // The limit counts displayed positions, so it is the newest paths, taken from the end of
        // the list, that load without the disk cache; the others cache the resource.
        if (position < eagerLoadCount) {
            Glide.with(holder.itemView.getContext())
                    .load("https://image.tmdb.org/t/p/" + imageSize + this.posterPath)
                    .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.poster);
        } else {
            Glide.with(holder.itemView.getContext())
                    .load("https://image.tmdb.org/t/p/" + imageSize + this.posterPath)
                    .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.poster);
        }
    }

    @Override
    public ReversedPictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_picture_people_details, parent, false);
        return new ReversedPictureViewHolder(itemView);
    }

    public ReversedPicturesAdapter(Context context) {
        placeholder = R.drawable.alt_image;
    }

    public void setPosterPaths(ArrayList posterPaths) {
        // Assigning through this writes the static field, so every instance switches to the new
        // list; notifyDataSetChanged then rebinds all rows against it.
        this.posterPaths = posterPaths;
        notifyDataSetChanged();
    }

    public void releaseHolder(ReversedPictureViewHolder holder) {
        // Base recycle step only, reached from onViewRecycled.
        super.onViewRecycled(holder);
    }

    public void setListener(PersonPicturesAdapter.PictureListener listener) {
        // Writes the static field, replacing the listener for every instance.
        this.listener = listener;
    }

    static class ReversedPictureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        AppCompatTextView title;
        AppCompatTextView releaseDate;
        ImageView poster;

        public ReversedPictureViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.titre);
            this.releaseDate = itemView.findViewById(R.id.releaseDate);
            poster = itemView.findViewById(R.id.posterImage);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                try {
                    // Applies the same reversal as bindPicture to the position recorded at bind,
                    // so the listener gets the path that was shown. Errors such as an index past
                    // the end of a shrunken list are caught and ignored.
                    listener.onPictureClick(getAdapterPosition(),
                            null, (String) posterPaths.get(posterPaths.size() - 1 - this.position));
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPicture((ReversedPictureViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // An empty list reports true; a null list reports false while the count returned is 0.
        if (posterPaths != null && posterPaths.size() == 0) {
            if (listener != null) {
                listener.onEmptyChanged(true);
            }
        } else {
            if (listener != null) {
                listener.onEmptyChanged(false);
            }
        }

        if (posterPaths == null) {
            return 0;
        }
        return posterPaths.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseHolder((ReversedPictureViewHolder) holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Detaching any instance clears the shared listener for all of them.
        listener = null;
    }
}
