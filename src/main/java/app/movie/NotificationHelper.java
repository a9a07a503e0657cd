/*
 * Posts big-picture system notifications, fetching the image with Glide. Each public method builds
 * its text and starts an asynchronous bitmap load into an anonymous Target. Only onResourceReady
 * builds the Intent and calls showNotification, so a load that fails posts nothing. Each method
 * keeps its own first-call timestamp in the default SharedPreferences and posts nothing on its
 * first call. The shared message field is rewritten by each call, so each call copies it into a
 * final local before the load starts.
 */
package app.movie;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import app.model.TvShow;

import cg.stevendende.cinemaplusplus.MainActivity;
import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;
import cg.stevendende.cinemaplusplus.ui.TotoActivity;

import java.util.Random;

/**
 * Its only state is the message field; a Context is passed in on every call.
 */
public class NotificationHelper {
    /**
     * The text of the latest call; each image load shows the text that its own call built.
     */
    String message;


    /**
     * Builds one notification and posts it. coverImage is the expanded picture, text is the
     * summary, and newCount appears as the content info. The random id chosen here is also the
     * PendingIntent request code.
     */
    private void showNotification(final Context context, Intent notificationIntent, String text, String title, Bitmap coverImage, int newCount) {
        // Add Big picture notification style
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(coverImage);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        bigPictureStyle.bigLargeIcon(largeIcon);
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(text);

        Uri uri = null;
        try {
            uri = Uri.parse("android.resource://"
                    + context.getPackageName() + "/" + R.raw.full);
        } catch (Exception e) {
            // uri stays null
        }

        // Uses the builder constructor that takes only a context, so no channel id is set here.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setColor(context.getResources().getColor(R.color.colorAccent))

                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setSound(uri)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentInfo(String.valueOf(newCount))
                .setContentText(text)
                .setStyle(bigPictureStyle);

        // Sums two draws from 0 to 999, giving an id from 0 to 1998; for example, 412 + 87 = 499.
        // Ids can repeat across calls, and notify with a repeated id replaces the earlier
        // notification.
        int notificationId = new Random().nextInt(1000) + new Random().nextInt(1000);
        // getAction must be non-null or equals throws. Both callers in this class set an action
        // first.
        if (notificationIntent.getAction().equals("actionlol")) {
            // Stacks MainActivity below the target intent, so going back from the opened screen
            // lands in the main screen. The intents differ only by their extras, so the request
            // code (the notification's id) gives each notification its own pending intent.
            mBuilder.setContentIntent(
                    PendingIntent.getActivities(context, notificationId, new Intent[]{
                            new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                            notificationIntent
                    }, PendingIntent.FLAG_ONE_SHOT));
        } else {
            // Any other action opens only the target activity. FLAG_ONE_SHOT lets this pending
            // intent fire once.
            mBuilder.setContentIntent(PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_ONE_SHOT));
        }

