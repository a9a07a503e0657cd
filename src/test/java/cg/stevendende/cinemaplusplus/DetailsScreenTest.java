/*
 * Robolectric tests that drive the details screen the way a user reaches it: each test writes rows
 * through the app's ContentResolver, may run the movie update intent, then launches the main
 * screen and taps the matching card. Assertions read the screen's views and the pages hosted under
 * its details fragment, and check the intents that the shadowed activity records as started. setUp
 * starts a server from AppStart before each test and tearDown stops it afterwards, so each test
 * gets its own server. The page and rows helpers reach a page's list through its adapter, whether
 * or not the rows are laid out.
 */
package cg.stevendende.cinemaplusplus;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.details.CastsFragment;
import app.details.DetailsFragment;
import app.details.DetailsHomeFragment;
import app.details.ReviewsFragment;
import app.details.TrailersFragment;
import app.model.Movie;
import app.model.TvShow;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.ReviewEntry;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;
import cg.stevendende.cinemaplusplus.sy.WallpaperIntentService;
import cg.stevendende.cinemaplusplus.ui.DetailsActivity;
import cg.stevendende.cinemaplusplus.ui.SettingsActivity;
import server.ApiServer;

import static cg.stevendende.cinemaplusplus.AppStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The details screen as a tap on a card of the main screen's grid opens it, with the stand-in web APIs. */
@RunWith(RobolectricTestRunner.class)
public class DetailsScreenTest {

    /**
     * One hour in milliseconds. The refresh test stores rows one minute on either side of 2 *
     * HOUR, so one falls on each side of the age at which the screen refreshes.
     */
    private static final long HOUR = 60 * 60 * 1000;

    /**
     * JUnit builds a new instance for each test, so these fields come from the application
     * Robolectric set up for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // tearDown calls stop on this server, so each test's server lasts only for that test.
        server = AppStart.serve();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A title of a list as the sync stores it, stored (mov_specific_timestamp) the given time ago. */
    private void store(long id, String title, String collection, long age) {
        // Builds a single movie row keyed by the given id.
        ContentValues v = new ContentValues();
        v.put("_id", id);
        // Each text column is first filled with the title so that none is left empty; for example,
        // store(101, "The Last Orbit", ...) gives the overview, categories and language all the
        // value "The Last Orbit".
        for (String column : new String[]{"mov_title", "mov_origin_title", "mov_rel_date", "mov_overview",
                "mov_categories", "mov_origin_language"}) {
            v.put(column, title);
        }
        // Overwrites the title that the loop put into the release date with a real date.
        v.put("mov_rel_date", "2018-03-12");
        v.put("mov_img_poster", "/p" + id + ".jpg");
        v.put("mov_img_backdrop", "/b" + id + ".jpg");
        v.put("mov_collection", collection);
        v.put("mov_rating", 7.0);
        v.put("mov_votes_count", 10);
        // The row's age is measured back from now: an age of 2 * HOUR + 60000 stamps it 2 hours
        // and 1 minute ago.
        v.put("mov_specific_timestamp", System.currentTimeMillis() - age);
        resolver.bulkInsert(MovieEntry.moviesUri, new ContentValues[]{v});
    }

    /** Stores the movie's details, trailers, reviews and credits, as the screen's update does. */
    private void update(long id) {
        // Runs the same intent that the refresh test expects the screen to start, with action
        // updatemovie and the movie's URI as data, so the details are stored before the screen
        // opens.
        AppStart.run(new Intent("cg.stevendende.cinemaplusplus.updatemovie", MovieEntry.buildMovieUri(id), app,
                SyncIntentService.class));
    }

