/*
 * Shows one image per poster path held in a static list that every instance shares. The
 * constructor does not set that list, so while it is null the count is 0 and nothing binds. The
 * static listener, set through setListener and cleared when any instance is detached, gets the
 * clicked path with no Movie, and hears whether the list is empty on every count.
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

import app.model.Movie;

public class PersonPicturesAdapter extends RecyclerView.Adapter {
    /**
     * Static and left unset by the constructor; elements are cast to String and appended to the
     * image URL.
     */
    public static ArrayList posterPaths;
    Random random = new Random();
    public int eagerLoadCount = 100;
    String imageSize;
    int placeholder;
    String posterPath;
    /**
     * Static: one listener for all instances, so setListener on any adapter replaces it.
     */
    private static PictureListener listener;
    private boolean enabled = true;
    public boolean loading = false;

    public interface PictureListener {
        void onPictureClick(int position, Movie movie, String posterPath);

        void onEmptyChanged(boolean empty);
    }

    public void bindPicture(PictureViewHolder holder, int position) {
        // Recorded so a click can find the path this holder last showed.
        holder.position = position;
        // imageSize and posterPath are scratch fields rewritten on each bind; the URL joins the
        // fixed base, the size segment and the path with nothing added between them.
        imageSize = SyncIntentService.posterW185;
        posterPath = (String) posterPaths.get(position);

        // Only the first eagerLoadCount positions load an image without the disk cache; later
        // positions cache the resource.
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
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the view itself; every position
        // shares this layout.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_picture_people_details, parent, false);
        return new PictureViewHolder(itemView);
    }

    public PersonPicturesAdapter(Context context) {
        placeholder = R.drawable.alt_image;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clears the static listener for every instance, not only this one.
        listener = null;
    }

    public void releaseHolder(PictureViewHolder holder) {
        // onViewRecycled delegates here, so recycling runs only the base class step.
        super.onViewRecycled(holder);
    }

    public void setListener(PictureListener listener) {
        this.listener = listener;
    }

    static class PictureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        AppCompatTextView title;
        AppCompatTextView releaseDate;
        ImageView poster;

        public PictureViewHolder(View itemView) {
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
                    // Passes the live adapter position but the path at the bound position. Any
                    // exception, such as an out-of-range index after the list shrinks, is caught
                    // and ignored.
                    listener.onPictureClick(getAdapterPosition(),
                            null, (String) posterPaths.get(this.position));
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPicture((PictureViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // An empty list reports true; a null list reports false to the listener while the count
        // returned is 0.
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
        releaseHolder((PictureViewHolder) holder);
    }
}
