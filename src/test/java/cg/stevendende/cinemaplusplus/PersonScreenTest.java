/*
 * Robolectric tests that drive the app from launch to the person screen and check what that screen
 * shows and what its picture menu starts. setUp inserts one movie into the content provider, runs
 * SyncIntentService's update-movie action on it so its cast is stored, launches the main screen,
 * waits for the grid, taps the movie's card and then its first cast member. Every test then works
 * on the resulting person activity. The picture-menu tests open the dialog fragment tagged
 * "person.picture.menu" through pictureMenu and check the service intent it records. They then run
 * that service themselves with Robolectric.buildService, because Robolectric only records started
 * services.
 */
package cg.stevendende.cinemaplusplus;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.model.TvShow;
import app.movie.PrefsHelper;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import cg.stevendende.cinemaplusplus.sy.GalleryIntentService;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;
import cg.stevendende.cinemaplusplus.sy.WallpaperIntentService;
import cg.stevendende.cinemaplusplus.ui.DetailsActivity;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person screen, reached from a tap in a movie's cast, with the stand-in server's person. */
@RunWith(RobolectricTestRunner.class)
public class PersonScreenTest {

    /**
     * Started by each setUp and stopped in tearDown; it answers the app's network calls for the
     * movie's cast, the person and the pictures.
     */
    private ApiServer server;
    private Activity person;

