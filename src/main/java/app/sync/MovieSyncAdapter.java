/*
 * Keeps the local movie database filled by starting TMDB and YouTube requests from a sync pass and
 * writing their parsed results through the content provider. onPerformSync decides which fetch
 * methods run: movie lists depend on stored refresh timestamps, Bollywood lists and TV shows run
 * every pass, and playlists only after a shared-preference flag is set. Each fetch method builds
 * URIs, wraps them in JsonRequest objects with caching turned off, and queues them on VolleyQueue,
 * so the sync call returns before any response arrives. Response handlers pass the JSON to
 * insertMovieResponse, insertMovieResults or insertTotoMovies, which bulk insert rows and raise a
 * notification when rows were added. The static helpers create the sync account on first use and
 * schedule periodic and immediate syncs for it.
 */
package app.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SyncRequest;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import cg.stevendende.cinemaplusplus.data.CinemaDbHelper;

import java.util.Arrays;
import java.util.Locale;

import app.model.TvShow;
import app.movie.NotificationHelper;
import app.movie.PrefsHelper;
import app.movie.TmdbParser;
import network.JsonRequest;
import network.VolleyQueue;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Sync adapter that fetches movie lists, Bollywood lists and TV shows from TMDB
 * and playlists from YouTube, and stores them through the content provider.
 */
public class MovieSyncAdapter extends AbstractThreadedSyncAdapter {

     /**
      * Tag used for the sync start log message in onPerformSync.
      */
     public final String logTag = MovieSyncAdapter.class.getSimpleName();