    private int favoriteOf(long id) {
        // The cursor is closed by try-with-resources. The row must exist, because on an empty
        // cursor getInt throws instead of returning 0.
        try (Cursor c = resolver.query(MovieEntry.buildMovieUri(id), new String[]{"mov_fav_local"}, null, null, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Taps the title's card on the main screen's grid: the details screen that it opens. */
    private static DetailsActivity open(String title) {
        // The details screen is reached only through the grid: launch the main activity, wait for
        // its grid, then tap the card that shows the title.
        MainActivity main = (MainActivity) AppStart.launch();
        AppStart.awaitGrid(main);
        return (DetailsActivity) AppStart.tapCard(main, title);
    }

    private static <T extends Fragment> T page(DetailsActivity details, Class<T> type) {
        // The four pages are children of the fragment tagged tag.details.fragment, so the search
        // runs in its child fragment manager, not in the activity's.
        DetailsFragment screen = (DetailsFragment) details.getSupportFragmentManager().findFragmentByTag("tag.details.fragment");
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            // Returns the first child that is an instance of the requested page type.
            if (type.isInstance(page)) return type.cast(page);
        }
        // Fails the test and names the page type that was not found.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The text of each row of a page's list, as its adapter binds them. */
    private static List<String> rows(Fragment page, int listId, int textId) {
        // getView is only non-null once the page has created its view.
        RecyclerView list = page.getView().findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder of the position's own view type is created and bound for each
            // position. Rows that are not laid out on screen are therefore counted too, and a list
            // with several row layouts gets the right one.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void select(DetailsActivity details, int itemId) {
        Menu menu = ((Toolbar) details.findViewById(R.id.toolbar)).getMenu();
        // Sends the toolbar item through onMenuItemSelected with the options panel feature, the
        // same path a tap on the item takes.
        details.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId));
    }

    @Test
    public void aTapOnACardShowsItsTitleAndTheFourTabsAndNoBannerWithoutAnAd() {
        // An age of 0 stores the row as fresh.
        store(101, "The Last Orbit", "now_playing", 0);

        DetailsActivity details = open("The Last Orbit");

        assertEquals("The Last Orbit", text(details.getWindow().getDecorView(), R.id.title));
        TabLayout tabs = details.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        // Each tab uses a custom TextView, so its label is read from that view.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        assertEquals(Arrays.asList("Home", "Cast", "Trailers", "Reviews"), titles);
        // The ads container is hidden when no ad is shown.
        assertEquals(View.GONE, details.findViewById(R.id.adsContainer).getVisibility());
    }

    @Test
    public void aConsentFormThatCannotLoadKeepsTheConsentUnknownAndTheAdsNonPersonalized() {
        store(101, "The Last Orbit", "now_playing", 0);
        ConsentInformation consent = ConsentInformation.getInstance(app);
        // Consent is set to unknown before the screen opens, so the screen starts without a known
        // answer.
        consent.setConsentStatus(ConsentStatus.UNKNOWN);

        open("The Last Orbit");
        // the banner is asked for, without personalized ads only
        List<String> logs = new ArrayList<>();
        // Collects the messages that ShadowLog captured under the ads_consent tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ads_consent")) logs.add(item.msg);
        // A non-personalized load must be logged and a personalized one must not.
        assertTrue(logs.contains("loading ads customized: false") && !logs.contains("loading ads customized: true"));
        // A one-slot array lets the anonymous listener hand back its result, because locals
        // captured by an inner class must be effectively final.
        ConsentStatus[] status = new ConsentStatus[1];
        consent.requestConsentInfoUpdate(MainActivity.adUnitIds, new ConsentInfoUpdateListener() {
            @Override public void onConsentInfoUpdated(ConsentStatus s) { status[0] = s; }
            @Override public void onFailedToUpdateConsentInfo(String reason) { }
        });
        // Only onConsentInfoUpdated fills the slot, so a failed update never ends this wait.
        settle(() -> status[0] != null);
        // After the update the status is still unknown.
        assertEquals(ConsentStatus.UNKNOWN, status[0]);
    }

    @Test
    public void onlyAMovieStoredOverTwoHoursAgoIsRefreshed() {
        // This row is 2 hours and 1 minute old and the next is 1 minute short of 2 hours, so only
        // the first should start an update.
        store(101, "The Last Orbit", "now_playing", 2 * HOUR + 60000);
        store(102, "Harbor Lights", "now_playing", 2 * HOUR - 60000);

        DetailsActivity details = open("The Last Orbit");
        // Gives the opened screen 1600 ms to decide on a refresh before the started services are
        // read.
        AppStart.pause(1600);
        // getNextStartedService takes the next service the activity recorded as started, or null
        // when there is none.
        Intent refresh = shadowOf(details).getNextStartedService();
        assertEquals("cg.stevendende.cinemaplusplus.updatemovie", refresh.getAction());
        assertEquals(MovieEntry.buildMovieUri(101), refresh.getData());

        // The second open is a new DetailsActivity with its own list of started services, so the
        // null result below concerns only this screen.
        details = open("Harbor Lights");
        AppStart.pause(1600);
        assertNull(shadowOf(details).getNextStartedService());
    }

    @Test
    public void theHomePageShowsTheStoredDetails() {
        store(101, "The Last Orbit", "now_playing", 0);
        // Stores the details, trailers, reviews and credits before the screen opens, so the pages
        // read stored rows.
        update(101);

        View home = page(open("The Last Orbit"), DetailsHomeFragment.class).getView();
        // The home page fills in after it opens, so the test waits until the tagline has text.
        settle(() -> text(home, R.id.tagline).length() > 0);

        assertEquals("Home is one orbit away.", text(home, R.id.tagline));
        assertEquals("A stranded engineer rebuilds a dying station to get her crew home.", text(home, R.id.overview));
        assertEquals("2018-03-12", text(home, R.id.releaseDate));
        // Shows 7.9 rather than the 7.0 written by store, so the page displays what update stored.
        assertEquals("7.9/10", text(home, R.id.rating));
        assertEquals("English", text(home, R.id.language));
    }

    @Test
    public void theCastPageListsTheStoredCastAndCrewAndATapOpensThePerson() {
        store(101, "The Last Orbit", "now_playing", 0);
        update(101);

        DetailsActivity details = open("The Last Orbit");
        CastsFragment cast = page(details, CastsFragment.class);
        // Waits until all four cast rows are bound. Only the first two are checked, together with
        // the crew list below.
        settle(() -> rows(cast, R.id.recyclerView, R.id.name).size() == 4);

        assertEquals(Arrays.asList("Elena Park", "Marcus Bell"), rows(cast, R.id.recyclerView, R.id.name).subList(0, 2));
        // the key crew, one entry per job (director and screenplay, producer)
        assertEquals(Arrays.asList("Nora Quinn", "Nora Quinn", "Tom Adler"), rows(cast, R.id.crewRecyclerView, R.id.crew_name));
        RecyclerView grid = cast.getView().findViewById(R.id.recyclerView);
        // Clicks the first laid-out card of the cast grid.
        grid.getChildAt(0).performClick();
        Intent person = shadowOf(details).getNextStartedActivity();
        assertEquals(PeopleDetailsActivity.class.getName(), person.getComponent().getClassName());
        // The person arrives as a Movie parcelable under this key, and its id must be 1001.
        assertEquals(1001, ((Movie) person.getParcelableExtra("org.example.cinemaplusplus.people")).getId());
    }

    @Test
    public void theTrailersPageListsTheStoredTrailersPlaysOneAndSharesItsLink() {
        store(101, "The Last Orbit", "now_playing", 0);
        update(101);

        DetailsActivity details = open("The Last Orbit");
        TrailersFragment trailers = page(details, TrailersFragment.class);
        settle(() -> rows(trailers, R.id.recyclerView, R.id.videoTitle).size() == 3);

        assertEquals(Arrays.asList("Official Trailer", "Teaser", "Bande-annonce VF"),
                rows(trailers, R.id.recyclerView, R.id.videoTitle));
        View first = ((RecyclerView) trailers.getView().findViewById(R.id.recyclerView)).getChildAt(0);
        first.performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("vnd.youtube:Lo1rBtT9aQx", play.getDataString()); // the default player: the YouTube app
        // commit writes the preference at once, so the next click already sees the
        // embedded-browser choice.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.pref_fav_player_key),
                app.getString(R.string.pref_fav_player_embeded_browser)).commit();
        first.performClick();
        // Same video key as above, now opened as a web address.
        assertEquals("https://www.youtube.com/watch?v=Lo1rBtT9aQx", shadowOf(details).getNextStartedActivity().getDataString());
        // Each trailer card has its own share button.
        first.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Watch The Last Orbit https://www.youtube.com/watch?v=Lo1rBtT9aQx #CinemaPlusPlus",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theReviewsPageListsTheStoredReviewsUnderTheTagline() {
        store(101, "The Last Orbit", "now_playing", 0);
        update(101);

        ReviewsFragment reviews = page(open("The Last Orbit"), ReviewsFragment.class);
        // Waits until both stored reviews are bound.
        settle(() -> rows(reviews, R.id.recyclerView, R.id.authorName).size() == 2);

        assertEquals(Arrays.asList("orbitfan", "CinemaSam"), rows(reviews, R.id.recyclerView, R.id.authorName));
        // The first row's tagline field reads "*** " followed by the movie's tagline.
        assertEquals("*** Home is one orbit away.", rows(reviews, R.id.recyclerView, R.id.movieTagLine).get(0));
    }

