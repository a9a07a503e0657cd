/*
 * Shows the stored details row of the title passed in the arguments, and a horizontal strip of
 * seasons built from the show's counts. onCreateView reads the title and looks up the views.
 * onActivityCreated starts loader 0 only when a title was given, so onCreateLoader can rely on it
 * being set. Each load result fills the text views from the cursor's first row, reading each
 * column by its position in PROJECTION.
 */
package app.details;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model.Season;
import app.model.TvShow;
import app.movie.DeviceUtils;
import app.ui.SeasonsAdapter;
import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;

/**
 * The details screen's first tab: the stored details of the title (tagline, overview, release
 * date, rating, genres, language), read from the provider's movie URI and shown again whenever the
 * row changes (a refresh by the sync), and the seasons of a TV show.
 */
public class DetailsHomeFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * onLoadFinished reads these columns by index (1 tagline, 2 overview, 3 release date, 4
     * rating, 5 categories, 6 language), so reordering or inserting an entry shifts every value
     * shown.
     */
    static final String[] PROJECTION = {
            MovieEntry.TABLE_NAME + "." + MovieEntry._ID,
            MovieEntry.COLUMN_TAGLINE,
            MovieEntry.COLUMN_OVERVIEW,
            MovieEntry.COLUMN_RELEASE_DATE,
            MovieEntry.COLUMN_RATING,
            MovieEntry.COLUMN_CATEGORIES,
            MovieEntry.COLUMN_LANGUAGE,
    };

    /**
     * Null when the fragment has no arguments; then no loader starts and the details keep their
     * inflated text.
     */
    private TvShow movie;
    private TextView taglineView, overviewView, releaseDateView, ratingView, genresView, languageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_home, container, false);
        movie = getArguments() != null ? getArguments().getParcelable("cg.exampledev.extra.movie") : null;
        taglineView = view.findViewById(R.id.tagline);
        overviewView = view.findViewById(R.id.overview);
        releaseDateView = view.findViewById(R.id.releaseDate);
        ratingView = view.findViewById(R.id.rating);
        genresView = view.findViewById(R.id.genres);
        languageView = view.findViewById(R.id.language);

        RecyclerView seasonsView = view.findViewById(R.id.seasonsRecyclerView);
        List<Season> seasons = seasonsOf(movie);
        // A null show, or a season count of zero or less, gives an empty list, and the whole
        // seasons container is hidden.
        if (seasons.isEmpty()) {
            view.findViewById(R.id.seasonsContainer).setVisibility(View.GONE);
        } else {
            seasonsView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            seasonsView.setAdapter(new SeasonsAdapter(getContext(), seasons));
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (movie != null) {
            // initLoader hands back an existing loader with the same id, so a recreated view gets
            // the last cursor again rather than a new query.
            LoaderManager.getInstance(this).initLoader(0, null, this);
        }
    }

    /**
     * A TV show's seasons, one per season of its count, each with the show's episode count, its
     * first-air year and its poster; a movie (no season count) has none.
     */
    static List<Season> seasonsOf(TvShow show) {
        List<Season> seasons = new ArrayList<>();
        if (show == null) return seasons;
        String date = show.getReleaseDate();
        // Only the year part of the date is kept, e.g. "2011-04-17" gives "2011"; a null date or
        // one shorter than four characters gives a null year.
        String year = date != null && date.length() >= 4 ? date.substring(0, 4) : null;
        // One entry per counted season, e.g. a count of 3 gives "Season 1" to "Season 3", each
        // with the show's own episode count and poster.
        for (int i = 1; i <= show.getSeasonCount(); i++) {
            seasons.add(new Season("Season " + i, show.getEpisodeCount(), year, null, show.getPosterPath()));
        }
        return seasons;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(requireContext(), MovieEntry.buildMovieUri(movie.getId()), PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor leaves the views as they were.
        if (data == null || !data.moveToFirst()) return;
        taglineView.setText(data.getString(1));
        // The tagline view is hidden when the column is null or empty, so no blank line is left.
        taglineView.setVisibility(data.getString(1) == null || data.getString(1).isEmpty() ? View.GONE : View.VISIBLE);
        overviewView.setText(data.getString(2));
        releaseDateView.setText(data.getString(3));
        // One decimal in the default locale, e.g. 8.46 shows as "8.5/10", or "8,5/10" where the
        // comma is the decimal separator.
        ratingView.setText(String.format(Locale.getDefault(), "%.1f/10", data.getFloat(4)));
        genresView.setText(data.getString(5));
        languageView.setText(DeviceUtils.formatLanguage(data.getString(6), null));
    }

    /**
     * Nothing to release: the views hold only text copied out of the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