    /**
     * autoInitialize is passed straight to AbstractThreadedSyncAdapter; no other state is set up
     * here.
     */
    public MovieSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);

    }

    /**
     * Decides which of the three movie list fetches to start, using the movie count from
     * CinemaDbHelper and the per-list refresh checks in PrefsHelper.
     */
    private void updateMoviesIfDue(){
        CinemaDbHelper db = new CinemaDbHelper(getContext());
        int count = db.countMovies();
        Log.i("Service: db count__","Count is " + count );
        // With rows already stored, each list is fetched only when its own interval has passed;
        // for example, if only the popular refresh is due, only fetchPopularMovies runs and the
        // other two just log.
        if (count > 0) {
            if (PrefsHelper.isPopularRefreshDue(getContext())) {
                fetchPopularMovies();
            } else {
                Log.i("Service : ____ ", "Popular movie update interval not reached");
            }
            if (PrefsHelper.isTopRatedRefreshDue(getContext())) {
                fetchTopRatedMovies();
            } else {
                Log.i("Service : ____ ", "Top rated movie update interval not reached");
            }
            if (PrefsHelper.isUpcomingRefreshDue(getContext())) {
                fetchUpcomingMovies();
            } else {
                Log.i("Service : ____ ", "Upcoming movie update interval not reached");
            }
        } else{
            // An empty table (count 0) fetches all three lists regardless of the stored
            // timestamps, so a fresh install gets data on its first pass.
            fetchPopularMovies();
            fetchTopRatedMovies();
            fetchUpcomingMovies();
        }
    }

    /**
     * Helper method to schedule the sync adapter periodic execution
     */
    public static void addPeriodicSync(Context context, int interval, int flextime) {

        // Obtaining the account through getSyncAccount also adds it and configures sync the first
        // time it is called.
        Account account = getSyncAccount(context);
        String authority = context.getResources().getString(R.string.content_authority);

            // syncPeriodic takes seconds, so interval 60 and flextime 20 ask for a sync about
            // every 60 seconds, allowed to run within the last 20 seconds of each period. The
            // empty extras Bundle carries no options to onPerformSync.
            SyncRequest request = new SyncRequest.Builder()
                    .syncPeriodic(interval, flextime)
                    .setSyncAdapter(account, authority)
                    .setExtras(new Bundle())
                    .build();
            ContentResolver.requestSync(request);

    }

    /**
     * Helper method to have the sync adapter sync immediately
     * @param context The context used to access the account service
     */
    public static void requestImmediateSync(Context context) {
        // SYNC_EXTRAS_MANUAL makes the request ignore the automatic-sync setting and backoff, and
        // SYNC_EXTRAS_EXPEDITED asks for it to run ahead of queued syncs.
        Bundle bundle = new Bundle();
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(getSyncAccount(context),
                context.getResources().getString(R.string.content_authority), bundle);
    }


    /**
     * Returns the sync account of the app. The first time it is added and sync is
     * configured for it; null if it cannot be added.
     * @param context The context requesting an account
     */
    public static Account getSyncAccount(Context context) {
        // The account is identified by the app name and the sync account type strings, so every
        // call builds an equal Account object for the same app.
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        Account newAccount = new Account(context.getString(R.string.app_name), context.getString(R.string.sync_account_type));

        // No password means the account has not been added yet
        if (accountManager.getPassword(newAccount) == null) {

            // Try to add the account
            if (!accountManager.addAccountExplicitly(newAccount, "", null)) {
                // When addAccountExplicitly fails no sync is configured and callers receive null.
                return null;
            }

            else
            configureSync(newAccount, context);

        }


        // Reached both after a successful first add and when the account already exists;
        // configureSync runs only in the first case.
        return newAccount;
    }

    /**
     * Queues two requests on the same pass: the popular movie list and a person record with its
     * movie credits. Only the popular list success updates the popular refresh timestamp.
     */
    private void fetchPopularMovies(){
        String[] supportedMovieLanguages = {"fr", "es", "it", "de", "pt", "ru", "ar"};
        String movieLanguageCode = Locale.getDefault().getLanguage();
        String movieRequestLanguage;
        String bollywoodActorId = "35742";

        // The device language is used only if it is in the supported list; for example, a default
        // locale of "de" requests "de", while "ja" falls back to "en".
        if (Arrays.asList(supportedMovieLanguages).contains(movieLanguageCode)){

            movieRequestLanguage = Locale.getDefault().getLanguage();
        }
        else {

            // default to English language by Default
            movieRequestLanguage = "en";
        }

        Request bollyRequest;

        // Build the URI
        Uri discoverMovieUri =
                Uri.parse("https://api.themoviedb.org/3/movie/popular").buildUpon()
                        .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                        .appendQueryParameter("language", movieRequestLanguage)
                        .build();

        // append_to_response adds the movie_credits block to the person response, and that block
        // is what insertMovieResults parses through parseCastMovies.
        Uri bollyPersonUri =
                Uri.parse("https://api.themoviedb.org/3/person/"+bollywoodActorId).buildUpon()
                        .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                        .appendQueryParameter("append_to_response", "movie_credits")
                        .build();

        // Success stores the credited movies under list type "srk"; this request never touches the
        // popular timestamp.
        bollyRequest = new JsonRequest(bollyPersonUri.toString(),null,new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                handleResponse((JSONObject)result);

            }
            public void handleResponse(final JSONObject jsonObject){
                insertMovieResults(jsonObject,"srk");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Notifying moviesUri on failure lets observers of the movie list react even
                // though no rows were inserted.
                getContext().getContentResolver().notifyChange(MovieEntry.moviesUri,null);
            }


        });

        // Create the Volley Request using the JSON Request helper class. pass in the URI
        Request jsObjRequest = new JsonRequest(discoverMovieUri.toString(),null, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                handleResponse((JSONObject)result);

            }
            public void handleResponse(final JSONObject jsonObject){
                insertMovieResponse(jsonObject,"popular");
                // The timestamp is saved only after a successful response, so a failed popular
                // fetch is still due on the next sync.
                PrefsHelper.savePopularTimestamp(getContext());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getContext().getContentResolver().notifyChange(MovieEntry.moviesUri,null);
            }

        });

        // Both requests skip the Volley cache, so each sync reads fresh data from the network.
        bollyRequest.setShouldCache(false);
        jsObjRequest.setShouldCache(false);
        VolleyQueue.getInstance(getContext()).addToRequestQueue(bollyRequest);
        VolleyQueue.getInstance(getContext()).addToRequestQueue(jsObjRequest);


    }

    /**
     * Fetches the top rated list in the same way as the popular list and records the top rated
     * timestamp only on success.
     */
    private void fetchTopRatedMovies(){
        String[] supportedMovieLanguages = { "fr", "es", "it", "de", "pt", "ru", "ar"};
        String movieLanguageCode = Locale.getDefault().getLanguage();
        String movieRequestLanguage;

        if (Arrays.asList(supportedMovieLanguages).contains(movieLanguageCode)){

            movieRequestLanguage = Locale.getDefault().getLanguage();
        }
        else {

            movieRequestLanguage = "en";
        }

        Request jsObjRequest;

        // Build the URI
        Uri discoverMovieUri =
                Uri.parse("https://api.themoviedb.org/3/movie/top_rated").buildUpon()
                        .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                        .appendQueryParameter("language", movieRequestLanguage)
                        .build();

        // Create the Volley Request using the JSON Request helper class. pass in the URI
        jsObjRequest = new JsonRequest(discoverMovieUri.toString(),null, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                handleResponse((JSONObject)result);

            }
            public void handleResponse(final JSONObject jsonObject){
                insertMovieResponse(jsonObject,"top_rated");
                PrefsHelper.saveTopRatedTimestamp(getContext());
            }
        }, new Response.ErrorListener() {
            // A failure here sends no change notification and leaves the top rated timestamp
            // untouched, so the list is requested again on the next pass.
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        });
        jsObjRequest.setShouldCache(false);
        VolleyQueue.getInstance(getContext()).addToRequestQueue(jsObjRequest);


    }

    /**
     * Queues four requests: pages 1 and 2 of the upcoming list and pages 1 and 2 of the now
     * playing list. Every success handler saves the upcoming refresh timestamp, so one successful
     * page is enough to mark this group as refreshed.
     */
    private void fetchUpcomingMovies(){
        // This language list is shorter than the ones for popular and top rated; a device set to
        // "de" gets "de" for those lists but "en" here.
        String[] supportedMovieLanguages = {"fr", "es", "pt"};
        String movieLanguageCode = Locale.getDefault().getLanguage();
        String movieRequestLanguage;

        if (Arrays.asList(supportedMovieLanguages).contains(movieLanguageCode)){

            movieRequestLanguage = Locale.getDefault().getLanguage();
        }
        else {

            movieRequestLanguage = "en";
        }

        final Request upcomingRequest;
        final Request upcomingPage2Request;
        final Request nowPlayingRequest;
        final Request nowPlayingPage2Request;

        // Build the URI
        Uri discoverMovieUriPage1 = Uri.parse("https://api.themoviedb.org/3/movie/upcoming").buildUpon()
                        .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                        .appendQueryParameter("language", movieRequestLanguage)
                        .build();
        // Same query as page 1 plus page=2; TMDB returns the next block of results for the same
        // list.
        Uri discoverMovieUriPage2 = Uri.parse("https://api.themoviedb.org/3/movie/upcoming").buildUpon()
                        .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                        .appendQueryParameter("language", movieRequestLanguage)
                        .appendQueryParameter("page", "2")
                        .build();
        Uri nowPlayingUri = Uri.parse("https://api.themoviedb.org/3/movie/now_playing").buildUpon()
                .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                .appendQueryParameter("language", movieRequestLanguage)
                .build();
        Uri nowPlayingUri2 = Uri.parse("https://api.themoviedb.org/3/movie/now_playing").buildUpon()
                .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                .appendQueryParameter("language", movieRequestLanguage)
                .appendQueryParameter("page", "2")
                .build();


        // Create the Volley Requests using the JSON Request helper class. pass in the URI
        upcomingRequest = new JsonRequest(discoverMovieUriPage1.toString(),null, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                handleResponse((JSONObject)result);

            }
            public void handleResponse(final JSONObject jsonObject){
                insertMovieResponse(jsonObject,"upcoming");
                PrefsHelper.saveUpcomingTimestamp(getContext());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getContext().getContentResolver().notifyChange(MovieEntry.moviesUri,null);
            }

        });

        upcomingPage2Request = new JsonRequest(discoverMovieUriPage2.toString(),null, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                handleResponse((JSONObject)result);

            }
            public void handleResponse(final JSONObject jsonObject){
                Log.i("Service _____", "success in upcoming request - " + jsonObject.toString());
                insertMovieResponse(jsonObject,"upcoming");
                PrefsHelper.saveUpcomingTimestamp(getContext());
            }
        }, null);

        nowPlayingRequest = new JsonRequest(nowPlayingUri.toString(),null, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                handleResponse((JSONObject)result);

            }
            public void handleResponse(final JSONObject jsonObject){
                insertMovieResponse(jsonObject,"now_playing");
                // The now playing rows are stored under their own list type "now_playing", but the
                // timestamp written is the upcoming one shared by the whole group.
                PrefsHelper.saveUpcomingTimestamp(getContext());
            }
        }, null);

        nowPlayingPage2Request = new JsonRequest(nowPlayingUri2.toString(),null, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                handleResponse((JSONObject)result);

            }
            public void handleResponse(final JSONObject jsonObject){
                insertMovieResponse(jsonObject,"now_playing");
                PrefsHelper.saveUpcomingTimestamp(getContext());
            }
        }, null);
        upcomingRequest.setShouldCache(false);
        upcomingPage2Request.setShouldCache(false);
        nowPlayingRequest.setShouldCache(false);
        nowPlayingPage2Request.setShouldCache(false);
        VolleyQueue.getInstance(getContext()).addToRequestQueue(upcomingRequest);
        VolleyQueue.getInstance(getContext()).addToRequestQueue(upcomingPage2Request);
        VolleyQueue.getInstance(getContext()).addToRequestQueue(nowPlayingRequest);
        VolleyQueue.getInstance(getContext()).addToRequestQueue(nowPlayingPage2Request);


    }

    /**
     * Called for its side effect only: the account is created and sync is configured on first use,
     * and the returned account is discarded.
     */
    public static void initSyncAccount(Context context){
        getSyncAccount(context);
    }

    /**
     * Runs only right after getSyncAccount has added a new account. It schedules the periodic
     * sync, turns on automatic sync for the content authority and then asks for an immediate first
     * sync.
     */
    private static void configureSync(Account account, Context context) {

        // 60 and 20 are seconds, as passed to SyncRequest.Builder.syncPeriodic in addPeriodicSync.
        addPeriodicSync(context,60,20);
        // Let the system sync this account automatically
        ContentResolver.setSyncAutomatically(account, context.getResources().getString(R.string.content_authority), true);
        // Requesting an immediate sync fills the database without waiting for the first periodic
        // run.
        requestImmediateSync(context);
    }

    /**
     * Parses playlist items tagged with the given language, bulk inserts them into the toto table
     * and notifies the user when rows were added. Any exception, from parsing or from the
     * provider, is logged and swallowed so one bad playlist does not affect the other request.
     */
    private static void insertTotoMovies(Context context, JSONObject response, String language){

        try {
            ContentValues[] contentValuesArray = TmdbParser.parsePlaylistItems(response,language);
            Log.i("toto json", "__________toto ArrayList size is: " + contentValuesArray.length);
            // add all the playlist items to the database
            int updateCount = context.getContentResolver().bulkInsert(CinemaContract.TotoEntry.totoUri, contentValuesArray);

            if (updateCount > 0) {
                // The first parsed item supplies the key passed to notifyTotoCollection, together
                // with the inserted count and the language tag.
                String trailerKey = contentValuesArray[0].getAsString("t_movkey");

                NotificationHelper notificationHelper = new NotificationHelper();
                notificationHelper.notifyTotoCollection(context.getApplicationContext(),trailerKey,updateCount,language);
            }
            Log.e("SyncAdapter toto", "toto inserted count = " + updateCount);

        } catch (Exception e) {
            // Any failure in parsing or insertion ends here, so no rows and no notification come
            // from this playlist on this pass.
            Log.e("SyncAdapter toto", "error parsing toto JSON");
            e.printStackTrace();
        }
    }

    /**
     * Page 1 of both lists is requested on every sync. On the first passes, while the
     * "first_bolly" preference is still 0, further pages are also requested: page 2 of the "bolly"
     * list and pages 2 and 3 of the "india_pop" list.
     */
    private void fetchBollywoodLists(){
        final Request bollyMoviesRequest;
        final Request indiaPopMoviesRequest;


        // Build the URI
        Uri bollyMoviesListUri = Uri.parse("https://api.themoviedb.org/4/list/18204").buildUpon()
                .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                .appendQueryParameter("page", "1")
                .build();
        Uri indiaPopMoviesListUri = Uri.parse("https://api.themoviedb.org/4/list/18460").buildUpon()
                .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                .appendQueryParameter("page", "1")
                .build();

        // Create the Volley Requests using the JSON Request helper class. pass in the URI
        bollyMoviesRequest = new JsonRequest(bollyMoviesListUri.toString(),null, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                handleResponse((JSONObject) result);
            }
            public void handleResponse(final JSONObject jsonObject){
               insertMovieResponse(jsonObject,"bolly");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        indiaPopMoviesRequest = new JsonRequest(indiaPopMoviesListUri.toString(),null, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                handleResponse((JSONObject) result);

            }
            public void handleResponse(final JSONObject jsonObject){
                insertMovieResponse(jsonObject,"india_pop");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        bollyMoviesRequest.setShouldCache(false);
        indiaPopMoviesRequest.setShouldCache(false);
        VolleyQueue.getInstance(getContext()).addToRequestQueue(bollyMoviesRequest);
        VolleyQueue.getInstance(getContext()).addToRequestQueue(indiaPopMoviesRequest);

        // "first_bolly" defaults to 0, so the extra pages are requested on each pass until the
        // flag has been written.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        final int firstBolly = prefs.getInt("first_bolly", 0);
        if (firstBolly == 0) {
            // also fetch other bolly pages & save it in a shared prefs
            Uri bollyMoviesUri2 = Uri.parse("https://api.themoviedb.org/4/list/18204").buildUpon()
                    .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                    .appendQueryParameter("page", "2")
                    .build();
            Uri indiaPopMoviesUri2 = Uri.parse("https://api.themoviedb.org/4/list/18460").buildUpon()
                    .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                    .appendQueryParameter("page", "2")
                    .build();
            Uri indiaPopMoviesUri3 = Uri.parse("https://api.themoviedb.org/4/list/18460").buildUpon()
                    .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                    .appendQueryParameter("page", "3")
                    .build();

            Request bollyMoviesPage2Request = new JsonRequest(bollyMoviesUri2.toString(), null, new Response.Listener() {
                @Override
                public void onResponse(Object result) {
                    handleResponse((JSONObject) result);
                }

                public void handleResponse(final JSONObject jsonObject) {
                    insertMovieResponse(jsonObject, "bolly");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            Request indiaPopMoviesPage2Request = new JsonRequest(indiaPopMoviesUri2.toString(), null, new Response.Listener() {
                @Override
                public void onResponse(Object result) {
                    handleResponse((JSONObject) result);
                }

                public void handleResponse(final JSONObject jsonObject) {
                    insertMovieResponse(jsonObject, "india_pop");
                    // The flag is written only when india_pop page 2 succeeds; failures of this
                    // request or of the other extra pages do not set it, and if this one fails,
                    // all three extra pages are requested again on the next pass.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("first_bolly", 1);
                    editor.apply();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            Request indiaPopMoviesPage3Request = new JsonRequest(indiaPopMoviesUri3.toString(), null, new Response.Listener() {
                @Override
                public void onResponse(Object result) {
                    handleResponse((JSONObject) result);
                }

                public void handleResponse(final JSONObject jsonObject) {
                    insertMovieResponse(jsonObject, "india_pop");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            bollyMoviesPage2Request.setShouldCache(false);
            indiaPopMoviesPage2Request.setShouldCache(false);
            indiaPopMoviesPage3Request.setShouldCache(false);
            VolleyQueue.getInstance(getContext()).addToRequestQueue(bollyMoviesPage2Request);
            VolleyQueue.getInstance(getContext()).addToRequestQueue(indiaPopMoviesPage2Request);
            VolleyQueue.getInstance(getContext()).addToRequestQueue(indiaPopMoviesPage3Request);
        }
    }
    /**
     * Queues two TV discover queries limited to original language "hi", one by popularity and one
     * by newest first air date. Both results go through insertMovieResponse under their own list
     * types.
     */
    private void fetchBollywoodTvShows(){
        final Request popularTvRequest;
        final Request latestTvRequest;


        // Build the URI
        Uri popularTvUri = Uri.parse("https://api.themoviedb.org/3/discover/tv").buildUpon()
                .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                .appendQueryParameter("with_original_language","hi")
                .appendQueryParameter("sort_by","popularity.desc")
                .appendQueryParameter("page", "1")
                .build();
        // Sorted by first_air_date.desc and bounded below by first_air_date.gte, so page 1 holds
        // the most recently aired shows on or after that date.
        Uri latestTvUri = Uri.parse("https://api.themoviedb.org/3/discover/tv").buildUpon()
                .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                .appendQueryParameter("with_original_language","hi")
                .appendQueryParameter("sort_by","first_air_date.desc")
                .appendQueryParameter("first_air_date.gte","2018-01-01")
                .appendQueryParameter("page", "1")
                .build();

        // Create the Volley Requests using the JSON Request helper class. pass in the URI
        popularTvRequest = new JsonRequest(popularTvUri.toString(),null, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                handleResponse((JSONObject) result);
            }
            public void handleResponse(final JSONObject jsonObject){
                insertMovieResponse(jsonObject,"bolly_tv_pop");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        latestTvRequest = new JsonRequest(latestTvUri.toString(),null, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                handleResponse((JSONObject) result);

            }
            public void handleResponse(final JSONObject jsonObject){
                insertMovieResponse(jsonObject,"bolly_tv_latest");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        popularTvRequest.setShouldCache(false);
        latestTvRequest.setShouldCache(false);
        VolleyQueue.getInstance(getContext()).addToRequestQueue(popularTvRequest);
        VolleyQueue.getInstance(getContext()).addToRequestQueue(latestTvRequest);
    }

    /**
     * Static so it can run with any Context: queues one request for each of two fixed playlists
     * and stores the items with the language tag "english" or "french".
     */
    public static void fetchYoutubePlaylists(final Context context){
        final Request englishPlaylistRequest;
        final Request frenchPlaylistRequest;


        // Build the URI
        Uri englishPlaylistUri = Uri.parse("https://www.googleapis.com/youtube/v3/playlistItems").buildUpon()
                .appendQueryParameter("part","snippet")
                .appendQueryParameter("playlistId","PL6X2vJR7l4-6mAb9agXfq3VCz-jCF1y4m")
                .appendQueryParameter("key", "YOUR_YOUTUBE_API_KEY")
                .build();
        Uri frenchPlaylistUri = Uri.parse("https://www.googleapis.com/youtube/v3/playlistItems").buildUpon()
                .appendQueryParameter("part","snippet")
                .appendQueryParameter("playlistId","PL6X2vJR7l4-66QDGS3_L-5XbIVLe3We22")
                .appendQueryParameter("key", "YOUR_YOUTUBE_API_KEY")
                .build();
        // Create the Volley Requests using the JSON Request helper class. pass in the URI

        englishPlaylistRequest = new JsonRequest(englishPlaylistUri.toString(),null, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                handleResponse((JSONObject)result);

            }
            public void handleResponse(final JSONObject jsonObject){
                Log.i("Service _____", "success in toto request - "+ jsonObject.toString());
                insertTotoMovies(context,jsonObject,"english");
                // The change is announced even when insertTotoMovies caught an error; false for
                // syncToNetwork keeps this notification from requesting another network sync.
                context.getContentResolver().notifyChange(CinemaContract.TotoEntry.totoUri,null,false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // log the playlist only, the URL carries the API key
                Log.i("Service _____", "error in toto request - "+ englishPlaylistUri.getQueryParameter("playlistId"));
                // Notifying on failure as well lets observers of the toto table stop waiting when
                // the request fails.
                context.getContentResolver().notifyChange(CinemaContract.TotoEntry.totoUri,null,false);
            }
        });
        frenchPlaylistRequest = new JsonRequest(frenchPlaylistUri.toString(),null, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                handleResponse((JSONObject)result);

            }
            public void handleResponse(final JSONObject jsonObject){
                Log.i("Service _____", "success in toto request - "+ jsonObject.toString());
                insertTotoMovies(context,jsonObject,"french");
                context.getContentResolver().notifyChange(CinemaContract.TotoEntry.totoUri,null,false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // log the playlist only, the URL carries the API key
                Log.i("Service _____", "error in toto request - "+ frenchPlaylistUri.getQueryParameter("playlistId"));
                context.getContentResolver().notifyChange(CinemaContract.TotoEntry.totoUri,null,false);
            }
        });
        englishPlaylistRequest.setShouldCache(false);
        frenchPlaylistRequest.setShouldCache(false);
        VolleyQueue.getInstance(context).addToRequestQueue(englishPlaylistRequest);
        VolleyQueue.getInstance(context).addToRequestQueue(frenchPlaylistRequest);



    }


    /**
     * Handles the person response requested by fetchPopularMovies, parsing its movie credits with
     * parseCastMovies and the genre names resource. Apart from the parser it follows the same
     * steps as insertMovieResponse: insert, then notify about the movie found by the first row's
     * timestamp.
     */
    void insertMovieResults(final JSONObject jsonObject, final String listType){

        ContentValues[] contentValuesArray;
        try {
            contentValuesArray = TmdbParser.parseCastMovies(jsonObject,listType,getContext().getString(R.string.movies_genres_names));
            // An empty parse result skips the insert, the notification and the count log.
            if(contentValuesArray.length>0){

            // The first row's "mov_timestamp" is kept so that, after the insert, the matching
            // stored movie can be looked up for the notification.
            long latestMovieTimestamp = contentValuesArray[0].getAsLong("mov_timestamp");
            Log.i("movies json", listType + "__________ ArrayList size is: " + contentValuesArray.length);
            // add all the movies info to the database
            int updateCount = getContext().getContentResolver().bulkInsert(MovieEntry.moviesUri, contentValuesArray);

            if (updateCount > 0) {
                NotificationHelper notificationHelper = new NotificationHelper();
                CinemaDbHelper dbHelper = new CinemaDbHelper(getContext().getApplicationContext());
                // findMovieByTimestamp reads back the movie inserted from the first parsed row,
                // and notifyCollectionUpdate receives it together with the inserted count and list
                // type.
                TvShow cinemaMovie = dbHelper.findMovieByTimestamp(latestMovieTimestamp);
                notificationHelper.notifyCollectionUpdate(getContext().getApplicationContext(),cinemaMovie,updateCount,listType);
            }
                Log.i("movies json", listType + "__________ inserted movies count is: " + updateCount);
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; other exceptions from parsing, insertion or the
            // notification step reach the Volley response callback.
            e.printStackTrace();
            Log.e("ServerASync- eroor :", "___________ JSONException: JSON parsing exception");
        }
    }
    /**
     * Stores a TMDB list response such as popular, upcoming or a Bollywood list under the given
     * list type, using parseMovieList, then notifies with the movie whose timestamp matches the
     * first parsed row.
     */
    void insertMovieResponse(final JSONObject jsonObject, final String listType){
        ContentValues[] contentValuesArray;
        try {
            contentValuesArray = TmdbParser.parseMovieList(jsonObject,listType,getContext().getString(R.string.movies_genres_names));
            if(contentValuesArray.length>0){

            long latestMovieTimestamp = contentValuesArray[0].getAsLong("mov_timestamp");
            Log.i("movies json", listType + "__________ ArrayList size is: " + contentValuesArray.length);
            // add all the movies info to the database
            int updateCount = getContext().getContentResolver().bulkInsert(MovieEntry.moviesUri, contentValuesArray);

            if(updateCount > 0){
                NotificationHelper notificationHelper = new NotificationHelper();
                CinemaDbHelper dbHelper = new CinemaDbHelper(getContext().getApplicationContext());
                TvShow cinemaMovie = dbHelper.findMovieByTimestamp(latestMovieTimestamp);
                notificationHelper.notifyCollectionUpdate(getContext().getApplicationContext(),cinemaMovie,updateCount,listType);
            }
                Log.i("movies json", listType + "__________ inserted movies count is: " + updateCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("ServerASync- eroor :", "___________ JSONException: JSON parsing exception");
        }
    }

    /**
     * Runs each time the framework starts a sync for this account. Every fetch method only queues
     * requests, so this method returns quickly and the database is updated later as responses
     * arrive.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Log.d(logTag,"cine Starting sync");

        // The movie lists are gated by their refresh timestamps, while the Bollywood lists and TV
        // shows are requested on every pass.
        updateMoviesIfDue();
        fetchBollywoodLists();
        fetchBollywoodTvShows();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        final int firstBolly = prefs.getInt("first_bolly", 0);
        // "first_bolly" is set to 1 only from the india_pop page 2 response handler, so playlists
        // are skipped until that response has been stored.
        if (firstBolly != 0) {
            fetchYoutubePlaylists(getContext());
        }


    }
}
