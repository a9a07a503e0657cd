/*
 * Robolectric tests of the search screen and the favourites screen of MainActivity. Each test
 * fills the content provider through the movie and person helpers, launches the app through
 * AppStart, and drives it with AppStart's search, query, tab and settle helpers; the online tests
 * first start a server with AppStart.serve(). Rows are read from the RecyclerView of the ViewPager
 * page shown, each name through whichever of three title ids its layout has. stored reads one
 * column back from the provider to check what a tap on a heart wrote. A tap is checked through the
 * activity intent Robolectric records, whose parcelable extra carries the opened movie's or
 * person's id.
 */
package cg.stevendende.cinemaplusplus;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.details.CollectionsMovieFragment;
import app.details.CollectionsPeopleFragment;
import app.model.Movie;
import app.model.TvShow;
import app.movie.PrefsHelper;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.PeopleEntry;
import cg.stevendende.cinemaplusplus.ui.DetailsActivity;
import server.ApiServer;

import static cg.stevendende.cinemaplusplus.AppStart.awaitList;
import static cg.stevendende.cinemaplusplus.AppStart.find;
import static cg.stevendende.cinemaplusplus.AppStart.query;
import static cg.stevendende.cinemaplusplus.AppStart.search;
import static cg.stevendende.cinemaplusplus.AppStart.settle;
import static cg.stevendende.cinemaplusplus.AppStart.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search and the favourite movies and people, reached from the hub as the app starts it; a tap on a
 * movie opens its details screen, on a person the person screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndFavoritesTest {

    /**
     * One resolver shared by every helper, taken from the Robolectric application.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * favorite goes into mov_fav_local, where 1 marks a favourite and 0 does not; every movie
     * inserted here belongs to the "popular" collection.
     */
    private void movie(long id, String title, int favorite) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("mov_title", title);
        v.put("mov_origin_title", title);
        v.put("mov_rel_date", "2020-01-02");
        v.put("mov_rating", 7.0);
        v.put("mov_votes_count", 10);
        v.put("mov_overview", "About " + title);
        v.put("mov_categories", "Drama");
        v.put("mov_img_poster", "/p.jpg");
        v.put("mov_img_backdrop", "/b.jpg");
        v.put("mov_origin_language", "en");
        v.put("mov_collection", "popular");
        v.put("mov_fav_local", favorite);
        // Movies go in through bulkInsert with a one-element array, people through insert.
        resolver.bulkInsert(MovieEntry.moviesUri, new ContentValues[]{v});
    }

    private void person(long id, String name, int favorite) {
        ContentValues v = new ContentValues();
        v.put("p_id", id);
        v.put("p_name", name);
        v.put("movie_id", "1#");
        v.put("p_fav", favorite);
        resolver.insert(PeopleEntry.peopleUri, v);
    }

    /**
     * sql is a column name or an SQL expression; a leading "p_" picks the people rows keyed by
     * p_id, anything else the movie rows keyed by _id. It returns the first row's value as an int,
     * or -1 when no row has that id. Example: stored("mov_collection = 'popular'", "105") selects
     * the comparison itself, which SQLite returns as 1 when true and 0 when false.
     */
    private int stored(String sql, String id) {
        boolean people = sql.startsWith("p_");
        // The try-with-resources block closes the cursor whichever way the method returns.
        try (Cursor c = resolver.query(people ? PeopleEntry.buildPeopleUriWithPath("all") : MovieEntry.moviesUri,
                new String[]{sql}, (people ? "p_id" : "_id") + " = ?", new String[]{id}, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /** The page of the search or favourites tab shown. */
    private static View page(MainActivity main) {
        ViewPager pager = main.getScreen().getView().findViewById(R.id.viewPager);
        // The page is looked up from the pager's current index through the adapter's getItem.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The names on the rows of the tab shown. */
    private static List<String> rows(MainActivity main) {
        ViewGroup list = page(main).findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Only the child views attached to the list are read, so rows scrolled out of view are not
        // counted.
        for (int i = 0; i < list.getChildCount(); i++) names.add(name(list.getChildAt(i)).getText().toString());
        return names;
    }

    private static TextView name(View row) {
        // The ids are tried in this order and the first one the row has wins; a row with none of
        // them fails the test.
        for (int id : new int[]{R.id.titre, R.id.name, R.id.title}) {
            if (row.findViewById(id) != null) return row.findViewById(id);
        }
        throw new AssertionError("no name in row");
    }

    private static View row(MainActivity main, String name) {
        ViewGroup list = page(main).findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name(list.getChildAt(i)).getText().toString().equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name + " in " + rows(main));
    }

    private static String empty(MainActivity main) {
        View container = page(main).findViewById(R.id.emptyMessageContainer);
        // Returns null when the container is GONE or INVISIBLE, otherwise the message text.
        return container.getVisibility() != View.VISIBLE ? null
                : ((TextView) container.findViewById(R.id.oopsTextView)).getText().toString();
    }

    /** Taps a row and returns the id of the movie or person of the screen it opens (the details or the person screen). */
    private static long tap(MainActivity main, String name, Class<?> screen) {
        row(main, name).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // The two screens take different extras: the details screen gets a TvShow under the movie
        // key, the person screen a Movie under the people key; any screen class other than
        // DetailsActivity is read the second way.
        return screen == DetailsActivity.class ? ((TvShow) opened.getParcelableExtra("org.example.extra.movie")).getId()
                : ((Movie) opened.getParcelableExtra("org.example.cinemaplusplus.people")).getId();
    }

    @Test
    public void anOfflineQueryListsTheStoredMoviesAndPeopleWhoseNamesMatch() {
        // Three movies and two people, none of them a favourite.
        movie(1, "Harbor Lights", 0);
        movie(2, "Night Harbor", 0);
        movie(3, "Paper Moon", 0);
        person(11, "Elena Park", 0);
        person(12, "Marcus Bell", 0);
        MainActivity main = (MainActivity) AppStart.launch();

        // each word matches on its own
        search(main, "harbor park", false);
        // "harbor" matches two titles and "park" none, so the movie tab lists only the two Harbor
        // titles, in the order the list gives them.
        assertEquals(Arrays.asList("Night Harbor", "Harbor Lights"), rows(main));
        assertEquals(1, tap(main, "Harbor Lights", DetailsActivity.class));
        tab(main, 1);
        // The people tab lists only the person whose name holds "park".
        assertEquals(Arrays.asList("Elena Park"), rows(main));

        query(main, "zorro");
        // The empty message quotes the query that found nothing.
        assertEquals("No person matches \"zorro\"", empty(main));
    }

    @Test
    public void anOnlineQueryListsTheStandInResultsAndAFailureShowsTheEmptyMessage() throws Exception {
        ApiServer server = AppStart.serve();
        MainActivity main = (MainActivity) AppStart.launch();

        search(main, "el", true);
        assertEquals(Arrays.asList("Summer of Salt"), rows(main));
        tab(main, 1);
        assertEquals(Arrays.asList("Elena Park", "Marcus Bell"), rows(main));

        // With the server stopped, the next online query fails; the empty message must show and
        // the loader must end INVISIBLE.
        server.stop();
        query(main, "park");
        assertEquals("No person matches \"park\"", empty(main));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.loaderImg).getVisibility());
    }

    @Test
    public void theSwitchStateIsStoredAndTheHintsFollowIt() {
        MainActivity main = (MainActivity) AppStart.launch();
        // the app bar's search field opens search
        main.findViewById(R.id.action_search).performClick();
        // The search screen is a fragment, so this waits until getScreen() returns it with its
        // view before the title is read.
        settle(() -> main.getScreen() != null && main.getScreen().getView() != null);
        assertEquals("Search movies online", main.getTitle().toString());

        // Clicking the switcher turns online search off; the choice is stored in PrefsHelper, and
        // the title and query hint change with each tab.
        main.findViewById(R.id.switcher).performClick();
        assertFalse(PrefsHelper.isSearchStatusEnabled(main));
        assertEquals("Search your movies", main.getTitle().toString());
        tab(main, 1);
        assertEquals("Search your people", main.getTitle().toString());
        assertEquals("Search your people", find(main.getWindow().getDecorView(), SearchView.class).getQueryHint().toString());

        // Back closes the search screen, so getScreen() returns null and the title goes back to
        // the grid's.
        main.onBackPressed();
        settle(() -> main.getScreen() == null);
        assertEquals("Now playing", main.getTitle().toString());
    }

    @Test
    public void theSwitchTurnedOffDuringAnOnlineSearchHidesItsLoader() throws Exception {
        AppStart.serve();
        MainActivity main = (MainActivity) AppStart.launch();
        search(main, "el", true);

        // setQuery with true submits "park" online, and the switch is flipped right after while
        // that request may still be pending; the loader must still end INVISIBLE.
        find(main.getWindow().getDecorView(), SearchView.class).setQuery("park", true);
        main.findViewById(R.id.switcher).performClick();
        awaitList(main);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.loaderImg).getVisibility());
    }

    /** The empty message of a favourites tab, found among the screen's own pages (those restored after a rotation). */
    private static String emptyOf(MainActivity main, Class<? extends Fragment> tab) {
        // Returns the text of the first fragment of the given class whose empty container is
        // VISIBLE, or null when there is none; every fragment of that class must have a view.
        for (Fragment f : main.getScreen().getChildFragmentManager().getFragments()) {
            View container = tab.isInstance(f) ? f.getView().findViewById(R.id.emptyMessageContainer) : null;
            if (container != null && container.getVisibility() == View.VISIBLE) {
                return ((TextView) container.findViewById(R.id.oopsTextView)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void aFavouritesQueryStillFiltersBothTabsAfterARotation() {
        movie(1, "Harbor Lights", 1);
        person(11, "Elena Park", 1);
        MainActivity main = (MainActivity) AppStart.launch();
        shadowOf(main).clickMenuItem(R.id.action_favorites);
        awaitList(main);
        query(main, "zorro");
        tab(main, 1);

        // followed.recreate() rebuilds the activity as a rotation would, and get() returns the new
        // instance.
        MainActivity turned = (MainActivity) AppStart.followed.recreate().get();
        // The restored pages load again, so this waits until the people page shows its message.
        settle(() -> emptyOf(turned, CollectionsPeopleFragment.class) != null);
        assertEquals("No person matches \"zorro\"", emptyOf(turned, CollectionsPeopleFragment.class));
        assertEquals("No movie matches \"zorro\"", emptyOf(turned, CollectionsMovieFragment.class));
        // a query typed after the rotation reaches the tabs shown
        query(turned, "elena");
        assertEquals(Arrays.asList("Elena Park"), rows(turned));
    }

    @Test
    public void favouritePeopleFoundByAQueryAreListedByName() {
        // Inserted in reverse order so that the expected list proves the rows are sorted by name.
        person(21, "Zed Bell", 1);
        person(22, "Ann Bell", 1);
        MainActivity main = (MainActivity) AppStart.launch();
        shadowOf(main).clickMenuItem(R.id.action_favorites);
        awaitList(main);
        tab(main, 1);
        query(main, "bell");
        assertEquals(Arrays.asList("Ann Bell", "Zed Bell"), rows(main));
    }

    @Test
    public void theHeartStoresAnOnlineResultAsAFavouriteAndATapOpensItsScreen() throws Exception {
        AppStart.serve();
        MainActivity main = (MainActivity) AppStart.launch();
        search(main, "el", true);

        row(main, "Summer of Salt").findViewById(R.id.favContainer).performClick();
        // 105 is the id of the online movie result; its heart writes a favourite row to the
        // provider.
        assertEquals(1, stored("mov_fav_local", "105"));
        assertEquals(105, tap(main, "Summer of Salt", DetailsActivity.class));
        tab(main, 1);
        row(main, "Elena Park").findViewById(R.id.favContainer).performClick();
        assertEquals(1, stored("p_fav", "1001"));
        assertEquals(1001, tap(main, "Elena Park", PeopleDetailsActivity.class));
    }

    @Test
    public void theHeartOnAnOnlineResultKeepsAStoredMovieInItsLists() throws Exception {
        movie(105, "Summer of Salt", 0);
        AppStart.serve();
        MainActivity main = (MainActivity) AppStart.launch();
        search(main, "el", true);

        row(main, "Summer of Salt").findViewById(R.id.favContainer).performClick();
        assertEquals(1, stored("mov_fav_local", "105"));
        // The movie was already stored under "popular"; the expression column gives 1 only if the
        // heart left that collection in place.
        assertEquals(1, stored("mov_collection = 'popular'", "105"));
    }

    @Test
    public void theHeartOnAnOnlinePersonStoresAStoredPersonAsAFavourite() throws Exception {
        // The person is already stored with p_fav 0, so the heart must update that row to 1.
        person(1001, "Elena Park", 0);
        AppStart.serve();
        MainActivity main = (MainActivity) AppStart.launch();
        search(main, "el", true);
        tab(main, 1);

        row(main, "Elena Park").findViewById(R.id.favContainer).performClick();
        assertEquals(1, stored("p_fav", "1001"));
    }

    @Test
    public void onlineResultsAfterANoMatchQueryShowWithoutTheEmptyMessage() throws Exception {
        AppStart.serve();
        MainActivity main = (MainActivity) AppStart.launch();
        search(main, "zorro", true);
        // A query that finds nothing shows the empty message; the next query's results must hide
        // it again.
        assertEquals("No movie matches \"zorro\"", empty(main));

        query(main, "el");
        assertEquals(Arrays.asList("Summer of Salt"), rows(main));
        assertNull(empty(main));
    }

    @Test
    public void undoOnAFavouritePersonRestoresThatPersonAfterAScroll() {
        // Twenty favourite people named Person A to Person T, since 'A' + 19 is 'T'; that is
        // enough rows for the list to scroll.
        for (int i = 0; i < 20; i++) person(100 + i, "Person " + (char) ('A' + i), 1);
        MainActivity main = (MainActivity) AppStart.launch();
        shadowOf(main).clickMenuItem(R.id.action_favorites);
        awaitList(main);
        tab(main, 1);

        // The heart on the first row removes that person from the favourites, and the snackbar
        // offers an undo.
        row(main, "Person A").findViewById(R.id.favContainer).performClick();
        settle(() -> main.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        // the rows scrolled past hand their views on to the rows that come in
        ((RecyclerView) page(main).findViewById(R.id.recyclerView)).scrollBy(0, 1000);
        // The undo must restore the person whose heart was tapped, id 100, even though that row's
        // view now shows another person.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(1, stored("p_fav", "100"));
    }

    @Test
    public void theFavouritesTabsListTheStoredFavouritesAndFilterByAQuery() {
        movie(1, "Harbor Lights", 1);
        movie(2, "Night Harbor", 1);
        movie(3, "Paper Moon", 0);
        person(11, "Elena Park", 1);
        person(12, "Marcus Bell", 1);
        person(13, "Sofia Laurent", 0);
        MainActivity main = (MainActivity) AppStart.launch();

        shadowOf(main).clickMenuItem(R.id.action_favorites);
        awaitList(main);
        // Only the two favourite movies are listed; Paper Moon is stored with 0.
        assertEquals(Arrays.asList("Harbor Lights", "Night Harbor"), rows(main));
        assertEquals("Search favourite movies", main.getTitle().toString());
        query(main, "night");
        // Filtering is not immediate, so this waits until one row is left.
        settle(() -> rows(main).size() == 1);
        assertEquals(Arrays.asList("Night Harbor"), rows(main));
        assertEquals(2, tap(main, "Night Harbor", DetailsActivity.class));

        // An empty query clears the filter before the people tab is opened.
        query(main, "");
        tab(main, 1);
        assertEquals(Arrays.asList("Elena Park", "Marcus Bell"), rows(main));
        assertEquals("Search favourite people", main.getTitle().toString());
        query(main, "bell");
        settle(() -> rows(main).size() == 1);
        assertEquals(Arrays.asList("Marcus Bell"), rows(main));
        assertEquals(12, tap(main, "Marcus Bell", PeopleDetailsActivity.class));
    }

    @Test
    public void aStoreQueryCutToOneLetterReloadsAndTheResultsStayWhenTheScreenIsRecreated() {
        movie(1, "Harbor Lights", 0);
        movie(2, "Night Harbor", 0);
        movie(3, "Paper Moon", 0);
        person(11, "Elena Park", 0);
        person(12, "Marcus Bell", 0);
        MainActivity main = (MainActivity) AppStart.launch();

        search(main, "night", false);
        // Cutting "night" to "n" reloads the list: "Paper Moon" and "Night Harbor" hold an n,
        // "Harbor Lights" does not.
        query(main, "n");
        assertEquals(Arrays.asList("Paper Moon", "Night Harbor"), rows(main));
        query(main, "harbor park");
        tab(main, 1);
        query(main, "elena");
        // "e" appears in both stored names, so both people are listed.
        query(main, "e");
        assertEquals(Arrays.asList("Elena Park", "Marcus Bell"), rows(main));

        // After the screen is recreated, "harbor park" must still filter both pages: two movies
        // and one person, three rows in all.
        query(main, "harbor park");
        AppStart.followed.recreate();
        MainActivity again = (MainActivity) AppStart.followed.get();
        List<String> shown = new ArrayList<>();
        // Each try clears the list and reads every restored page again, and stops once three names
        // are shown.
        settle(() -> {
            shown.clear();
            for (androidx.fragment.app.Fragment page : again.getScreen().getChildFragmentManager().getFragments()) {
                ViewGroup list = page.getView().findViewById(R.id.recyclerView);
                for (int i = 0; i < list.getChildCount(); i++) shown.add(name(list.getChildAt(i)).getText().toString());
            }
            return shown.size() == 3;
        });
        assertEquals(Arrays.asList("Night Harbor", "Harbor Lights", "Elena Park"), shown);
    }

    @Test
    public void theSwitchShowsTheResultsOfTheSearchItTurnsTo() throws Exception {
        movie(1, "Bel Ami", 0);
        AppStart.serve();
        MainActivity main = (MainActivity) AppStart.launch();
        // The offline search finds the stored "Bel Ami" for "el".
        search(main, "el", false);
        assertEquals(Arrays.asList("Bel Ami"), rows(main));

        View switcher = main.findViewById(R.id.switcher);
        // After the switch to online, the list shows only the served result; switching back shows
        // the stored movie again.
        AppStart.whileRequests(switcher::performClick);
        awaitList(main);
        assertEquals(Arrays.asList("Summer of Salt"), rows(main));
        switcher.performClick();
        awaitList(main);
        assertEquals(Arrays.asList("Bel Ami"), rows(main));
    }
}
