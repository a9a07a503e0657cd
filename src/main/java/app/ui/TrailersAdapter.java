/*
 * Binds trailer rows from a cursor into the trailer item layout; CursorRecyclerAdapter positions
 * the cursor before each bindCursor call. Each row shows the trailer name, its language as a
 * display name, and a thumbnail fetched by video key. Tapping the row reports the position and key
 * to a listener, while the share icon opens a chooser with share text. Connectivity, share strings
 * and the click listener live in static fields, so every instance shares them and each new adapter
 * overwrites them.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cg.stevendende.cinemaplusplus.R;

import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

import app.movie.DeviceUtils;
import app.movie.PrefsHelper;

public class TrailersAdapter extends CursorRecyclerAdapter {


    /**
     * Static, so a listener set through one adapter is seen by all of them;
     * onDetachedFromRecyclerView clears it.
     */
    private static OnTrailerClickListener trailerClickListener;

    /**
     * Read by every TrailerViewHolder constructor and click; refreshed from the network state each
     * time an adapter is constructed.
     */
    public static boolean internetAvailable = true;
    public static boolean showAds = true;
    public int videoWidth = 315;
    public int videoHeight = 190;
    private int trailerViewType = 1, altViewType = 2;
    public int defaultWidth = 320;
    private static String youtubeBaseUrl;
    private static String shareTextBase;
    Context context;
    static String internetAlertText;
    private static String playStoreSuffix;
    static String shareTitle;
    private boolean nativeAdsEnabled = false;


    public TrailersAdapter(Context context) {
        // Starts without a cursor, so the count is zero until swapCursor supplies one.
        super(null);
        Log.e("TrailersAdapter", "new instance");
        this.internetAvailable = DeviceUtils.isNetworkAvailable(context);
        this.showAds = PrefsHelper.isFavPlayerBrowser(context);
        youtubeBaseUrl = context.getString(R.string.youtube_base_url);
        internetAlertText = context.getString(R.string.alert_internet);
        shareTextBase = context.getString(R.string.share_trailer_base_text);
        shareTitle = context.getResources().getString(R.string.share_via);
        playStoreSuffix = context.getString(R.string.app_tag_sufix_playstore);
        this.context = context;
        nativeAdsEnabled = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("ads_enabled_trailers_native_big");
    }

    static class TrailerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView shareButton;
        TextView nameText;
        TextView titleText;
        TextView languageText;
        WebView webView;
        RelativeLayout containerLayout;
        ImageView thumbnailImage;
        /**
         * videoKey and videoName are written by bindCursor and read by the click handler, so a
         * click uses the last row bound to this holder.
         */
        String videoKey;
        String videoName;

        public TrailerViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.name);
            titleText = (TextView) view.findViewById(R.id.videoTitle);
            languageText = (TextView) view.findViewById(R.id.language);
            containerLayout = (RelativeLayout) view.findViewById(R.id.vidContainer);
            shareButton = (ImageView) view.findViewById(R.id.share);
            thumbnailImage = (ImageView) view.findViewById(R.id.thumbnailImg);

            view.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            // The video container's visibility is fixed when the holder is created, from the
            // static flag at that moment.
            if (internetAvailable) {
                this.containerLayout.setVisibility(View.VISIBLE);
            } else {
                this.containerLayout.setVisibility(View.GONE);
                Log.i("net_ping", "internet is available, starting PING...");

            }
        }


        @Override
        public void onClick(View view) {
            // The same listener serves both the share icon and the whole row, told apart by view
            // id.
            if (view.getId() == R.id.share) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");
                // The share text is the base text, the video name, the trailer base URL joined
                // directly to the key, and the store suffix, separated by single spaces.
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareTextBase + " " + videoName + " " + youtubeBaseUrl + "" + videoKey + " " + playStoreSuffix);

                Intent shareIntent = Intent.createChooser(sendIntent, shareTitle);
                view.getContext().startActivity(shareIntent);
            } else {
                if (internetAvailable) {
                    // Position comes from the holder's getAdapterPosition() call; the key is whatever the last bind
                    // stored.
                    if (trailerClickListener != null)
                        trailerClickListener.onTrailerClick(this.getAdapterPosition(), videoKey);
                    // The loading snackbar is anchored on the root view and shows even when no
                    // listener is set.
                    Snackbar.make(itemView.getRootView(), R.string.snack_movie_loading, Snackbar.LENGTH_LONG).show();
                } else if (!internetAvailable) {
                    Snackbar.make(view, internetAlertText, Snackbar.LENGTH_LONG).show();
                }

            }

            Log.i("Fragment Main ", "item clicked : Callback to fragment");

        }
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }


    @Override
    protected void bindCursor(RecyclerView.ViewHolder holder, Cursor cursor) {
        // Calls the holder's getItemViewType() before binding new data.
        holder.getItemViewType();
        TrailerViewHolder viewHolder = (TrailerViewHolder) holder;


        if (cursor != null) {
            // Column indexes are fixed: 1 is the video key, 2 a language code, 3 the displayed
            // name used for both name and title, and 4 the video name used in the share text.
            viewHolder.videoKey = cursor.getString(1);
            viewHolder.videoName = cursor.getString(4);
            viewHolder.nameText.setText(cursor.getString(3));
            viewHolder.titleText.setText(cursor.getString(3));
        }

        viewHolder.titleText.setContentDescription(viewHolder.videoName);
        // The language code becomes a display name in the device locale, e.g. "en" gives "English"
        // on an English device.
        Locale locale = new Locale(cursor.getString(2));
        viewHolder.languageText.setText(locale.getDisplayLanguage());
        // load the video thumbnail
        com.bumptech.glide.Glide.with(holder.itemView.getContext())
                .load("https://i.ytimg.com/vi/" + viewHolder.videoKey + "/mqdefault.jpg")
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(viewHolder.thumbnailImage);

        View.OnClickListener trailerClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };


        // The embedded player markup is built only when the holder has a WebView and a key; its
        // size comes from videoWidth and videoHeight.
        if (viewHolder.webView != null && viewHolder.videoKey != null) {

            String video = "<html><body><iframe class=\"youtube-player\" width=\""
                    + videoWidth + "\" height=\"" + videoHeight
                    + "\" src=\"https://www.youtube.com/embed/" + cursor.getString(1) + "\" frameborder=\"0\"></iframe></body</html>";
            try {
                viewHolder.webView.loadData(video, "text/html", "utf-8");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnTrailerClickListener {
        void onTrailerClick(int pos, String videoKey);
    }

    public void setTrailerClickListener(OnTrailerClickListener trailerClickListener) {
        // Writes the static field, replacing the listener for every adapter instance.
        this.trailerClickListener = trailerClickListener;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so one layout and one holder class serve all positions.
        return trailerViewType;
    }

    /**
     * Creates a trailer view holder.
     *
     * @param parent   ViewGroup parent inflating the layout.
     * @param viewType the view type of layout to inflate.
     * @return the trailer view holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("TrailersAdapter", "onCreateViewHolder() ");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_trailer, parent, false);
        return new TrailerViewHolder(view);
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // On detach, the static listener is cleared and swapCursor(null) unregisters the observer
        // and drops the count to zero; the old cursor is not closed here.
        recyclerView.removeAllViews();
        trailerClickListener = null;
        this.swapCursor(null);

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        TrailerViewHolder viewHolder = (TrailerViewHolder) holder;
        super.onViewRecycled(holder);
    }

}
