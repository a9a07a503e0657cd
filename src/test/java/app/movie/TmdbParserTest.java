/*
 * Checks TmdbParser's JSON to ContentValues conversion: genre ids to names, fallbacks for TV-show
 * fields, dropped entries and keys for missing data, and the order and shape of a movie's credit
 * rows.
 */
package app.movie;

import android.content.ContentValues;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TmdbParserTest {

    /**
     * Genre table in TMDB's id and name form, used to turn genre ids into names.
     */
    private static final String GENRES = "[{\"id\":12,\"name\":\"Adventure\"},{\"id\":28,\"name\":\"Action\"},{\"id\":18,\"name\":\"Drama\"}]";

    @Test
    public void genreNamesFollowTheIdsAndSkipUnknownOnes() {
        // 28 gives Action, 99 is not in the table and is skipped, 12 gives Adventure; names are
        // joined with ", " in id order. Text that is not JSON gives an empty string.
        assertEquals("Action, Adventure", TmdbParser.genreNames("[28,99,12]", GENRES));
        assertEquals("", TmdbParser.genreNames("not json", GENRES));
    }

    @Test
    public void missingFieldsFallBackOrDropTheEntry() throws Exception {
        // a TV show has name and first_air_date instead of title and release_date
        ContentValues tv = TmdbParser.parseMovieList(new JSONObject("{\"results\":[{\"id\":301,\"name\":\"Gali\","
                + "\"original_name\":\"Gali\",\"first_air_date\":\"2018-03-12\",\"poster_path\":\"/p.jpg\","
                + "\"backdrop_path\":null,\"overview\":\"\",\"original_language\":\"hi\",\"vote_average\":8,"
                + "\"vote_count\":120,\"popularity\":25.4,\"adult\":false,\"genre_ids\":[18]}]}"), "bolly_tv_pop", GENRES)[0];
        // The TV entry's title comes from name, its date from first_air_date, its genre ids [18]
        // become "Drama", and the collection argument is stored as given.
        assertEquals("Gali", tv.getAsString("mov_title"));
        assertEquals("2018-03-12", tv.getAsString("mov_rel_date"));
        assertEquals("Drama", tv.getAsString("mov_categories"));
        assertEquals("bolly_tv_pop", tv.getAsString("mov_collection"));
        // a credit without a title is dropped; a playlist item without description has no t_desc
        assertEquals(0, TmdbParser.parseCastMovies(new JSONObject("{\"movie_credits\":{\"cast\":[{\"id\":1}]}}"),
                "srk", GENRES).length);
        ContentValues clip = TmdbParser.parsePlaylistItems(new JSONObject("{\"items\":[{\"snippet\":{\"title\":\"T\","
                + "\"publishedAt\":\"2023-08-02T12:00:00Z\",\"description\":\"\",\"resourceId\":{\"videoId\":\"k\"}}}]}"),
                "english")[0];
        // An empty description leaves no t_desc key in the row.
        assertFalse(clip.containsKey("t_desc"));
        // The date part of publishedAt is stored as DeviceUtils.formatDate formats it with a null
        // second argument.
        assertEquals(DeviceUtils.formatDate("2023-08-02", null), clip.getAsString("t_pubdate"));
    }

    @Test
    public void creditsHoldTheCastThenOneDirectorWriterAndProducer() throws Exception {
        JSONObject movie = new JSONObject("{\"credits\":{\"cast\":[{\"id\":1001,\"cast_id\":1,\"name\":\"Elena\","
                + "\"character\":\"Ada\",\"profile_path\":\"/e.jpg\",\"order\":0,\"credit_id\":\"c1\"}],"
                + "\"crew\":[{\"id\":1007,\"name\":\"Ravi\",\"job\":\"Writer\",\"profile_path\":null,\"credit_id\":\"c4\"},"
                + "{\"id\":1006,\"name\":\"Nora\",\"job\":\"Director\",\"department\":\"Directing\","
                + "\"profile_path\":null,\"credit_id\":\"c2\"},{\"id\":1008,\"name\":\"Kabir\",\"job\":\"Music\","
                + "\"department\":\"Sound\",\"profile_path\":null,\"credit_id\":\"c3\"},"
                + "{\"id\":1009,\"name\":\"Mira\",\"job\":\"Screenplay\",\"profile_path\":null,\"credit_id\":\"c5\"},"
                + "{\"id\":1010,\"name\":\"Omar\",\"job\":\"Producer\",\"profile_path\":null,\"credit_id\":\"c6\"}]}}");

        // the cast, then one director, one writer and one producer
        ContentValues[] credits = TmdbParser.parseCredits(movie, 101, "cast");
        // One cast row plus three of the five crew entries; the Music and Screenplay entries are
        // absent. The crew rows keep the array's order: writer 1007 at index 1, then the director,
        // then the producer.
        assertEquals(4, credits.length);
        assertEquals("Ada", credits[0].getAsString("p_character"));
        // movie_id holds the movie id followed by "#", here "101#".
        assertEquals("101#", credits[0].getAsString("movie_id"));
        // Cast rows carry no p_job.
        assertNull(credits[0].getAsString("p_job"));
        assertEquals(1007L, (long) credits[1].getAsLong("p_id"));
        assertEquals("Director", credits[2].getAsString("p_job"));
        // The director's row gets p_order 1000.
        assertEquals(1000, (int) credits[2].getAsInteger("p_order"));
        assertEquals("Producer", credits[3].getAsString("p_job"));
    }
}