        notificationIntent.getStringExtra("com.example.cinemaplusplus.collection.toto");

        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = mBuilder.build();
        // With auto-cancel set, tapping the notification dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Notifies about a collection with a video thumbnail, from the second call on (the first one
     * records the "first_load_lol" timestamp).
     */
    public void notifyTotoCollection(final Context context, final String trailerKey, final int videosCount, final String collectionName) {
        final String title = context.getString(R.string.app_name);
        // For example, videosCount 3 gives "3 " followed by the alert_notif_lol string.
        message = videosCount + " " + context.getString(R.string.alert_notif_lol);
        final String text = message;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The first call only records the time, as notifyCollectionUpdate does with "first_load".
        long firstLoadTime = sharedPreferences.getLong("first_load_lol", 0L);
        // Any non-zero stored time counts as an earlier call. There is no minimum gap here, unlike
        // the one-hour wait in notifyCollectionUpdate.
        if (firstLoadTime != 0L) {
            // String concatenation turns a null trailerKey into the text null in the path.
            String URL = "https://i.ytimg.com/vi/" + trailerKey + "/mqdefault.jpg";
            // The application context ties the load to the application rather than to an activity.
            // DiskCacheStrategy.NONE skips Glide's disk cache, so each call downloads the
            // thumbnail again.
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(URL)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new Target<Bitmap>() {
                        // The lifecycle callbacks on this target are empty; only getSize and
                        // onResourceReady do any work.
                        @Override
                        public void onStart() {

                        }

                        // Glide waits for onSizeReady before it fetches, so answering at once lets
                        // the request start.
                        @Override
                        public void getSize(@Nullable SizeReadyCallback request) {
                            // the bitmap is wanted at its own size
                            request.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        }

                        // Runs once the bitmap arrives, which may be long after
                        // notifyTotoCollection has returned; the captured finals supply the text,
                        // title, count and collection name.
                        @Override
                        public void onResourceReady(Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            Intent intent = new Intent(context, TotoActivity.class);
                            // This action makes showNotification place MainActivity under
                            // TotoActivity.
                            intent.setAction("actionlol");
                            intent.putExtra("com.example.cinemaplusplus.collection.toto", collectionName);
                            showNotification(context, intent, text, title, bitmap, videosCount);
                        }

                        @Override
                        public void removeCallback(@Nullable SizeReadyCallback request) {

                        }

                        // A failed load ends here, so no notification is posted and nothing is
                        // logged.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {

                        }

                        @Override
                        public void onStop() {

                        }

                        @Override
                        public void setRequest(@Nullable Request request) {

                        }

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {

                        }

                        @Nullable
                        @Override
                        public Request getRequest() {
                            // Returning null means this target holds no earlier request for Glide
                            // to reuse or clear; each call creates a new target anyway.
                            return null;
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onDestroy() {

                        }
                    })
            ;
            // The time is refreshed as soon as the load starts, not when it finishes, so a call
            // whose load fails still moves the timestamp.
            SharedPreferences.Editor spe = sharedPreferences.edit();
            spe.putLong("first_load_lol", System.currentTimeMillis());
            spe.apply();
        } else {
            // First call: record the time and post nothing.
            sharedPreferences.edit().putLong("first_load_lol", System.currentTimeMillis()).apply();
        }
    }

    /**
     * Posts a notice of new items in one collection, using the movie's image. The first call only
     * stamps "first_load". Later calls post only when more than an hour (3,600,000 ms) has passed
     * since that stamp and the collection's switch is on. The stamp is never refreshed here, so
     * once the first hour has passed every later call qualifies.
     */
    public void notifyCollectionUpdate(final Context context, final TvShow movie, final int newCount, final String collectionKey) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long firstLoadTime = sharedPreferences.getLong("first_load", 0L);
        // First call: store the time and return without notifying.
        if (firstLoadTime == 0L) {
            SharedPreferences.Editor spe = sharedPreferences.edit();
            spe.putLong("first_load", System.currentTimeMillis());
            spe.apply();
        } else {
            // notify only when more than an hour has passed since the first load
            if (System.currentTimeMillis() - firstLoadTime > 3600000L) {
                // A key outside the listed ones leaves this false, so nothing is posted, and
                // message keeps whatever an earlier call set.
                boolean notificationEnabled = false;
                // collectionKey must be non-null, because equals is called on it.
                if (collectionKey.equals("popular")) {
                    notificationEnabled = PrefsHelper.isPopularNotificationEnabled(context);
                    // The format receives the count and a suffix: "s" when newCount is above 1,
                    // otherwise a single space. For example, 3 gives (3, "s") and 1 gives (1, "
                    // ").
                    message = context.getString(R.string.parametred_new_notification_popular, newCount, (newCount > 1) ? "s" : " ");

                } else if (collectionKey.equals("top_rated")) {
                    notificationEnabled = PrefsHelper.isTopRatedNotificationEnabled(context);
                    message = context.getString(R.string.parametred_new_notification_top_rated, newCount, (newCount > 1) ? "s" : " ");
                } else if (collectionKey.equals("upcoming")) {
                    notificationEnabled = PrefsHelper.isUpcomingNotificationEnabled(context);
                    message = context.getString(R.string.parametred_new_notification_upcoming, newCount, (newCount > 1) ? "s" : " ");
                } else if (collectionKey.equals("now_playing")) {
                    notificationEnabled = PrefsHelper.isNowPlayingNotificationEnabled(context);
                    message = context.getString(R.string.parametred_new_notification_now_playing, newCount, (newCount > 1) ? "s" : " ");
                } else if (collectionKey.equals("bolly") || collectionKey.equals("india_pop")) {
                    notificationEnabled = PrefsHelper.isBollywoodNotificationEnabled(context);
                    message = context.getString(R.string.parametred_new_notification_bollywood, newCount, (newCount > 1) ? "s" : " ");
                }
                if (notificationEnabled) {

                    final String title = context.getString(R.string.app_name);
                    // Copied before the load starts, so a later call that rewrites message leaves
                    // this notification's text unchanged.
                    final String text = message;

                    String IMAGE_URL_BASE = "https://image.tmdb.org/t/p/";
                    // The path is the base URL, then the posterW300 segment, then
                    // getOriginalTitle. For a TvShow filled by MovieCursorTask, that field holds
                    // the mov_img_backdrop column.
                    String URL = IMAGE_URL_BASE + SyncIntentService.posterW300 + movie.getOriginalTitle();
                    Glide.with(context.getApplicationContext())
                            .asBitmap()
                            .load(URL)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new Target<Bitmap>() {
                                @Override
                                public void onStart() {

                                }

                                // Reports the original size at once so that Glide starts the
                                // fetch.
                                @Override
                                public void getSize(@Nullable SizeReadyCallback request) {
                                    // the bitmap is wanted at its own size
                                    request.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                                }

                                @Override
                                public void onResourceReady(Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    Intent intent = new Intent(context, MainActivity.class);
                                    // The action is one of the listed collection keys, never
                                    // "actionlol", so showNotification opens MainActivity alone.
                                    intent.setAction(collectionKey);
                                    intent.putExtra("com.example.cinemaplusplus.notif.collection", collectionKey);
                                    // This putExtra overload accepts movie only because TvShow is
                                    // Parcelable or Serializable.
                                    intent.putExtra("com.example.cinemaplusplus.notif.movie", movie);
                                    intent.putExtra("com.example.cinemaplusplus.notif.count", newCount);
                                    showNotification(context, intent, text, title, bitmap, newCount);
                                }

                                @Override
                                public void removeCallback(@Nullable SizeReadyCallback request) {

                                }

                                // A failed poster load is dropped without a notification, as in
                                // notifyTotoCollection.
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {

                                }

                                @Override
                                public void onStop() {

                                }

                                @Override
                                public void setRequest(@Nullable Request request) {

                                }

                                @Override
                                public void onLoadStarted(@Nullable Drawable placeholder) {

                                }

                                @Nullable
                                @Override
                                public Request getRequest() {
                                    return null;
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }

                                @Override
                                public void onDestroy() {

                                }
                            });

                }
            }
        }
    }

}