    @Test
    public void eachReviewCardOpensAndSharesItsOwnReview() {
        store(101, "The Last Orbit", "now_playing", 0);
        update(101);

        DetailsActivity details = open("The Last Orbit");
        RecyclerView cards = page(details, ReviewsFragment.class).getView().findViewById(R.id.recyclerView);
        // Waits until both cards are laid out, because the clicks below go to the laid-out
        // children.
        settle(() -> cards.getChildCount() == 2);
        View first = cards.getChildAt(0);
        // The web link opens the review's own address.
        first.findViewById(R.id.webUrl).performClick();
        assertEquals("https://www.themoviedb.org/review/65a1f0c2e8d4b10013a1b101",
                shadowOf(details).getNextStartedActivity().getDataString());
        first.findViewById(R.id.share).performClick();
        // The share intent, taken from inside the chooser, carries the first review's text.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Tense, beautiful and surprisingly moving. The station sequences are the highlight.",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aCutReviewShowsTheToggleWordBeforeAnyTap() {
        store(101, "The Last Orbit", "now_playing", 0);
        // Writes one review directly, with no update, linked to movie 101 through mov_id.
        ContentValues review = new ContentValues();
        review.put("mov_id", 101);
        review.put("rev_id", "r101");
        review.put("rev_author", "longreader");
        // Ten copies of one sentence joined by newlines, a long text that the card shows cut.
        review.put("rev_content", String.join("\n", Collections.nCopies(10, "One more line of a long review.")));
        review.put("rev_url", "https://www.themoviedb.org/review/r101");
        // Inserted through movie 101's reviews URI.
        resolver.bulkInsert(ReviewEntry.buildReviewsUri(101), new ContentValues[]{review});

        RecyclerView cards = page(open("The Last Orbit"), ReviewsFragment.class).getView().findViewById(R.id.recyclerView);
        settle(() -> cards.getChildCount() == 1);
        TextView more = cards.getChildAt(0).findViewById(R.id.expandable_id_more_textview);
        // The toggle word shows as soon as the card is bound, before any tap.
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(app.getString(R.string.review_card_expand), more.getText().toString());
    }

