/*
 * Runs MovieCursorTask on a cursor from the real movie provider and checks that the TvShow it
 * delivers comes from the cursor's first row and that the task closes the cursor.
 */
package app.movie;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.model.TvShow;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import cg.stevendende.cinemaplusplus.data.PopMoviesProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovieCursorTaskTest {

    /**
     * Builds one row for the movie table, with the favourite flag written to mov_fav_local; the
     * other values are the same for every call.
     */
    static ContentValues movie(long id, String title, int favourite) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("mov_title", title);
        v.put("mov_origin_title", title);
        v.put("mov_rating", 7.5);
        v.put("mov_votes_count", 10);
        v.put("mov_rel_date", "2020-01-01");
        v.put("mov_overview", "About " + title);
        v.put("mov_categories", "[18]");
        v.put("mov_img_poster", "/p.jpg");
        v.put("mov_img_backdrop", "/b.jpg");
        v.put("mov_origin_language", "en");
        v.put("mov_collection", "popular");
        v.put("mov_fav_local", favourite);
        return v;
    }

    @Test
    public void readsTheFirstRowOfAStoreCursorAndClosesIt() {
        // Registers PopMoviesProvider under this authority so the resolver calls on moviesUri
        // below reach it.
        Robolectric.setupContentProvider(PopMoviesProvider.class, "cg.example.cinemaplusplus");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.bulkInsert(MovieEntry.moviesUri, new ContentValues[]{movie(550, "Fight Club", 1), movie(551, "Second", 0)});
        // Sorted by _id ascending so movie 550 is the first row the task reads.
        Cursor cursor = resolver.query(MovieEntry.moviesUri, null, null, null, "_id ASC");
        List<TvShow> results = new ArrayList<>();
        MovieCursorTask task = new MovieCursorTask() {
            @Override
            protected void onPostExecute(TvShow tvShow) {
                results.add(tvShow);
            }
        };

        // The Runnable::run executor runs the background work on the calling thread, while
        // onPostExecute is posted to the main looper, so the looper must be idled before results
        // holds anything.
        task.executeOnExecutor(Runnable::run, cursor, "key");
        shadowOf(Looper.getMainLooper()).idle();

        TvShow show = results.get(0);
        assertEquals(550, show.getId());
        assertEquals("Fight Club", show.getTitle());
        // The task puts the mov_collection value, here "popular", into the show's imdb id field.
        assertEquals("popular", show.getImdbId());
        assertEquals(7.5f, show.getRating(), 0.001f);
        // mov_fav_local 1 becomes watched true.
        assertTrue(show.getWatched());
        assertTrue(cursor.isClosed());
    }
}
