/*
 * Binds the rows of a movie cursor into a RecyclerView, choosing each row's layout from its
 * position, the screen orientation, and the search and loading flags. getItemViewType picks a
 * numeric row kind, onCreateViewHolder inflates the matching layout and holder, and bindCursor
 * copies cursor columns into the holder's TvShow and views and starts Glide image loads. The
 * holders also write back to the content provider: attaching a newly added row clears its new
 * flag, and tapping the favourite badge toggles a local favourite flag with a Snackbar undo. The
 * listener, list type and last toggled id are static, so all adapter instances share them.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.model.TvShow;
import app.movie.DeviceUtils;
import app.dialog.MovieOptionsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MovieListAdapter extends LoggingCursorRecyclerAdapter {

    /**
     * Static, so setting it on one adapter replaces it for every instance, and detaching any
     * instance from its RecyclerView clears it for all of them. Holders read it directly on click.
     */
    private static ItemEventListener listener;

    /**
     * Callbacks to the hosting screen. onCountChanged carries a visibility for an empty-state
     * view, a flag for an empty search, and the current row count. onItemAction carries the
     * clicked adapter position and the holder's TvShow; the details argument is passed as null by
     * both holders here.
     */
    public interface ItemEventListener {

        void onCountChanged(int visibility, boolean state, int itemCount);
        void onItemAction(int position, TvShow movie, ContentValues details);

    }
    /**
     * Set once in the constructor from 47dp converted to pixels for the constructing context. It
     * is static, so the last adapter built decides the value.
     */
    static int posterWidth;
    /**
     * Written by both holders when the favourite badge is tapped, so it holds the id of the most
     * recently toggled movie across all adapters.
     */
    static long selectedMovieId;
    /**
     * Static list type handed to MovieOptionsDialog when a row's menu dots are tapped. It must be
     * set before that tap, because the holders read it then.
     */
    public static String listType;
    /**
     * Scratch fields rewritten on every bindCursor call before each Glide load. They carry no
     * state from one row to the next.
     */
    String imageSize;
    String posterPath;
    /**
     * Rows at or beyond this position load with the RESOURCE disk cache and show the no-image
     * shadow. The default of 100000 puts almost every row on the eager path.
     */
    public int eagerLoadLimit = 100000;
    private String searchQuery;
    /**
     * Captured only in the constructor, so a rotation needs a new adapter for the row kinds and
     * layouts to follow the new orientation.
     */
    private boolean portrait = true;
    /**
     * While true, position 0 is not a header and no ad or last-row kinds are returned, so every
     * row binds as a plain movie.
     */
    public boolean loading = false;
    public boolean searchActive = false;
    /**
     * Filled from remote config in the constructor. It only decides whether a portrait last row is
     * kind 4 or kind 5.
     */
    public boolean adsEnabled = true;
    /**
     * Drawable resource ids, not loaded drawables. Glide resolves them when a load starts.
     */
    int backdropPlaceholder;
    int portraitPlaceholder;
    /**
     * Picks a card tint the first time a holder is bound. The tint is then kept on the holder for
     * reuse.
     */
    Random random = new Random();
    public List items;
    Context context;
    /**
     * Read from R.array.materialColors. bindCursor indexes it with random.nextInt(17), so the
     * array needs at least 17 entries.
     */
    private int[] materialColors;
    int placeholderImage;
    /**
     * Not read anywhere in this class.
     */
    public int rotationDegrees = 360;
    public int widthDp;


    /**
     * Writes the static listener, so the new value also reaches holders created by other adapter
     * instances.
     */
    public void setActionListener(ItemEventListener actionListener) {
        listener = actionListener; }

    /**
     * Read only by getItemCount, to tell an empty search result apart from an ordinary empty list.
     */
    public void setSearchQuery(String query) {
        this.searchQuery = query;
    }

    @Override
    public int getItemCount() {
        // The listener gets a callback on every count query, and RecyclerView queries the count
        // often. Listeners must therefore cope with repeated identical calls: View.VISIBLE for an empty
        // list, View.INVISIBLE otherwise.
        if (super.getItemCount() == 0) {
            if (listener != null) {
                // True only while search is active with a null or empty query. An empty result for
                // a real query reports false.
                boolean emptySearchResults = searchActive && (searchQuery == null || searchQuery.isEmpty());
                // Reports the count again, which is 0 here. A caller can therefore read the count
                // and the empty-state choice from one callback.
                listener.onCountChanged(View.VISIBLE, emptySearchResults, super.getItemCount());

            }
        } else {
            if (listener != null)
                listener.onCountChanged(View.INVISIBLE, false, super.getItemCount());
        }
        // Returns the base cursor count. The two branches above only notify the listener and do
        // not change it.
        return super.getItemCount();
    }

    /**
     * Ids are the row positions, so an id follows the slot rather than the movie. A stable id per
     * movie would need a cursor column here instead.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    // 1: movie, 2: header, 3 and 5: ad row, 4: last row
    @Override
    public int getItemViewType(int p) {
        // The header is always position 0 unless loading. This holds in search mode too, because
        // this test runs before the search branch.
        if (p == 0 && !loading) {
            return 2;
        } else if (!searchActive && !loading) {


            // In portrait with no search, every ninth position (9, 18, 27 and so on) is an ad row.
            if (p % 9 == 0 && portrait) {
                //ad
                return 3;
            }
            if (!portrait) {
                // In landscape the first ad row is position 8. The rule below then adds 17, 26, 35
                // and so on, which are the positions before each multiple of 9 past 9.
                if (p == 8 && p % 8 == 0) {
                    //ad
                    return 3;
                }
            }
            if (!portrait) {
                if ((p + 1) % 9 == 0 && p > 9) {
                    //ad
                    return 3;
                }
            }
            // The last position gets a special kind when the remainder of its index mod 9 is odd.
            // For example, in portrait with 11 rows, p is 10 and 10 % 9 is 1, so it returns 4, or
            // 5 when adsEnabled is false. With 12 rows, 11 % 9 is 2, so it returns 1.
            if (p == getItemCount() - 1 && !loading ) {
                // Logs the parity used below on every lookup of the last row.
                Log.e("Adapter", ((getItemCount() - 1) % 9) % 2 +" last item p:"+p);
                if ((((getItemCount() - 1) % 9) % 2) == 1 && portrait) {
                    if (adsEnabled) {
                        return 4;
                    } else {
                        return 5;
                    }

                } else if ((getItemCount() % 9) % 2 == 1 && !portrait) {
                    return 4;
                } else {
                    return 1;
                }
            }
        } else {
            // Reached while loading, where this test always fails and every row is 1, or during
            // search. In search only the parity of the row count matters. For example, portrait
            // with 8 rows has a last index of 7, which is odd and above 6, so it gives 3. With 4
            // rows, 3 is odd but not above 6, so it gives 4.
            if (p == getItemCount() - 1 && !loading ) {
                if (portrait && ((getItemCount() - 1) % 2) == 1) {
                    if (p > 6) {
                        return 3;
                    }

                    return 4;

                } else if (!portrait && (getItemCount() % 2) == 1) {
                    if (p > 6) {
                        return 3;
                    }
                    return 4;
                } else {
                    return 1;
                }
            }
        }
        return 1;

    }

    @Override
    protected void bindCursor(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        // The base adapter has already moved the cursor to this row. The view kind is worked out
        // again from that position, so it must match the kind the holder was created for, or the
        // casts below fail.
        final int p = cursor.getPosition();
        final int type = getItemViewType(p);
        Log.d("poster", "post "+cursor.getString(2));
        Log.d("poster", "back "+cursor.getString(4));
        // Kind 4 first receives the backdrop placeholder. The position-based load further down
        // then targets the same posterImage.
        if (type == 4) {
            Glide.with(viewHolder.itemView.getContext())
                    .load(backdropPlaceholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(((MovieViewHolder) viewHolder).posterImage);
        }
        // Kinds 3 and 5 are built as AdViewHolder in onCreateViewHolder, and every other kind is
        // built as MovieViewHolder. This branch follows that split.
        if (type != 3 && type != 5) {
            final MovieViewHolder movieViewHolder = (MovieViewHolder) viewHolder;
            // Zero marks a holder with no tint yet. The first random pick stays with the holder
            // through rebinds and is also stored as the TvShow's sort order.
            if (movieViewHolder.backgroundColor == 0) {
                movieViewHolder.backgroundColor = materialColors[random.nextInt(17)];
                movieViewHolder.movie.setSortOrder(movieViewHolder.backgroundColor);
            }

            // A portrait header keeps its layout's own title background. Every other row is
            // tinted.
            if (!(type == 2 && portrait)) {

                movieViewHolder.titleContainer.setBackgroundColor(movieViewHolder.backgroundColor);
            }
            // Column order used here: 0 id, 1 title, 2 poster path, 3 favourite flag, 4 a path
            // stored as original title, 5 language, 6 genres, 7 timestamp, 8 new flag, 10 backdrop
            // path.
            movieViewHolder.titleText.setText(cursor.getString(1));
            movieViewHolder.genresText.setText(cursor.getString(6));
            // Column 3 drives both the favourite badge and the watched flag. onClick reads
            // isFavorite back to decide which way to toggle.
            movieViewHolder.isFavorite = cursor.getInt(3) == 1;
            if (movieViewHolder.isFavorite) {
                movieViewHolder.favContainer.setVisibility(View.VISIBLE);
            } else {
                movieViewHolder.favContainer.setVisibility(View.GONE);
            }
            movieViewHolder.movie.setId(cursor.getLong(0));
            movieViewHolder.movie.setTitle(cursor.getString(1));
            movieViewHolder.movie.setOriginalTitle(cursor.getString(4));
            movieViewHolder.movie.setPosterPath(cursor.getString(2));
            movieViewHolder.movie.setLanguage(cursor.getString(5));
            movieViewHolder.movie.setWatched(cursor.getInt(3) == 1);
            movieViewHolder.movie.setTimestamp(cursor.getLong(7));
            movieViewHolder.movie.setBackdropPath(cursor.getString(10));
            movieViewHolder.isNewlyAdded = cursor.getInt(8) == 1;
            // Cleared on every bind so that onViewAttachedToWindow may write the new flag once for
            // the row now in this holder.
            movieViewHolder.markedSeen = false;
            if (movieViewHolder.isNewlyAdded) {
                movieViewHolder.newlyAddedContainer.setVisibility(View.VISIBLE);
            } else {
                movieViewHolder.newlyAddedContainer.setVisibility(View.GONE);
            }

            // Defaults to the column 2 poster path. It is replaced by the column 4 path for wide
            // rows when that column has a value.
            posterPath = cursor.getString(2);
            if (portrait) {
                imageSize = SyncIntentService.castW185;
                // In portrait, header and last rows use the column 4 path at the larger size when
                // it is non-null and does not contain the text "null". Other rows stay on the
                // small column 2 poster.
                if (type == 2 || type == 3 || type == 4) {
                    if (cursor.getString(4) != null && !cursor.getString(4).contains("null") ) {
                        posterPath = movieViewHolder.movie.getOriginalTitle();
                    }
                    imageSize = SyncIntentService.posterW500;
                }
            } else {
                // Landscape always uses the larger size. It switches to column 4 whenever that
                // column is non-null, without the "null" text check used in portrait.
                if (cursor.getString(4) != null) {
                    posterPath = movieViewHolder.movie.getOriginalTitle();
                }
                imageSize = SyncIntentService.posterW500;
            }
            // Rows below eagerLoadLimit cache both source and resized images. Only the first five
            // positions, 0 to 4, add a cross-fade.
            if (p < eagerLoadLimit) {
                if (p < 5) {
                    Glide
                            .with(viewHolder.itemView.getContext())
                            .load("https://image.tmdb.org/t/p/" + imageSize + posterPath)
                            .placeholder(movieViewHolder.itemType == 2 ? backdropPlaceholder : movieViewHolder.itemType == 4 ? 0 : placeholderImage)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(movieViewHolder.posterImage);
                } else {
                    Glide
                            .with(viewHolder.itemView.getContext())
                            .load("https://image.tmdb.org/t/p/" + imageSize + posterPath)
                            .placeholder(movieViewHolder.itemType == 2 ? backdropPlaceholder : movieViewHolder.itemType == 4 ? 0 : placeholderImage)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(movieViewHolder.posterImage);
                }
                movieViewHolder.noImageShadow.setVisibility(View.INVISIBLE);
            } else {
                // Rows past the limit show the no-image shadow and cache only the resized result.
                movieViewHolder.noImageShadow.setVisibility(View.VISIBLE);
                Glide
                        .with(viewHolder.itemView.getContext())
                        .load("https://image.tmdb.org/t/p/" + imageSize + posterPath)
                        .placeholder(movieViewHolder.itemType == 2 ? backdropPlaceholder : movieViewHolder.itemType == 4 ? 0 : placeholderImage)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(movieViewHolder.posterImage);
            }
        } else {

            // Ad rows repeat the movie binding on AdViewHolder's own views. The main image here
            // goes to backdropImage rather than posterImage.
            final AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
            if (adViewHolder.backgroundColor == 0) {
                adViewHolder.backgroundColor = materialColors[random.nextInt(17)];
                adViewHolder.movie.setSortOrder(adViewHolder.backgroundColor);
            }

            // type is 3 or 5 in this branch, so the tint is always applied.
            if (!(type == 2 && portrait)) {

                adViewHolder.titleContainer.setBackgroundColor(adViewHolder.backgroundColor);
            }
            // The title is also set as the content description, so accessibility services read the
            // movie title for this row.
            adViewHolder.titleText.setContentDescription(cursor.getString(1));
            adViewHolder.titleText.setText(cursor.getString(1));
            adViewHolder.genresText.setText(cursor.getString(6));
            adViewHolder.isFavorite = cursor.getInt(3) == 1;
            if (adViewHolder.isFavorite) {
                adViewHolder.favContainer.setVisibility(View.VISIBLE);
            } else {
                adViewHolder.favContainer.setVisibility(View.GONE);
            }
            adViewHolder.movie.setId(cursor.getLong(0));
            adViewHolder.movie.setTitle(cursor.getString(1));
            adViewHolder.movie.setOriginalTitle(cursor.getString(4));
            adViewHolder.movie.setPosterPath(cursor.getString(2));
            adViewHolder.movie.setLanguage(cursor.getString(5));
            adViewHolder.movie.setWatched(cursor.getInt(3) == 1);
            adViewHolder.movie.setTimestamp(cursor.getLong(7));
            adViewHolder.movie.setBackdropPath(cursor.getString(10));
            adViewHolder.isNewlyAdded = cursor.getInt(8) == 1;
            adViewHolder.markedSeen = false;
            if (adViewHolder.isNewlyAdded) {
                adViewHolder.newlyAddedContainer.setVisibility(View.VISIBLE);
            } else {
                adViewHolder.newlyAddedContainer.setVisibility(View.GONE);
            }

            posterPath = cursor.getString(2);
            // In both orientations an ad row loads the larger size. It uses the column 4 path when
            // one is present; in portrait that path must also not contain "null".
            if (portrait) {
                imageSize = SyncIntentService.castW185;
                if (cursor.getString(4) != null  && !cursor.getString(4).contains("null")) {
                    posterPath = adViewHolder.movie.getOriginalTitle();
                }
                imageSize = SyncIntentService.posterW500;
            } else {
                if (cursor.getString(4) != null) {
                    posterPath = adViewHolder.movie.getOriginalTitle();
                }
                imageSize = SyncIntentService.posterW500;
            }
            if (p < eagerLoadLimit) {
                Glide
                        .with(viewHolder.itemView.getContext())
                        .load("https://image.tmdb.org/t/p/" + imageSize + posterPath)
                        .placeholder(backdropPlaceholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(adViewHolder.backdropImage);
                // Only landscape ad rows also show the small column 2 poster beside the backdrop,
                // with the portrait placeholder.
                if (!portrait) {
                    adViewHolder.posterImage.setVisibility(View.VISIBLE);
                    Glide
                            .with(viewHolder.itemView.getContext())
                            .load("https://image.tmdb.org/t/p/" + SyncIntentService.castW185 + cursor.getString(2))
                            .placeholder(portraitPlaceholder)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(adViewHolder.posterImage);
                }

                adViewHolder.noImageShadow.setVisibility(View.INVISIBLE);
            } else {
                // Past the eager limit, ad rows show the shadow and use the RESOURCE cache for
                // both images.
                adViewHolder.noImageShadow.setVisibility(View.VISIBLE);
                    Glide
                            .with(viewHolder.itemView.getContext())
                            .load("https://image.tmdb.org/t/p/" + imageSize + posterPath)
                            .placeholder(backdropPlaceholder)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(adViewHolder.backdropImage);

                if (!portrait) {
                    Glide
                            .with(viewHolder.itemView.getContext())
                            .load("https://image.tmdb.org/t/p/" + SyncIntentService.castW185 + cursor.getString(2))
                            .placeholder(portraitPlaceholder)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(adViewHolder.posterImage);
                    adViewHolder.posterImage.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Starts with no cursor. Rows appear once the base adapter is given one, and orientation,
     * placeholders, colours and the ad flag are all read here once.
     */
    public MovieListAdapter(Context context) {
        super(null);
        Resources resources = context.getResources();
        materialColors = resources.getIntArray(R.array.materialColors);
        placeholderImage = R.drawable.alt_image;
        backdropPlaceholder = R.drawable.alt_image_backdrop;
        portraitPlaceholder = R.drawable.alt_image_portrait;
        posterWidth = DeviceUtils.dpToPx(context,47);
        if (context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            portrait = false;
        } else {
            portrait = true;
        }
        // Reads the remote config value as currently activated. If the key is missing, the
        // library's default boolean is used.
        adsEnabled = FirebaseRemoteConfig.getInstance().getBoolean("ads_enabled_main_native");
        this.context = context;
        // A raw ArrayList that this class never reads.
        items = new ArrayList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_movie, parent, false);


        } else if (viewType == 3 || viewType ==5) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_movie_ads, parent, false);


            return new AdViewHolder(v);
        } else if (viewType ==2 && portrait) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_movie_header, parent, false);
        } else  if (viewType == 4 ){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_movie_last, parent, false);
        } else  {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_movie, parent, false);

        }
        final MovieViewHolder movieViewHolder = new MovieViewHolder(v);
        movieViewHolder.itemType = viewType;

        return movieViewHolder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        listener = null;
        changeCursor(null);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Dispatches on the holder's kind with the same 3-or-5 split as onCreateViewHolder, so the
        // cast matches the holder class.
        if (holder.getItemViewType() == 3 ||  holder.getItemViewType() == 5) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // A newly added movie is marked not-new in the provider the first time its holder
            // attaches. markedSeen stops repeat writes for the same holder until it is bound again.
            if (adViewHolder.isNewlyAdded && !adViewHolder.markedSeen) {
                ContentValues values = new ContentValues();
                values.put("mov_new", false);
                holder.itemView.getContext().getContentResolver().update(MovieEntry.buildMovieUri(adViewHolder.movie.getId()), values, null, null);
                adViewHolder.markedSeen = true;
            }
        } else {
            MovieViewHolder movieViewHolder = (MovieViewHolder) holder;
            // The same one-time write of the new flag for plain movie holders. The update runs
            // synchronously through the ContentResolver on the calling thread.
            if (movieViewHolder.isNewlyAdded && !movieViewHolder.markedSeen) {
                ContentValues values = new ContentValues();
                values.put("mov_new", false);
                holder.itemView.getContext().getContentResolver().update(MovieEntry.buildMovieUri(movieViewHolder.movie.getId()), values, null, null);
                movieViewHolder.markedSeen = true;
            }
        }

        super.onViewAttachedToWindow(holder);
    }

    /**
     * Holder for the wide ad-row layout. It has a backdrop image and a separate poster image, and
     * an ads progress bar that is shown only on tablets.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TvShow movie;
        private boolean isNewlyAdded = false;
        private boolean markedSeen = false;
        private boolean isFavorite = false;
        final ImageView posterImage;
        final ImageView backdropImage;
        final TextView titleText;
        final TextView genresText;
        final RelativeLayout titleContainer;
        final RelativeLayout newlyAddedContainer;
        final RelativeLayout noImageShadow;
        final ImageView favoriteImage;
        CardView cardView;
        RelativeLayout favContainer;
        final RelativeLayout menuDots;
        int backgroundColor = 0;
        /**
         * Starts at 3 and is never reassigned, because onCreateViewHolder sets itemType only on
         * MovieViewHolder.
         */
        int itemType = 3;
        ProgressBar adsProgress;



        public AdViewHolder(View view) {
            super(view);
            movie = new TvShow();
            // Clicks on the whole card go through cardView. MovieViewHolder instead listens on its
            // root view.
            cardView = (CardView) view.findViewById(R.id.container);

            adsProgress = (ProgressBar) view.findViewById(R.id.adsProgress);
            posterImage = (ImageView) view.findViewById(R.id.imagePoster);
            backdropImage = (ImageView) view.findViewById(R.id.image);
            titleText = (TextView) view.findViewById(R.id.title);
            genresText = (TextView) view.findViewById(R.id.genres);
            titleContainer = (RelativeLayout) view.findViewById(R.id.titleContainer);
            newlyAddedContainer = (RelativeLayout) view.findViewById(R.id.newlyAddedContainer);
            noImageShadow = (RelativeLayout) view.findViewById(R.id.noImageShadow);
            favoriteImage = (ImageView) view.findViewById(R.id.favoriteImage);
            favContainer = (RelativeLayout) view.findViewById(R.id.favContainer);
            menuDots = (RelativeLayout) view.findViewById(R.id.menuDots);
            favContainer.setOnClickListener(this);
            cardView.setOnClickListener(this);
            menuDots.setOnClickListener(this);

            if (DeviceUtils.isTablet(view.getContext())) {
                adsProgress.setVisibility(View.VISIBLE);
            } else {
                adsProgress.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.favContainer) {
                ContentValues values = new ContentValues();
                boolean favState = !isFavorite;
                values.put("mov_fav_local", favState);
                final long movieId = movie.getId();
                selectedMovieId = movieId;
                // Toggling uses buildMoviesUri, while the attach handler clears the new flag
                // through buildMovieUri.
                v.getContext().getApplicationContext().getContentResolver().update(MovieEntry.buildMoviesUri(movieId), values, null, null);
                Snackbar undoBar = Snackbar.make(v,
                        movie.getTitle() + (isFavorite ?
                                " removed from favorites"
                                : " added to favorites")
                        , Snackbar.LENGTH_LONG);
                undoBar.setAction(R.string.snack_undo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Undo writes back the value the first write replaced.
                        ContentValues undoValues = new ContentValues();
                        undoValues.put("mov_fav_local", !favState);
                        // The toast appears only when the undo updated at least one row and the
                        // original tap had removed the favourite, so it confirms a restore.
                        if (v.getContext().getApplicationContext().getContentResolver().update(MovieEntry.buildMoviesUri(movieId), undoValues, null, null) > 0 && !favState)
                            Toast.makeText(v.getContext(), v.getResources().getString(R.string.movie_restored_as_fav), Toast.LENGTH_SHORT).show();

                    }
                });
                undoBar.show();
            } else if (v.getId() == R.id.menuDots) {
                // The view's context must be an AppCompatActivity for this cast. The dialog
                // receives the holder's TvShow and the static list type.
                MovieOptionsDialog newFragment = MovieOptionsDialog.newInstance(movie, listType);
                newFragment.show(((AppCompatActivity) v.getContext()).getSupportFragmentManager(), "dialog");
            } else {
                // Any other registered click, here the card, reports the current adapter position.
                // The position can be NO_POSITION if the holder is being removed.
                if (listener != null)
                    listener.onItemAction(getAdapterPosition(), movie, null);
            }
        }

        @Override
        public boolean onLongClick(View v) {

            return false;
        }
    }

    /**
     * Holder for the plain movie, header and last-row layouts. All three must provide the same
     * view ids, because each id is looked up unconditionally.
     */
    static class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TvShow movie;
        private boolean isNewlyAdded = false;
        private boolean markedSeen = false;
        private boolean isFavorite = false;
        final ImageView posterImage;
        final TextView titleText;
        final TextView genresText;
        final RelativeLayout titleContainer;
        RelativeLayout newlyAddedContainer;
        final RelativeLayout noImageShadow;
        final ImageView favoriteImage;
        RelativeLayout favContainer;
        RelativeLayout menuDots;

        int backgroundColor = 0;
        /**
         * Overwritten by onCreateViewHolder with the kind the holder was created for, which
         * bindCursor then uses to pick a placeholder.
         */
        int itemType = 1;


        public MovieViewHolder(View view) {
            super(view);
            movie = new TvShow();
            posterImage = (ImageView) view.findViewById(R.id.image);
            titleText = (TextView) view.findViewById(R.id.title);
            genresText = (TextView) view.findViewById(R.id.genres);
            titleContainer = (RelativeLayout) view.findViewById(R.id.titleContainer);
            newlyAddedContainer = (RelativeLayout) view.findViewById(R.id.newlyAddedContainer);
            noImageShadow = (RelativeLayout) view.findViewById(R.id.noImageShadow);
            favoriteImage = (ImageView) view.findViewById(R.id.favoriteImage);
            favContainer = (RelativeLayout) view.findViewById(R.id.favContainer);
            menuDots = (RelativeLayout) view.findViewById(R.id.menuDots);
            favContainer.setOnClickListener(this);
            menuDots.setOnClickListener(this);
            // The root view handles row taps, and the badge and menu keep their own actions in
            // onClick.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.favContainer) {
                ContentValues values = new ContentValues();
                boolean favState = !isFavorite;
                values.put("mov_fav_local", favState);
                final long movieId = movie.getId();
                selectedMovieId = movieId;
                v.getContext().getApplicationContext().getContentResolver().update(MovieEntry.buildMoviesUri(movieId), values, null, null);
                Snackbar undoBar = Snackbar.make(v,
                        movie.getTitle() + (isFavorite ?
                                " removed from favorites"
                                : " added to favorites")
                        , Snackbar.LENGTH_LONG);
                undoBar.setAction(R.string.snack_undo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContentValues undoValues = new ContentValues();
                        // Undo restores the value from before the tap. The toast appears only when
                        // a removal was undone and the update hit at least one row.
                        undoValues.put("mov_fav_local", !favState);
                        if (v.getContext().getApplicationContext().getContentResolver().update(MovieEntry.buildMoviesUri(movieId), undoValues, null, null) > 0 && !favState)
                            Toast.makeText(v.getContext(), v.getContext().getString(R.string.movie_restored_as_fav), Toast.LENGTH_SHORT).show();

                    }
                });
                undoBar.show();
            } else if (v.getId() == R.id.menuDots) {
                // Requires an AppCompatActivity context, as in the ad holder.
                MovieOptionsDialog newFragment = MovieOptionsDialog.newInstance(movie, listType);
                newFragment.show(((AppCompatActivity) v.getContext()).getSupportFragmentManager(), "dialog");
            } else {
                if (listener != null)
                    listener.onItemAction(getAdapterPosition(), movie, null);
            }

        }

    }

}
