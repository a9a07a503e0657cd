/*
 * Checks that recycled rows of the people, film and picture adapters show only the data of the
 * item they were last bound to. Each test binds one holder to one item and then to another. It
 * then asserts that dates, pictures, hearts, roles and placeholders come from the second item, and
 * that a heart tap acts on it. A ContentResolver query or a static list supplies the items, or a
 * small helper builds them through a Parcel.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.model.Movie;
import app.movie.TmdbParser;
import cg.stevendende.cinemaplusplus.AppStart;
import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract.PeopleEntry;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleAdapterTest {

    /** A person as the lists carry one: the name as overview, the role as language, the profile as backdrop. */
    static Movie person(String name, String role, String profile) {
        // The writes are a long and then the three strings, in the order the javadoc lists them;
        // setDataPosition(0) rewinds the parcel so the creator reads from the first write.
        Parcel parcel = Parcel.obtain();
        parcel.writeLong(1);
        parcel.writeString(name);
        parcel.writeString(role);
        parcel.writeString(profile);
        parcel.setDataPosition(0);
        return Movie.CREATOR.createFromParcel(parcel);
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Context context) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        return list;
    }

    /** The resource that an image view shows (0: none, or a loaded picture). */
    private static int shown(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aReusedRowShowsNoDateOfTheEarlierPersonOrFilm() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView parent = list(context);
        // One ContentValues object serves both inserts. After the first insert, p_id and p_name
        // are overwritten and the two dates are removed, so the second person keeps movie_id and
        // p_fav = 1 but has no dates at all.
        ContentValues person = new ContentValues();
        person.put("p_id", 1007);
        person.put("p_name", "Tom Adler");
        person.put("movie_id", "103#");
        person.put("p_birth", "1955-07-14");
        person.put("p_death", "2023-02-02");
        person.put("p_fav", 1);
        context.getContentResolver().insert(PeopleEntry.peopleUri, person);
        person.put("p_id", 1001);
        person.put("p_name", "Elena Park");
        person.remove("p_birth");
        person.remove("p_death");
        context.getContentResolver().insert(PeopleEntry.peopleUri, person);
        // the favourites' and the store search's list, by name: Elena Park, Tom Adler
        Cursor people = context.getContentResolver().query(PeopleEntry.buildPeopleUriWithPath("limit"),
                PeopleEntry.peopleListProjection, "p_fav = ?", new String[]{"1"}, "p_name");

        // Sorted by p_name, position 0 is Elena Park, with no dates, and position 1 is Tom Adler,
        // with both. Binding 1 and then 0 into one holder checks that the second bind blanks what
        // the first bind set.
        PeopleSearchAdapter favourites = new PeopleSearchAdapter(context);
        favourites.changeCursor(people);
        RecyclerView.ViewHolder row = favourites.createViewHolder(parent, 0);
        favourites.bindViewHolder(row, 1);
        favourites.bindViewHolder(row, 0);
        assertEquals("", text(row, R.id.peopleBithDate));

        // The same cursor feeds the second adapter: Tom Adler's death date shows, and both date
        // fields must be empty once the holder is rebound to Elena Park.
        CursorPeopleAdapter found = new CursorPeopleAdapter(context);
        found.changeCursor(people);
        row = found.createViewHolder(parent, 0);
        found.bindViewHolder(row, 1);
        assertEquals("2023-02-02", text(row, R.id.peopleDeathDate));
        found.bindViewHolder(row, 0);
        assertEquals("", text(row, R.id.peopleBithDate));
        assertEquals("", text(row, R.id.peopleDeathDate));

        // items is a static list, so the dated film sits at 0 and the empty ContentValues at 1
        // only when the list starts empty; binding 1 after 0 must clear the release date.
        PersonMoviesAdapter films = new PersonMoviesAdapter(context);
        ContentValues film = new ContentValues();
        film.put("mov_title", "Midnight Ledger");
        film.put("mov_rel_date", "2024-03-08");
        PersonMoviesAdapter.items.add(film);
        PersonMoviesAdapter.items.add(new ContentValues());
        row = films.createViewHolder(parent, 0);
        films.bindViewHolder(row, 0);
        films.bindViewHolder(row, 1);
        assertEquals("", text(row, R.id.releaseDate));
    }

    @Test
    public void aReusedWebSearchRowShowsItsOwnPictureAndHeart() throws Exception {
        // serve() drops the app's singletons and points its requests at the server it starts; the
        // test stops that server at its end.
        ApiServer server = AppStart.serve();
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        SearchPeopleAdapter adapter = new SearchPeopleAdapter(context);
        // There are two results: Elena Park has a profile path and Marcus Bell has none, so the
        // second bind has no picture to load.
        adapter.items = TmdbParser.parsePersonSearch(new JSONObject("{results: [{id: 1001, name: 'Elena Park', "
                + "profile_path: '/p1001.jpg'}, {id: 1002, name: 'Marcus Bell', profile_path: null}]}"));
        adapter.setQuery("e");
        SearchPeopleAdapter.SearchViewHolder row =
                (SearchPeopleAdapter.SearchViewHolder) adapter.createViewHolder(list(context), 0);
        // laid out in a frame, as in the list, for its picture's size and the heart's snackbar
        new FrameLayout(context).addView(row.itemView);
        int size = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        row.itemView.measure(size, size);
        row.itemView.layout(0, 0, 480, 480);
        adapter.bindViewHolder(row, 0);
        // The test waits until Elena Park's picture is shown and then taps her heart, so the
        // holder carries a picture and a heart state into the rebind.
        AppStart.settle(() -> row.profileView.getDrawable() != null);
        row.favContainer.performClick();

        // Rebound to Marcus Bell, the row must lose the old picture and show the heart off.
        // Tapping the heart must then store p_fav = 1 for id 1002, the rebound person.
        adapter.bindViewHolder(row, 1);
        assertNull(row.profileView.getDrawable());
        assertEquals(R.drawable.ic_heart_off, shown(row.favIcon));
        row.favContainer.performClick();
        try (Cursor stored = context.getContentResolver().query(PeopleEntry.buildPeopleUriWithPath("all"),
                new String[]{"p_fav"}, "p_id = ?", new String[]{"1002"}, null)) {
            assertTrue(stored.moveToFirst());
            assertEquals(1, stored.getInt(0));
        }
        server.stop();
    }

    @Test
    public void picturesPastTheHundredthLoadTheirOwnImage() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView parent = list(context);
        ArrayList<String> paths = new ArrayList<>();
        // With 120 paths, position 110 lies past the first hundred.
        for (int i = 0; i < 120; i++) paths.add("/p" + i + ".jpg");
        PersonPicturesAdapter.posterPaths = paths;
        PersonPicturesAdapter pictures = new PersonPicturesAdapter(context);
        PersonPicturesAdapter.PictureViewHolder picture =
                (PersonPicturesAdapter.PictureViewHolder) pictures.createViewHolder(parent, 0);
        // a load starts, with its placeholder, instead of the view keeping what it showed before
        pictures.bindViewHolder(picture, 110);
        assertEquals(R.drawable.alt_image, shown(picture.poster));

        // The header adapter gets the same 120 paths through its setter and must also show
        // alt_image at position 110.
        ReversedPicturesAdapter header = new ReversedPicturesAdapter(context);
        header.setPosterPaths(paths);
        ReversedPicturesAdapter.ReversedPictureViewHolder newest =
                (ReversedPicturesAdapter.ReversedPictureViewHolder) header.createViewHolder(parent, 0);
        header.bindViewHolder(newest, 110);
        assertEquals(R.drawable.alt_image, shown(newest.poster));
    }

    @Test
    public void showsEachPersonsNameAndRoleAndHidesAnEmptyRole() {
        Context context = RuntimeEnvironment.getApplication();
        // The first person's profile is the string "null" and the second's is a real null; the
        // second person's role is empty.
        PeopleAdapter adapter = new PeopleAdapter(context, List.of(
                person("Brad Pitt", "Tyler Durden", "null"), person("Edward Norton", "", null)));
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        assertEquals(2, adapter.getItemCount());

        PeopleAdapter.PersonViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        TextView role = holder.itemView.findViewById(R.id.character);
        assertEquals("Brad Pitt", ((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
        assertEquals("Tyler Durden", role.getText().toString());
        assertEquals(View.VISIBLE, role.getVisibility());
        assertEquals(R.drawable.alt_image, shadowOf(((android.widget.ImageView) holder.itemView.findViewById(R.id.image))
                .getDrawable()).getCreatedFromResId());

        // Rebinding the same holder to Edward Norton, whose role is empty, must hide the role view
        // that the first bind made visible.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, role.getVisibility());
    }
}