    @Before
    public void setUp() throws Exception {
        server = AppStart.serve();
        // a movie of the grid's list, with its cast stored as the details screen's update stores it
        Application app = RuntimeEnvironment.getApplication();
        // One row is enough: the grid lists it, and its id 101 is the one the update intent builds
        // its uri from and the one the film tap later carries in its extra.
        ContentValues movie = new ContentValues();
        movie.put("_id", 101);
        // Every text column gets the same title string; the card is later found by this text.
        for (String column : new String[]{"mov_title", "mov_origin_title", "mov_rel_date", "mov_overview",
                "mov_categories", "mov_origin_language", "mov_img_poster", "mov_img_backdrop"}) {
            movie.put(column, "The Last Orbit");
        }
        movie.put("mov_rating", 7.9);
        movie.put("mov_votes_count", 4210);
        movie.put("mov_collection", "now_playing");
        movie.put("mov_specific_timestamp", System.currentTimeMillis());
        app.getContentResolver().bulkInsert(MovieEntry.moviesUri, new ContentValues[]{movie});
        // Runs before launch so the cast is stored by the time the details screen is opened.
        AppStart.run(new Intent("cg.stevendende.cinemaplusplus.updatemovie", MovieEntry.buildMovieUri(101), app,
                SyncIntentService.class));
        MainActivity main = (MainActivity) AppStart.launch();
        // The grid must have its cards before tapCard can find one by title.
        AppStart.awaitGrid(main);
        FragmentActivity details = (FragmentActivity) AppStart.tapCard(main, "The Last Orbit");
        // Index 0 is the first cast member; the activity this tap opens is the one every test
        // inspects.
        person = AppStart.tapCast(details, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The result type is inferred from the return type; it is null if the id is not in the person
     * layout.
     */
    private RecyclerView list(int id) {
        return person.findViewById(id);
    }

    /** Opens the picture menu from the first picture and taps one of its rows. */
    private void pictureMenu(int row) {
        // Needs a laid-out first row; the first picture is the one whose file name the intents are
        // checked against below.
        list(R.id.picturesRecyclerView).getChildAt(0).performClick();
        // The fragment is added by a transaction, not at once, so this waits until
        // findFragmentByTag returns it.
        AppStart.settle(() -> menu() != null);
        menu().getDialog().findViewById(row).performClick();
    }

    /**
     * Returns null until the menu has been added; person is held as an Activity, so it is cast to
     * reach the support fragment manager.
     */
    private DialogFragment menu() {
        return (DialogFragment) ((FragmentActivity) person).getSupportFragmentManager()
                .findFragmentByTag("person.picture.menu");
    }

    @Test
    public void showsThePersonAndTheirFilmsAndOpensAFilm() {
        assertEquals("Elena Park", ((TextView) person.findViewById(R.id.personName)).getText().toString());
        assertEquals("Seoul, South Korea", ((TextView) person.findViewById(R.id.personPlace)).getText().toString());
        RecyclerView films = list(R.id.moviesRecyclerView);
        // The counts come from the person data the server returns: three films and two pictures.
        assertEquals(3, films.getAdapter().getItemCount());
        assertEquals(2, list(R.id.picturesRecyclerView).getAdapter().getItemCount());
        // no ad is served: the banner strip stays hidden
        assertEquals(View.GONE, person.findViewById(R.id.adsContainer).getVisibility());

        films.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // recorded start.
        Intent details = shadowOf(person).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        TvShow movie = details.getParcelableExtra("org.example.extra.movie");
        // The film list links back to the movie inserted in setUp.
        assertEquals(101, movie.getId());
        assertEquals("The Last Orbit", movie.getTitle());
    }

    @Test
    public void savesAPictureToTheGalleryOnlyWhenOnline() {
        // With the permission granted, the save row starts the download at once; the test below
        // covers the path without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        pictureMenu(R.id.save_to_gallery);
        // The same pattern as for activities: the recorded service intent is taken and cannot be
        // read a second time.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GalleryIntentService.class.getName(), download.getComponent().getClassName());
        // The save row asks for the original-size picture, while the background row below asks for
        // the w1280 size.
        assertEquals("https://image.tmdb.org/t/p/original/p1001.jpg", download.getStringExtra("url"));
        assertEquals("Elena Park", download.getStringExtra("title"));

        // the download, from the stand-in's picture, writes the file; then the snackbar offers to open the gallery
        Robolectric.buildService(GalleryIntentService.class, download).create().startCommand(0, 1);
        AppStart.settle(() -> person.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        // list() gives the file names in the app-named folder under the public Pictures directory.
        String[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                person.getString(R.string.app_name)).list();
        // The first name is the failure message; only the prefix is checked because the rest of
        // the file name is not fixed by the test.
        assertTrue(saved[0], saved.length == 1 && saved[0].startsWith("Elena-Park-"));
        assertEquals(person.getString(R.string.snack_download_completed), ((TextView) person.findViewById(
                com.google.android.material.R.id.snackbar_text)).getText().toString());
        person.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals("image/*", shadowOf(person).getNextStartedActivity().getType());

        ConnectivityManager network = (ConnectivityManager) person.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection for the second try.
        shadowOf(network).setActiveNetworkInfo(null);
        pictureMenu(R.id.save_to_gallery);
        // The earlier intent was already taken, so null here proves the offline tap started no
        // download.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(person.getString(R.string.alert_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutThePermissionTheMenuKeepsItsBarWhoseActionAsksForIt() {
        String storage = "android.permission.WRITE_EXTERNAL_STORAGE";
        // The permission is not granted here, and the rationale flag makes the app show its
        // explanation bar instead of asking straight away.
        shadowOf(person.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        pictureMenu(R.id.save_to_gallery);
        Dialog dialog = menu().getDialog();
        // The bar lives in the dialog's window, not the activity's, so it is looked up through the
        // dialog.
        AppStart.settle(() -> dialog.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        dialog.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(storage, shadowOf(person).getLastRequestedPermission().requestedPermissions[0]);
        // Asking for the permission must leave the menu open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void usesAPictureAsBackground() {
        pictureMenu(R.id.useAsBg);
        Intent wallpaper = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WallpaperIntentService.class.getName(), wallpaper.getComponent().getClassName());
        assertEquals("https://image.tmdb.org/t/p/w1280/p1001.jpg", wallpaper.getStringExtra("photo"));
        assertTrue(wallpaper.getIntExtra("width", 0) > 0);
        // The stored preference keeps only the path of the picture, without the size part of the
        // url.
        assertEquals("/p1001.jpg", PrefsHelper.getDefaultBackgroundImage(person));

        Robolectric.buildService(WallpaperIntentService.class, wallpaper).create().startCommand(0, 1);
        WallpaperManager wallpapers = WallpaperManager.getInstance(person);
        // Waits until the service has set the system wallpaper.
        AppStart.settle(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // The width matches the w1280 size asked for in the intent.
        assertEquals(1280, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }
}
