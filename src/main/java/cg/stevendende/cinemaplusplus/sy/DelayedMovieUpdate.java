/*
 * Runnable posted by PopularMoviesListener after a delay that writes the response it holds into
 * storage through the listener's service.
 */
package cg.stevendende.cinemaplusplus.sy;

import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;

import org.json.JSONObject;

class DelayedMovieUpdate implements Runnable{
    final PopularMoviesListener listener;
    final JSONObject response;

    DelayedMovieUpdate(PopularMoviesListener listener,JSONObject response){
        this.listener = listener;
        this.response=response;
    }

    @Override
    public void run() {
        // Passes fromCredits false and fullStore true, so storeMovieDetails takes its details,
        // trailers and reviews branch for the movie id taken from the listener's URI.
        listener.service.storeMovieDetails(response,
                MovieEntry.getMovieId(listener.uri), false, true);
    }
}
