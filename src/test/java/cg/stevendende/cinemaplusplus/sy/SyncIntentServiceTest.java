/*
 * Runs SyncIntentService against the ApiServer that AppStart.serve starts, then checks what the
 * service stored, through the content resolver, or showed on screen. Each test builds the intent
 * for one action, starts the service through AppStart.whileRequests, and reads the results back
 * with queries or by opening TotoActivity. The server is started before every test and stopped
 * after it, so each test has its own.
 */
package cg.stevendende.cinemaplusplus.sy;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cg.stevendende.cinemaplusplus.AppStart;
import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.PeopleEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.ReviewEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.TrailerEntry;
import cg.stevendende.cinemaplusplus.ui.TotoActivity;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    /**
     * Set in setUp and stopped in tearDown, so there is one per test.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.serve();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start(Intent intent) {
        // Creates the service and delivers the intent as a single start command, wrapped in
        // AppStart.whileRequests like every start here.
        AppStart.whileRequests(() -> Robolectric.buildService(SyncIntentService.class, intent).create().startCommand(0, 1));
    }

    private String one(Cursor c) {
        try (Cursor cursor = c) {
            // Fails the test on an empty result instead of reading a missing row.
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    @Test
    public void movieUpdateStoresDetailsTrailersReviewsAndCredits() {
        ContentValues movie = new ContentValues();
        movie.put("_id", 101);
        // The text columns only need non-null values, so they share one; through mov_collection
        // this also puts the row in popular.
        for (String column : new String[]{"mov_title", "mov_origin_title", "mov_rel_date", "mov_overview",
                "mov_categories", "mov_img_poster", "mov_img_backdrop", "mov_origin_language", "mov_collection"}) {
            movie.put(column, "popular");
        }
        movie.put("mov_rating", 7.9);
        movie.put("mov_votes_count", 4210);
        // Stores the row that the update URI below names.
        resolver.bulkInsert(MovieEntry.moviesUri, new ContentValues[]{movie});

        // The action selects the movie update, and the movie URI given as data names id 101.
        start(new Intent("cg.stevendende.cinemaplusplus.updatemovie", MovieEntry.buildMovieUri(101), app, SyncIntentService.class));

        // Neither value is in the inserted row, so both come from the details the sync fetched.
        assertEquals("Home is one orbit away.", one(resolver.query(MovieEntry.buildMovieUri(101),
                new String[]{"mov_tagline"}, null, null, null)));
        // The production team is stored as JSON text, so the test looks for the director pair
        // inside it.
        assertTrue(one(resolver.query(MovieEntry.buildMovieUri(101), new String[]{"mov_production_team"},
                null, null, null)).contains("\"director\":\"Nora Quinn\""));
        try (Cursor trailers = resolver.query(TrailerEntry.buildTrailersUri(101), null, null, null, null);
             Cursor reviews = resolver.query(ReviewEntry.buildReviewsUri(101), null, null, null, null)) {
            // Trailers and reviews are stored in their own tables and are read back by movie id.
            assertEquals(3, trailers.getCount());
            assertEquals(2, reviews.getCount());
        }
        // cast and crew, one row per person
        assertEquals("Commander Ada Voss", one(resolver.query(PeopleEntry.buildPeopleUriWithPath("101"),
                new String[]{"p_character"}, "p_id = ?", new String[]{"1001"}, null)));
        // Cast rows carry a character and crew rows a job, both under the movie's path.
        assertEquals("Director", one(resolver.query(PeopleEntry.buildPeopleUriWithPath("101"),
                new String[]{"p_job"}, "p_id = ?", new String[]{"1006"}, null)));
    }

    @Test
    public void playlistUpdateStoresThePlaylistsThatTheirScreenLists() {
        // The playlist update takes no data URI.
        start(new Intent("cg.stevendende.cinemaplusplus.totoupdate", null, app, SyncIntentService.class));

        // The extra selects the french playlist type for the screen.
        Activity screen = AppStart.follow(new Intent(app, TotoActivity.class)
                .putExtra("com.example.cinemaplusplus.collection.toto", "french"));
        ListView list = screen.findViewById(R.id.totoList);
        // The screen lists the 4 stored entries of that type, and the first entry's title sits in
        // text1.
        assertEquals(4, list.getAdapter().getCount());
        TextView first = list.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals("L'été du sel - Bande-annonce", first.getText().toString());
    }
}
