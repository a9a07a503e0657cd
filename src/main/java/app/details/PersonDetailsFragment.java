package app.details;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Movie;
import app.model.TvShow;
import app.movie.TmdbParser;
import app.ui.PersonMoviesAdapter;
import app.ui.PersonPicturesAdapter;
import app.ui.ReversedPicturesAdapter;
import app.ui.moviemenu.PersonDialog;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.PeopleEntry;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import network.JsonRequest;
import network.VolleyQueue;

/**
 * The person screen's content. The person comes in the arguments under
 * "org.example.cinemaplusplus.people" (a Movie used as a person holder: the TMDB person id, the
 * name in the overview, the profile path in the backdrop path). What the store holds for the person
 * (details, films) is shown at once; the web API's answer (details, films, pictures) then replaces
 * it. A tap on a film is handed to the host through {@link ValuesListener}; a tap on a picture
 * opens the picture menu.
 */
public class PersonDetailsFragment extends Fragment implements PersonMoviesAdapter.PersonMoviesListener,
        PersonPicturesAdapter.PictureListener {

    /** A stored film, with the character the person plays in it. */
    private static final String[] STORED_FILM_PROJECTION = {
            MovieEntry._ID, MovieEntry.COLUMN_TITLE, MovieEntry.COLUMN_RELEASE_DATE,
            MovieEntry.COLUMN_POSTER, MovieEntry.COLUMN_IMAGE,
            "(SELECT c_name FROM character WHERE c_movie = movie._id AND c_people = ?) AS p_character"};

    /** The host hears of the film that was tapped, as the values of its row. */
    public interface ValuesListener {
        /**
         * Called with the values of the tapped film's row.
         */
        void onPersonValuesChanged(ContentValues values);
    }

    private ValuesListener listener;
    private Movie person;
    private boolean loaded = false;
    private TextView nameView;
    private TextView birthView;
    private TextView placeView;
    private TextView bioView;
    private View emptyMovies;
    private View picturesSection;
    private PersonMoviesAdapter moviesAdapter;
    private PersonPicturesAdapter picturesAdapter;
    private ReversedPicturesAdapter headerAdapter;
    /**
     * The one list that both picture strips read, so clearing and refilling it updates both after
     * a notify. Only the web answer fills it.
     */
    private final ArrayList pictures = new ArrayList();
    /**
     * The list this screen's films are put in, kept so onResume can put it back into the adapter's
     * static field.
     */
    private ArrayList films;

    /** Whether the web API's answer for the person is shown. */
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ValuesListener, or this cast throws ClassCastException
        // on attach.
        listener = (ValuesListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the host after detach.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_details, container, false);
        nameView = view.findViewById(R.id.personName);
        birthView = view.findViewById(R.id.personBirth);
        placeView = view.findViewById(R.id.personPlace);
        bioView = view.findViewById(R.id.personBio);
        emptyMovies = view.findViewById(R.id.emptyMovies);
        picturesSection = view.findViewById(R.id.picturesSection);

        // The arguments and the person are required here. Every later step reads the person
        // without a null check.
        person = getArguments().getParcelable("org.example.cinemaplusplus.people");
        nameView.setText(person.getOverview());
        Glide.with(this)
                .load("https://image.tmdb.org/t/p/" + SyncIntentService.profileSize + person.getBackdropPath())
                .placeholder(R.drawable.alt_image)
                .into((ImageView) view.findViewById(R.id.profileImage));

        moviesAdapter = new PersonMoviesAdapter(getContext());
        // Kept before anything is added, so the list this screen fills can be restored in
        // onResume.
        films = PersonMoviesAdapter.items;
        moviesAdapter.setListener(this);
        RecyclerView moviesView = view.findViewById(R.id.moviesRecyclerView);
        moviesView.setLayoutManager(new LinearLayoutManager(getContext()));
        moviesView.setNestedScrollingEnabled(false);
        moviesView.setAdapter(moviesAdapter);

        // both strips show the same pictures: the header newest first, the section in order
        PersonPicturesAdapter.posterPaths = pictures;
        picturesAdapter = new PersonPicturesAdapter(getContext());
        picturesAdapter.setListener(this);
        headerAdapter = new ReversedPicturesAdapter(getContext());
        headerAdapter.setListener(this);
        // The header gets the same list object, not a copy.
        headerAdapter.setPosterPaths(pictures);
        RecyclerView picturesView = view.findViewById(R.id.picturesRecyclerView);
        picturesView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        picturesView.setAdapter(picturesAdapter);
        RecyclerView header = view.findViewById(R.id.headerPictures);
        header.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        header.setAdapter(headerAdapter);

        // The stored data is shown first, and the web answer replaces it when it comes.
        showStored();
        requestPerson();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the adapters keep their lists and listeners in static fields, which a later person screen
        // takes over: this screen's again when it comes back
        PersonMoviesAdapter.items = films;
        moviesAdapter.setListener(this);
        PersonPicturesAdapter.posterPaths = pictures;
        picturesAdapter.setListener(this);
        headerAdapter.setPosterPaths(pictures);
        headerAdapter.setListener(this);
    }

    /** The details and films that the store holds for the person. */
    private void showStored() {
        ContentResolver resolver = getContext().getContentResolver();
        String id = String.valueOf(person.getId());
        // showDetails gets columns 4, 6 and 7 of peopleDetailProjection as birth, place and
        // biography.
        Cursor cursor = resolver.query(PeopleEntry.buildPeopleUriWithPath("person"),
                PeopleEntry.peopleDetailProjection, "p_id = ?", new String[]{id}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                showDetails(cursor.getString(4), cursor.getString(6), cursor.getString(7));
            }
            cursor.close();
        }
        cursor = resolver.query(MovieEntry.moviesUri, STORED_FILM_PROJECTION,
                "movie._id IN (SELECT c_movie FROM character WHERE c_people = ?)", new String[]{id, id}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContentValues film = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, film);
                // Appended without clearing. The web answer clears the list before filling it.
                PersonMoviesAdapter.items.add(film);
            }
            cursor.close();
            moviesAdapter.notifyDataSetChanged();
        }
    }

    /** Asks the web API for the person with their film credits and pictures. */
    private void requestPerson() {
        Uri personUri = Uri.parse("https://api.themoviedb.org/3/person/" + person.getId()).buildUpon()
                .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                .appendQueryParameter("append_to_response", "movie_credits,images")
                .build();
        Request request = new JsonRequest(personUri.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                showPerson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("PersonDetails", "person request failed: " + error);
            }
        });
        // Not cached, so every opening of the screen asks the API again.
        request.setShouldCache(false);
        VolleyQueue.getInstance(getContext()).addToRequestQueue(request);
    }

    private void showPerson(JSONObject json) {
        // the answer may come after the screen has gone
        if (getView() == null) return;
        try {
            // parsed[1] holds the person's detail values and parsed[2] the list of picture paths.
            Object[] parsed = TmdbParser.parsePerson(person, json);
            ContentValues values = (ContentValues) parsed[1];
            showDetails(values.getAsString("p_birth"), values.getAsString("p_birthplace"),
                    values.getAsString("p_bio"));
            // The web cast replaces the stored films entirely.
            PersonMoviesAdapter.items.clear();
            PersonMoviesAdapter.items.addAll(TmdbParser.parseMovieCast(json));
            moviesAdapter.notifyDataSetChanged();
            pictures.clear();
            pictures.addAll((List) parsed[2]);
            picturesAdapter.notifyDataSetChanged();
            headerAdapter.notifyDataSetChanged();
            // Set only after every part is shown. A JSON failure leaves it false, with the stored
            // data still on screen.
            loaded = true;
        } catch (JSONException e) {
            Log.e("PersonDetails", "person answer not understood", e);
        }
    }

    private void showDetails(String birth, String place, String bio) {
        show(birthView, birth);
        show(placeView, place);
        show(bioView, bio);
    }

    private static void show(TextView view, String text) {
        // A null text leaves the view as it was, so a field missing from the web answer keeps the
        // stored value.
        if (text != null) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position, TvShow show, ContentValues credit) {
        listener.onPersonValuesChanged(credit);
    }

    @Override
    public void onMoviesEmptyChanged(boolean empty) {
        // The empty-films message shows only while the films list is empty.
        emptyMovies.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPictureClick(int position, Movie movie, String posterPath) {
        PersonDialog.newInstance(person, posterPath).show(getParentFragmentManager(), "person.picture.menu");
    }

    @Override
    public void onEmptyChanged(boolean empty) {
        // The pictures section is hidden while there are no pictures.
        picturesSection.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
