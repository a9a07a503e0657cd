/*
 * Volley success listener for the device-language movie request. It keeps the service and the
 * movie URI, and for each response it posts a DelayedMovieUpdate that runs one second later on the
 * looper of the thread that received the response.
 */
package cg.stevendende.cinemaplusplus.sy;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

import com.android.volley.Response;

class PopularMoviesListener implements Response.Listener{
    final Uri uri;
    final SyncIntentService service;

    PopularMoviesListener(SyncIntentService syncService,Uri uri){
        service=syncService;
        this.uri=uri;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request delivers a JSONObject, as JsonRequest is used here.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        Log.i("Service _____Fr", "success in popularMovies - " + response.toString());
        // Store the localized details one second later
        new Handler().postDelayed(
                new DelayedMovieUpdate(this,response),
                1000L);
    }
}
