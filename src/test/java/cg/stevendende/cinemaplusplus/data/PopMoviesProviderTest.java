/*
 * Exercises PopMoviesProvider through a Robolectric content resolver: each test writes rows with
 * bulkInsert or insert on contract URIs and reads them back with query. The movie helper builds
 * complete rows, so only id, title, poster and collection vary between calls. The tests cover
 * counting of new rows, merging of collections on repeated inserts, ordering of rows without a
 * poster, paging of the toto table, separate argument handling for the movie and people URIs, and
 * reading a stored movie back through CinemaDbHelper.
 */
package cg.stevendende.cinemaplusplus.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.TvShow;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.PeopleEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.TotoEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PopMoviesProviderTest {

    /**
     * The application's resolver, set up again with the Robolectric environment before each test;
     * queries on it reach the provider registered in setUp.
     */
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registering the provider under this authority routes the resolver calls below on that
        // authority to a PopMoviesProvider instance.
        Robolectric.setupContentProvider(PopMoviesProvider.class, "cg.example.cinemaplusplus");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Every row gets rating 7.0, 10 votes and timestamp 1000, so rows built here differ only in
     * the four arguments; the last test looks a movie up by that timestamp.
     */
    static ContentValues movie(long id, String title, String poster, String collection) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("mov_title", title);
        v.put("mov_origin_title", title);
        v.put("mov_rating", 7.0);
        v.put("mov_votes_count", 10);
        v.put("mov_rel_date", "2020-01-01");
        v.put("mov_overview", "About " + title);
        v.put("mov_categories", "[18]");
        v.put("mov_img_poster", poster);
        v.put("mov_img_backdrop", "/b.jpg");
        v.put("mov_origin_language", "en");
        v.put("mov_collection", collection);
        v.put("mov_timestamp", 1000L);
        return v;
    }

    /**
     * Expects the id to be stored: the first row is read without checking what moveToFirst
     * returns.
     */
    private String collectionOf(long id) {
        try (Cursor c = resolver.query(MovieEntry.moviesUri, new String[]{"mov_collection"},
                "_id = ?", new String[]{"" + id}, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void bulkInsertCountsNewRowsAndMergesTheCollectionOfAKnownMovie() {
        // A first insert of id 1 counts as one new row.
        assertEquals(1, resolver.bulkInsert(MovieEntry.moviesUri,
                new ContentValues[]{movie(1, "Alpha", "/a.jpg", "popular")}));
        // Id 1 is already stored, so only id 2 counts: the result is 1, not 2, even though both
        // rows are applied.
        assertEquals(1, resolver.bulkInsert(MovieEntry.moviesUri, new ContentValues[]{
                movie(1, "Alpha", "/a.jpg", "top_rated"), movie(2, "Beta", "/b.jpg", "top_rated")}));
        resolver.bulkInsert(MovieEntry.moviesUri, new ContentValues[]{movie(1, "Alpha", "/a.jpg", "popular")});

        // Trace: popular, then top_rated appended, gives populartop_rated; the third insert's
        // popular is already contained, so the value stays the same.
        assertEquals("populartop_rated", collectionOf(1));
        try (Cursor all = resolver.query(MovieEntry.moviesUri, new String[]{"_id"}, null, null, null)) {
            // Repeated inserts update in place: three calls with two distinct ids leave two rows.
            assertEquals(2, all.getCount());
        }
    }

    @Test
    public void moviesWithoutAPosterComeLast() {
        // Both an empty string and the text null count as no poster.
        resolver.bulkInsert(MovieEntry.moviesUri, new ContentValues[]{
                movie(1, "NoPoster", "", "popular"), movie(2, "NullPoster", "null", "popular"),
                movie(3, "Poster", "/p.jpg", "popular")});
        // There is no selection, only a pattern argument, so the provider is expected to supply
        // the collection filter that uses it.
        try (Cursor c = resolver.query(MovieEntry.moviesUri, new String[]{"mov_title"}, null,
                new String[]{"%popular%"}, null)) {
            c.moveToFirst();
            assertEquals("Poster", c.getString(0));
        }
        // All ratings are 7.0, so the caller's order cannot decide the result; the poster row
        // coming first shows that the no-poster rule still applies when a sort order is given.
        try (Cursor c = resolver.query(MovieEntry.moviesUri, new String[]{"mov_title"}, null,
                new String[]{"%popular%"}, "mov_rating DESC")) {
            c.moveToFirst();
            assertEquals("Poster", c.getString(0));
        }
    }

    @Test
    public void totoPagesHold25RowsNewestFirst() {
        // No _id is set, so the table assigns the ids: 1 to 30 in insert order.
        ContentValues[] rows = new ContentValues[30];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ContentValues();
            rows[i].put("t_movkey", "key" + i);
            rows[i].put("t_title", "Clip " + i);
            rows[i].put("t_type", "hindi");
        }
        assertEquals(30, resolver.bulkInsert(TotoEntry.totoUri, rows));

        // With its third argument set to 0, the query returns a first page of 25 rows.
        try (Cursor first = resolver.query(TotoEntry.buildTotoKeyUri("hindi", 1, 0, 0),
                new String[]{"_id"}, null, null, null)) {
            assertEquals(25, first.getCount());
            first.moveToFirst();
            // Newest first: the page starts at id 30 and ends 24 ids later, at 6.
            assertEquals(30, first.getLong(0));
            first.moveToLast();
            assertEquals(6, first.getLong(0));
        }
        // Passing 6, the last id of the first page, yields 5 rows, which is the 30 less the 25
        // already seen.
        try (Cursor more = resolver.query(TotoEntry.buildTotoKeyUri("hindi", 1, 6, 0),
                new String[]{"_id"}, null, null, null)) {
            assertEquals(5, more.getCount());
        }
    }

    private static ContentValues person(long id, String movieId, String character) {
        ContentValues v = new ContentValues();
        v.put("p_id", id);
        v.put("p_name", "Person " + id);
        v.put("p_character", character);
        v.put("movie_id", movieId);
        return v;
    }

    /**
     * Closes the cursor after counting, so a query can be counted inline without being kept open.
     */
    private int count(Cursor cursor) {
        try (Cursor c = cursor) {
            return c.getCount();
        }
    }

    @Test
    public void movieAndPeopleRoutesTakeTheirOwnArguments() {
        resolver.bulkInsert(MovieEntry.moviesUri, new ContentValues[]{
                movie(1, "Alpha", "/a.jpg", "popular"), movie(2, "Beta", "/b.jpg", "popular")});
        // a selection without placeholders gets no pattern bound to it
        assertEquals(2, count(resolver.query(MovieEntry.moviesUri, null, "mov_rating > 5", null, null)));

        // inserting a stored movie through the plain movies URI updates its row
        ContentValues again = movie(1, "Alpha", "/a.jpg", "popular");
        again.put("mov_rating", 9.0);
        // A stored id returns null instead of a new row URI, yet the changed rating is saved: one
        // row now matches rating 9.
        assertNull(resolver.insert(MovieEntry.moviesUri, again));
        assertEquals(1, count(resolver.query(MovieEntry.moviesUri, null, "mov_rating = 9", null, null)));

        // a person's URI lists that person's characters once each
        resolver.bulkInsert(PeopleEntry.buildPersonUri(1), new ContentValues[]{
                person(10, "1", "Ada"), person(11, "1", "Ben")});
        resolver.bulkInsert(PeopleEntry.buildPersonUri(2), new ContentValues[]{person(10, "2#", "Ada again")});
        // Person 10 has a character under movie 1 and another under 2#, so its URI lists those 2
        // rows.
        assertEquals(2, count(resolver.query(PeopleEntry.buildPersonUri(10), null, null, null, null)));
    }

    @Test
    public void theMovieFoundByItsTimestampKeepsItsPoster() {
        resolver.bulkInsert(MovieEntry.moviesUri, new ContentValues[]{movie(1, "Alpha", "/a.jpg", "popular")});
        // Reads through CinemaDbHelper rather than the provider, so the test relies on both using
        // the same database; 1000 is the timestamp that movie() sets.
        TvShow found = new CinemaDbHelper(RuntimeEnvironment.getApplication()).findMovieByTimestamp(1000L);
        assertEquals("/a.jpg", found.getPosterPath());
    }
}