    /** Back from the later screen to the earlier one, in the order the system gives. */
    private static void back(ActivityController<?> later, ActivityController<?> earlier) {
        // Follows the order of a real return: the later screen handles Back and pauses, the
        // earlier one restarts and resumes, and only then is the later one stopped and destroyed.
        later.get().onBackPressed();
        later.pause();
        earlier.restart().resume();
        later.stop().destroy();
    }

    @Test
    public void screensThatComeBackWithBackHandleTheirOwnTaps() {
        store(101, "The Last Orbit", "now_playing", 0);
        update(101);

        // the movie, its first person, their first film, its second person: each screen stops behind the next
        DetailsActivity details = open("The Last Orbit");
        // AppStart.followed is read right after each step, so each variable keeps the controller
        // of the screen that step opened.
        ActivityController<?> movie = AppStart.followed;
        Activity person = AppStart.tapCast(details, 0);
        ActivityController<?> firstPerson = AppStart.followed;
        // After a new screen opens, the one behind it is paused and stopped, as the system does.
        movie.pause().stop();
        ((RecyclerView) person.findViewById(R.id.moviesRecyclerView)).getChildAt(0).performClick();
        // Starts the film from the intent the person screen recorded.
        DetailsActivity film = (DetailsActivity) AppStart.follow(shadowOf(person).getNextStartedActivity());
        ActivityController<?> filmScreen = AppStart.followed;
        firstPerson.pause().stop();
        AppStart.tapCast(film, 1);
        filmScreen.pause().stop();

        // Unwinds from the second person back to the film, then from the film back to the first
        // person.
        back(AppStart.followed, filmScreen);
        back(filmScreen, firstPerson);
        RecyclerView films = person.findViewById(R.id.moviesRecyclerView);
        // The restarted person screen still lists three films.
        assertEquals(3, films.getAdapter().getItemCount());
        films.getChildAt(1).performClick();
        // The second film is passed as a TvShow under a different extra key, and its id must be
        // 103.
        assertEquals(103, ((TvShow) shadowOf(person).getNextStartedActivity().getParcelableExtra("org.example.extra.movie")).getId());
        // After the last return, a trailer tap must still start its activity from the original
        // details screen.
        back(firstPerson, movie);
        ((RecyclerView) page(details, TrailersFragment.class).getView().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertEquals("vnd.youtube:Lo1rBtT9aQx", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void theFavouriteItemFlipsTheStoredFlag() {
        store(101, "The Last Orbit", "now_playing", 0);
        DetailsActivity details = open("The Last Orbit");

        View decor = details.getWindow().getDecorView();
        // The first select sets the flag in the provider at once, and a snackbar confirms it.
        select(details, R.id.action_toggle_favorite);
        assertEquals(1, favoriteOf(101));
        settle(() -> decor.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("The Last Orbit added to favourites",
                text(decor, com.google.android.material.R.id.snackbar_text));
        // A second select clears the flag again.
        select(details, R.id.action_toggle_favorite);
        assertEquals(0, favoriteOf(101));
    }

    @Test
    public void theWallpaperItemStartsTheServiceWithTheImageAndSettingsOpen() {
        store(101, "The Last Orbit", "now_playing", 0);
        DetailsActivity details = open("The Last Orbit");

        select(details, R.id.action_wallpaper);
        Intent wallpaper = shadowOf(details).getNextStartedService();
        assertEquals(WallpaperIntentService.class.getName(), wallpaper.getComponent().getClassName());
        // The photo extra is the stored poster path /p101.jpg joined to the w1280 image base
        // address.
        assertEquals("https://image.tmdb.org/t/p/w1280/p101.jpg", wallpaper.getStringExtra("photo"));
        select(details, R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBollywoodTvListFromTheDrawerOpensAShowWithItsSeasons() {
        // A row in the bolly_tv_pop collection, which the drawer's Bollywood TV list shows.
        store(301, "Gali Number 9", "bolly_tv_pop", 0);
        MainActivity main = (MainActivity) AppStart.launch();
        AppStart.awaitGrid(main);

        AppStart.choose(main, R.id.nav_bollywood_tv);
        // The drawer item starts a separate list activity, which is followed here.
        Activity list = AppStart.follow(shadowOf(main).getNextStartedActivity());
        RecyclerView shows = list.findViewById(R.id.recyclerView);
        settle(() -> shows.getChildCount() == 1);
        assertEquals("Gali Number 9", text(shows.getChildAt(0), R.id.movieTitle));
        assertEquals("3.5", text(shows.getChildAt(0), R.id.movieRating)); // the stored 7.0, halved
        shows.getChildAt(0).performClick();

        DetailsActivity details = (DetailsActivity) AppStart.follow(shadowOf(list).getNextStartedActivity());
        assertEquals("Gali Number 9", text(details.getWindow().getDecorView(), R.id.title));
        // 301 gives two seasons (id % 5 + 1)
        assertEquals(Arrays.asList("Season 1", "Season 2"),
                rows(page(details, DetailsHomeFragment.class), R.id.seasonsRecyclerView, R.id.seasonName));
    }
}
