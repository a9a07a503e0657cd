/*
 * Fetches a movie's details, videos, reviews and credits from the TMDB API with Volley and writes
 * them through the content resolver. onHandleIntent chooses the work by action. The update-movie
 * action queues an English details request unless credits fetching is flagged, and always queues a
 * request in the device language. A second action starts the sync adapter's YouTube playlist
 * fetch. Every response ends in storeMovieDetails, which either updates the movie row and inserts
 * trailers and reviews, or inserts cast and crew and stores crew summaries. Credits are requested
 * only while the database holds no people for the movie.
 */
package cg.stevendende.cinemaplusplus.sy;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.PeopleEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.ReviewEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.TrailerEntry;
import cg.stevendende.cinemaplusplus.data.CinemaDbHelper;

import java.util.Locale;

import app.movie.TmdbParser;

import network.JsonRequest;
import network.VolleyQueue;

import app.sync.MovieSyncAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SyncIntentService extends IntentService {
    /**
     * Read from the update intent. When true, the English details request is skipped and credits
     * may be queued along with the device-language request.
     */
    boolean fetchCredits=false;
    private String language="en";
    /**
     * Created anew for each intent that has an action, before any request is built; both update
     * methods use it to count the people stored for a movie.
     */
    CinemaDbHelper dbHelper;

    /**
     * TMDB image size path segments, such as w185 for an image 185 pixels wide.
     */
    static public String posterW92="w92";
    static public String posterW185="w185";
    static public String posterW300="w300";
    static public String posterW500="w500";
    static public String profileW45="w45";
    static public String profileW185="w185";
    static public String castW185="w185";
    static public String backdropW780="w780";
    static public String backdropW1280="w1280";
    // sizes the lists, the gallery download and the wallpaper ask for
    static public String posterSize="w185";
    static public String profileSize="w185";
    static public String gallerySize="original";
    static public String wallpaperSize="w1280";

    public SyncIntentService() {
        super("cg.stevendende.cinemaplusplus.syncservice");
    }

    /**
     * Queues an English details request with videos and reviews appended, and a separate credits
     * request when no people rows exist yet. The movie id is the URI's last path segment. Both
     * handlers store with fullStore false; the details handler passes fromCredits false and the
     * credits handler passes true.
     */
    private void updateMovie(final Uri uri) {

        // For a URI ending in /550 this builds .../3/movie/550 with language=en and
        // append_to_response=videos,reviews.
        Uri builtUri = Uri.parse("https://api.themoviedb.org/3/movie/" + uri.getLastPathSegment())
                .buildUpon()
                .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                .appendQueryParameter("language", "en")
                .appendQueryParameter("append_to_response", "videos,reviews")
                .build();

        // The credits URL sends no language parameter, only append_to_response=credits.
        Uri builtUriCredits = Uri.parse("https://api.themoviedb.org/3/movie/" + uri.getLastPathSegment())
                .buildUpon()
                .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                .appendQueryParameter("append_to_response", "credits")
                .build();
        Request requestCredits = new JsonRequest(builtUriCredits.toString(), null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleCreditsResponse((JSONObject) response);
                    }

                    public void handleCreditsResponse(JSONObject response) {
                        Log.i("Service___credits", "success in specific movie update - id=" + uri.getLastPathSegment());
                        storeMovieDetails(response, MovieEntry.getMovieId(uri), true, false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Service___credits", "error in specific request id=" + uri.getLastPathSegment());
            }
        });
        Request jsObjRequest = new JsonRequest(builtUri.toString(), null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleDetailsResponse((JSONObject) response);
                    }

                    public void handleDetailsResponse(JSONObject response) {
                        Log.i("Service _____", "success in specific movie update - id=" + uri.getLastPathSegment());
                        storeMovieDetails(response, MovieEntry.getMovieId(uri), false, false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Service _____", "error in specific request id=" + uri.getLastPathSegment());
            }
        });
        // Caching is turned off so each update fetches fresh data instead of reusing a Volley
        // cache entry.
        requestCredits.setShouldCache(false);
        jsObjRequest.setShouldCache(false);
        VolleyQueue.getInstance(this).addToRequestQueue(jsObjRequest);
        // Credits are queued only when countPeopleForMovie returns 0, so repeated updates do not
        // insert the cast a second time.
        if (dbHelper.countPeopleForMovie("" + MovieEntry.getMovieId(uri)) == 0) {
            VolleyQueue.getInstance(this).addToRequestQueue(requestCredits);
            Log.i("Service_", " Casts count = 0 , requesting casts");
        }
    }

    /**
     * Requests the same details in the device's language through PopularMoviesListener, which
     * stores them one second later with fullStore true. If fetchCredits is set, it also queues a
     * credits request, again only when no people are stored for the movie.
     */
    private void updateMovieInDeviceLanguage(final Uri uri) {
        // getLanguage gives a language code, e.g. fr on a French device, which is sent as the
        // language parameter.
        String defaultLocale = Locale.getDefault().getLanguage();
        Uri builtUri = Uri.parse("https://api.themoviedb.org/3/movie/" + uri.getLastPathSegment())
                .buildUpon()
                .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                .appendQueryParameter("language", defaultLocale)
                .appendQueryParameter("append_to_response", "videos,reviews")
                .build();
        Request jsObjRequest = new JsonRequest(builtUri.toString(), null,
                new PopularMoviesListener(this, uri), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Service _____Fr", "error in popularMovies request");
            }
        });
        jsObjRequest.setShouldCache(false);
        VolleyQueue.getInstance(this).addToRequestQueue(jsObjRequest);
        if (fetchCredits) {
            Uri builtUriCredits = Uri.parse("https://api.themoviedb.org/3/movie/" + uri.getLastPathSegment())
                    .buildUpon()
                    .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                    .appendQueryParameter("append_to_response", "credits")
                    .build();
            Request requestCredits = new JsonRequest(builtUriCredits.toString(), null,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            handleCreditsResponse((JSONObject) response);
                        }

                        public void handleCreditsResponse(JSONObject response) {
                            Log.i("Service___credits", "success in specific movie update - id=" + uri.getLastPathSegment());
                            storeMovieDetails(response, MovieEntry.getMovieId(uri), true, false);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Service___credits", "error in specific request id=" + uri.getLastPathSegment());
                }
            });
            requestCredits.setShouldCache(false);
            // Same empty-people check as in updateMovie, so the cast is inserted only once.
            if (dbHelper.countPeopleForMovie("" + MovieEntry.getMovieId(uri)) <= 0) {
                VolleyQueue.getInstance(this).addToRequestQueue(requestCredits);
                Log.i("Service_", " Casts count = 0 ");
            }
        }
    }

    /**
     * Writes one response for movie requestId. With fromCredits false, it parses movie columns,
     * passing fullStore to the parser, updates the movie row, bulk-inserts trailers and reviews,
     * and returns. With fromCredits true, it bulk-inserts cast and then crew as people rows, and
     * updates the movie row with any non-empty production-team and crew strings. A JSONException
     * is logged and stops the remaining writes; earlier writes stay.
     */
    void storeMovieDetails(JSONObject response, long requestId, boolean fromCredits, boolean fullStore) {
        ContentValues[] toInsert;
        try {
            if (!fromCredits) {
                ContentValues contentValues = TmdbParser.parseMovieDetails(response, fullStore);
                Uri theMovie = MovieEntry.buildMovieUri(requestId);
                getContentResolver().update(theMovie, contentValues, null, null);

                toInsert = TmdbParser.parseTrailers(response, requestId);
                Log.i("specific json", requestId + "__________trailers array size is: " + toInsert.length);
                getContentResolver().bulkInsert(TrailerEntry.buildTrailersUri(requestId), toInsert);
                toInsert = TmdbParser.parseReviews(response, requestId);
                Log.i("specific json", requestId + "__________ Reviews array size is: " + toInsert.length);
                getContentResolver().bulkInsert(ReviewEntry.buildReviewsUri(requestId), toInsert);
                // Returning here keeps the details path from reaching the credits parsing below.
                return;
            }
            toInsert = TmdbParser.parseCredits(response, requestId, "cast");
            Log.i("specific json", requestId + "__________credits(casts) aray size is: " + toInsert.length);
            // lines is the row count that bulkInsert reports; it is logged next to the parsed
            // array size.
            int lines = getContentResolver().bulkInsert(PeopleEntry.buildPersonUri(requestId), toInsert);
            Log.i("specific json  casts", lines + " credits inserted");
            toInsert = TmdbParser.parseCredits(response, requestId, "crew");
            Log.i("specific json", requestId + "__________credits(crew) aray size is: " + toInsert.length);
            getContentResolver().bulkInsert(PeopleEntry.buildPersonUri(requestId), toInsert);

            // Parse production team and crew data
            try {
                // The inner catch means a failure while building crew summaries only logs, and the
                // people rows already inserted remain.
                String productionTeam = TmdbParser.extractCrewJobs(response);
                String crewMembers = TmdbParser.extractKeyCrew(response);

                ContentValues movieCrewData = new ContentValues();

                if (!productionTeam.isEmpty()) {
                    movieCrewData.put("mov_production_team", productionTeam);
                }

                if (!crewMembers.isEmpty()) {
                    movieCrewData.put("mov_crew_members", crewMembers);
                    // The crew string is also kept in preferences, keyed by the movie id.
                    app.movie.PrefsHelper.saveCrewJson(this, requestId, crewMembers);
                }

                // The movie row is updated only when at least one crew column was set, so an empty
                // ContentValues is never sent.
                if (movieCrewData.size() > 0) {
                    Uri movieUri = MovieEntry.buildMovieUri(requestId);
                    getContentResolver().update(movieUri, movieCrewData, null, null);
                    Log.i("specific json", requestId + "__________crew data stored");
                }
            } catch (Exception e) {
                Log.e("specific json", "Failed to parse crew data for movie " + requestId + ": " + e.getMessage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("ServerASync- eroor :", "___________ JSONException: JSON parsing exception");
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without an action is only logged.
        if(intent.getAction() != null) {
            // dbHelper must exist before either update method calls countPeopleForMovie.
            dbHelper = new CinemaDbHelper(getApplicationContext());
            if (intent.getAction().equals("cg.stevendende.cinemaplusplus.updatemovie")) {
                Log.i("Service______En", intent.getData().toString());
                // The boolean under this extra picks the path: false sends both the English and
                // device-language requests, true sends only the device-language one, plus credits
                // if none are stored.
                fetchCredits = intent.getBooleanExtra("cg.stevendende.cinemaplusplus.extra.uri", false);
                if (!fetchCredits)
                    updateMovie(intent.getData());
                updateMovieInDeviceLanguage(intent.getData());
            } else if (intent.getAction().equals("cg.stevendende.cinemaplusplus.totoupdate")) {
                Log.i("Service toto", "toto imediat update");
                // The second action hands off to the sync adapter's static playlist fetch, with
                // this service as the context.
                MovieSyncAdapter.fetchYoutubePlaylists(this);
            }
        }else     Log.e("SyncIntentService", "_______________ intent has no ation, null");

        language=getResources().getConfiguration().locale.getLanguage();
    }

}
