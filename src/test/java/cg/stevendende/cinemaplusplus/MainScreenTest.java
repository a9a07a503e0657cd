/*
 * Robolectric tests of the main screen: each test writes movie rows through the ContentResolver,
 * launches the main activity with AppStart and waits with settle until the titles on the grid
 * match. The tests then use cards, the drawer, pull to refresh, the favourites picker and
 * settings, and check the provider's favourite flags, the grid's titles and spans, sync requests
 * and toasts. grid and titles are static and package-visible, and they read only the cards laid
 * out on screen.
 */
package cg.stevendende.cinemaplusplus;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.MovieOptionsDialog;
import app.movie.PrefsHelper;
import app.sync.MovieSyncAdapter;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import cg.stevendende.cinemaplusplus.ui.SettingsActivity;
import cg.stevendende.cinemaplusplus.ui.SettingsActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cg.stevendende.cinemaplusplus.AppStart.choose;
import static cg.stevendende.cinemaplusplus.AppStart.settle;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as the app starts it: the grid, the drawer, the cards, refresh and the favourites picker. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Read in setUp so each test uses the content resolver of its own application.
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** A movie of a list, released on the given day of 2020 (the grid shows the newest first). */
    private void store(long id, String title, String collection, int day, int favorite) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("mov_title", title);
        v.put("mov_origin_title", title);
        v.put("mov_rating", 7.0);
        v.put("mov_votes_count", 10);
        // The day is padded to two digits, so day 2 gives 2020-01-02. The grid puts newer dates
        // first, which makes the day decide the order of the cards.
        v.put("mov_rel_date", String.format("2020-01-%02d", day));
        v.put("mov_overview", "About " + title);
        v.put("mov_categories", "Drama");
        v.put("mov_img_poster", "/p" + id + ".jpg");
        v.put("mov_img_backdrop", "/b" + id + ".jpg");
        v.put("mov_origin_language", "en");
        v.put("mov_collection", collection);
        v.put("mov_fav_local", favorite);
        resolver.bulkInsert(MovieEntry.moviesUri, new ContentValues[]{v});
    }

    private int favoriteOf(long id) {
        // Looks the row up by a selection on _id in the movies URI, so the row must exist for
        // getInt to succeed.
        try (Cursor c = resolver.query(MovieEntry.moviesUri, new String[]{"mov_fav_local"}, "_id = ?",
                new String[]{"" + id}, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    static RecyclerView grid(MainActivity main) {
        return main.getCollectionFragment().getView().findViewById(R.id.recyclerView);
    }

    /** The titles of the grid's cards on screen. */
    static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        // Returns an empty list until the collection fragment and its view exist, so settle can
        // poll from launch without failing.
        if (main.getCollectionFragment() == null || main.getCollectionFragment().getView() == null) return titles;
        RecyclerView grid = grid(main);
        // Counts only the laid-out children, not every item in the adapter.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static View card(MainActivity main, String title) {
        RecyclerView grid = grid(main);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if (title.equals(((TextView) card.findViewById(R.id.title)).getText().toString())) return card;
        }
        // The failure message lists the titles that are on screen.
        throw new AssertionError("no card " + title + " in " + titles(main));
    }

    private static MainActivity start(List<String> expectedTitles) {
        MainActivity main = (MainActivity) AppStart.launch();
        // Waits for an exact match, order included.
        settle(() -> titles(main).equals(expectedTitles));
        return main;
    }

    @Test
    public void theGridListsTheCurrentCollection() {
        store(1, "Night Train", "now_playing", 2, 0);
        store(2, "Paper Moon", "now_playing", 1, 0);
        store(3, "Loud Sea", "popular", 3, 0);

        // Loud Sea is in the popular list, so it is left out. Night Train (day 2) comes before
        // Paper Moon (day 1).
        MainActivity main = start(Arrays.asList("Night Train", "Paper Moon"));

        assertEquals(Arrays.asList("Night Train", "Paper Moon"), titles(main));
        assertEquals("Now playing", main.getTitle().toString());
    }

    @Test
    public void choosingAnotherCollectionInTheDrawerShowsIt() {
        store(1, "Night Train", "now_playing", 2, 0);
        store(3, "Loud Sea", "popular", 3, 0);
        MainActivity main = start(Arrays.asList("Night Train"));

        choose(main, R.id.nav_popular);
        settle(() -> titles(main).equals(Arrays.asList("Loud Sea")));

        assertEquals(Arrays.asList("Loud Sea"), titles(main));
        // The drawer choice is saved as the sort order.
        assertEquals("popular", PrefsHelper.getSortOrder(main));
        assertEquals("Popular", main.getTitle().toString());
    }

    @Test
    public void theHeartTogglesAFavouriteWithUndoAndTheDotsOpenTheOptions() {
        store(1, "Night Train", "now_playing", 2, 1);
        store(2, "Paper Moon", "now_playing", 1, 0);
        MainActivity main = start(Arrays.asList("Night Train", "Paper Moon"));

        // Night Train was stored as a favourite, so the heart clears the flag to 0 and the
        // snackbar's undo sets it back to 1.
        card(main, "Night Train").findViewById(R.id.favContainer).performClick();
        assertEquals(0, favoriteOf(1));
        settle(() -> main.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(1, favoriteOf(1));

        card(main, "Paper Moon").findViewById(R.id.menuDots).performClick();
        // Idling the main looper lets the dialog's fragment transaction finish before the dialog
        // is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        MovieOptionsDialog options = (MovieOptionsDialog) main.getSupportFragmentManager().findFragmentByTag("dialog");
        options.getDialog().findViewById(R.id.toggleFav).performClick();
        assertEquals(1, favoriteOf(2));
    }

    @Test
    public void pullToRefreshAsksForASyncOnlineAndSaysSoOffline() {
        store(1, "Night Train", "now_playing", 2, 0);
        MainActivity main = start(Arrays.asList("Night Train"));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefresh);
        // The refresh listener is read from the layout's mListener field, and onRefresh is called
        // directly without a swipe gesture.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(swipe, "mListener");
        Account account = MovieSyncAdapter.getSyncAccount(main);
        String authority = main.getString(R.string.content_authority);
        // The true argument makes Robolectric create the sync status if there is none yet; this
        // gives the baseline request count.
        int requests = ShadowContentResolver.getStatus(account, authority, true).syncRequests;

        refresh.onRefresh();
        // Online, one refresh adds exactly one sync request.
        assertEquals(requests + 1, ShadowContentResolver.getStatus(account, authority).syncRequests);

        // A null active network makes the device offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        refresh.onRefresh();
        // Runs three seconds of queued main-looper work, so any delayed reaction to the refresh
        // has happened before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Offline, no request is added, and the internet alert is shown as a toast instead.
        assertEquals(requests + 1, ShadowContentResolver.getStatus(account, authority).syncRequests);
        assertEquals(main.getString(R.string.alert_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePickerAddsTheSelectedItemsToFavourites() {
        store(1, "Night Train", "now_playing", 2, 0);
        store(11, "Dil Song", "bolly", 9, 0);
        store(12, "Desert Rose", "bolly", 8, 0);
        store(21, "Family Hour", "bolly_tv_latest", 7, 0);
        MainActivity main = start(Arrays.asList("Night Train"));

        choose(main, R.id.nav_favorites_local);
        // Waits for the picker's two lists: one TV row and three movie rows.
        settle(() -> main.findViewById(R.id.bollywoodTvRecyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.bollywoodTvRecyclerView)).getChildCount() == 1
                && ((RecyclerView) main.findViewById(R.id.bollywoodMoviesRecyclerView)).getChildCount() == 3);
        Button add = main.findViewById(R.id.addToFavoritesButton);
        assertEquals("Add Selected Movies to Favorites", add.getText().toString());
        // The button stays disabled while nothing is selected.
        assertFalse(add.isEnabled());

        ((RecyclerView) main.findViewById(R.id.bollywoodMoviesRecyclerView)).getChildAt(0).performClick();
        // A click selects a movie and the label counts it. A long click on the TV row selects that
        // row as well, so the label reads 2 Items.
        assertEquals("Add 1 Item to Favorites", add.getText().toString());
        ((RecyclerView) main.findViewById(R.id.bollywoodTvRecyclerView)).getChildAt(0).performLongClick();
        assertEquals("Add 2 Items to Favorites", add.getText().toString());
        add.performClick();

        assertEquals(1, favoriteOf(11));
        assertEquals(1, favoriteOf(21));
        // Desert Rose was not selected, so its flag stays 0.
        assertEquals(0, favoriteOf(12));
        settle(() -> titles(main).size() == 2);
        // After the add, the grid shows only the two new favourites.
        assertEquals(Arrays.asList("Dil Song", "Family Hour"), titles(main));
        assertEquals("My favourites", main.getTitle().toString());
    }

    @Test
    public void storedFavouritesShowTheirGridWithoutThePicker() {
        store(1, "Night Train", "now_playing", 2, 1);
        MainActivity main = start(Arrays.asList("Night Train"));

        choose(main, R.id.nav_favorites_local);
        settle(() -> titles(main).equals(Arrays.asList("Night Train")));

        assertEquals(Arrays.asList("Night Train"), titles(main));
        // With a stored favourite, the picker and its button are absent.
        assertNull(main.findViewById(R.id.addToFavoritesButton));
    }

    @Test
    public void theGridShownOnReturnFromSettingsUsesTheNewImageLimit() {
        // Eight movies dated days 27 down to 20, so Movie 1 is newest and comes first.
        for (int i = 1; i <= 8; i++) store(i, "Movie " + i, "now_playing", 28 - i, 0);
        MainActivity main = start(Arrays.asList("Movie 1", "Movie 2", "Movie 3"));
        choose(main, R.id.nav_settings);
        SettingsActivity settings = (SettingsActivity) AppStart.follow(shadowOf(main).getNextStartedActivity());

        SettingsActivityTest.choose(settings, R.string.pref_max_images_default_collections_key, 0); // 5 images
        settings.finish();
        // Scrolls far enough to bind position 6 after the return from settings.
        grid(main).scrollToPosition(6);
        settle(() -> grid(main).findViewHolderForAdapterPosition(6) != null);

        // With a limit of 5 images, positions 0 to 4 load theirs, so position 4 hides the no-image
        // shadow and position 6 shows it.
        assertEquals(View.INVISIBLE, grid(main).findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.noImageShadow).getVisibility());
        assertEquals(View.VISIBLE, grid(main).findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.noImageShadow).getVisibility());
    }

    @Test
    public void theHeaderEveryNinthRowAndAnOddLastRowSpanTheGrid() {
        for (int i = 1; i <= 12; i++) store(i, "Movie " + i, "now_playing", 28 - i, 0);
        MainActivity main = (MainActivity) AppStart.launch();
        // Waits for all 12 rows to be in the adapter, not only the laid-out ones.
        settle(() -> grid(main).getAdapter().getItemCount() == 12);
        RecyclerView.Adapter<?> adapter = grid(main).getAdapter();

        // 12 rows: 11 rows come before the last, 11 % 9 = 2 is even, so the last one is a plain cell.
        assertEquals(Arrays.asList(2, 1, 1, 2, 1), spans(main, 0, 1, 8, 9, 11));
        // View types 2 and 3 at positions 0 and 9 go with the spanning rows, and type 1 with plain
        // cells.
        assertEquals(Arrays.asList(2, 1, 3, 1), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(9), adapter.getItemViewType(11)));

        // 13 rows: 12 % 9 = 3 is odd, so the last row spans both columns (an ad-style row, as ads are off).
        store(13, "Movie 13", "now_playing", 1, 0);
        // The row is added while the screen is open. The same adapter object is checked again once
        // it holds 13 items.
        settle(() -> grid(main).getAdapter().getItemCount() == 13);
        assertEquals(Arrays.asList(1, 2), spans(main, 11, 12));
        assertEquals(5, adapter.getItemViewType(12));
    }

    private static List<Integer> spans(MainActivity main, int... positions) {
        // Span sizes come from the grid layout manager's lookup, whatever cells are laid out.
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) grid(main).getLayoutManager()).getSpanSizeLookup();
        List<Integer> spans = new ArrayList<>();
        for (int position : positions) spans.add(lookup.getSpanSize(position));
        return spans;
    }

    @Test
    public void anEmptyCollectionShowsTheEmptyMessageUntilItHasRows() {
        // Only a popular row exists, so the collection the screen opens on has no rows.
        store(3, "Loud Sea", "popular", 3, 0);
        MainActivity main = (MainActivity) AppStart.launch();
        View empty = main.findViewById(R.id.emptyMessageContainer);
        settle(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(main.getString(R.string.alert_collection_empty),
                ((TextView) main.findViewById(R.id.oopsTextView)).getText().toString());

        // Adding a row while the screen is open shows the grid and hides the empty message.
        store(1, "Night Train", "now_playing", 2, 0);
        settle(() -> titles(main).equals(Arrays.asList("Night Train")));
        assertTrue(empty.getVisibility() != View.VISIBLE);
    }
}
