/*
 * Lists the stored reviews of the title passed in the arguments. onCreateView reads the title and
 * builds the adapter with the title's language field. onActivityCreated starts loader 3 only when
 * a title exists. Each finished load hands its cursor to the adapter and shows the empty message
 * when the cursor has no rows. A reset takes the cursor back out of the adapter.
 */
package app.details;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.TvShow;
import app.ui.ReviewsAdapter;
import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract.ReviewEntry;

/**
 * The details screen's reviews tab: the movie's stored reviews from the provider's reviews URI,
 * headed by the movie's tagline (which the lists carry in the show's language field).
 */
public class ReviewsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /** In the column order that ReviewsAdapter reads: author, content, URL. */
    static final String[] PROJECTION = {
            ReviewEntry.TABLE_NAME + "." + ReviewEntry._ID,
            ReviewEntry.TABLE_NAME + "." + ReviewEntry.COLUMN_REVIEW_AUTHOR,
            ReviewEntry.TABLE_NAME + "." + ReviewEntry.COLUMN_REVIEW_CONTENT,
            ReviewEntry.TABLE_NAME + "." + ReviewEntry.COLUMN_REVIEW_URL,
    };

    /**
     * Null without arguments; then no loader starts, and the empty message keeps its inflated
     * visibility.
     */
    private TvShow movie;
    private ReviewsAdapter adapter;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_reviews, container, false);
        movie = getArguments() != null ? getArguments().getParcelable("cg.exampledev.extra.movie") : null;
        emptyView = view.findViewById(R.id.emptyMessage);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no title the adapter is given null in place of the language text.
        adapter = new ReviewsAdapter(requireContext(), movie != null ? movie.getLanguage() : null);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (movie != null) {
            // The id is local to this fragment's own LoaderManager, so it cannot clash with the
            // ids used by the other tabs.
            LoaderManager.getInstance(this).initLoader(3, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(requireContext(), ReviewEntry.buildReviewsUri(movie.getId()), PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor also reaches the adapter, and the next line then shows the empty message.
        adapter.changeCursor(data);
        emptyView.setVisibility(data == null || data.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // After a reset the loader's cursor may no longer be used, so the adapter must stop
        // reading it.
        adapter.changeCursor(null);
    }
}
