package app.details;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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

import app.movie.PrefsHelper;
import app.ui.TrailersAdapter;
import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.TrailerEntry;

/**
 * The details screen's trailers tab: the movie's stored trailers from the provider's trailers URI;
 * a tap plays one as the trailer player setting says (the web page or the YouTube app).
 */
public class TrailersFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        TrailersAdapter.OnTrailerClickListener {

    /** In the column order that TrailersAdapter reads: key, language, name, and the share name. */
    static final String[] PROJECTION = {
            TrailerEntry.TABLE_NAME + "." + TrailerEntry._ID,
            TrailerEntry.TABLE_NAME + "." + TrailerEntry.COLUMN_TRAILER_VIDEO,
            TrailerEntry.TABLE_NAME + "." + TrailerEntry.COLUMN_TRAILER_LANGUAGE,
            TrailerEntry.TABLE_NAME + "." + TrailerEntry.COLUMN_TRAILER_NAME,
            MovieEntry.TABLE_NAME + "." + MovieEntry.COLUMN_TITLE,
    };

    private long movieId;
    private TrailersAdapter adapter;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_trailers, container, false);
        // Without arguments the id is 0, and the loader still runs with it.
        movieId = getArguments() != null ? getArguments().getLong("cg.stevendende.cinemaplusplus.details.m.id") : 0;
        emptyView = view.findViewById(R.id.emptyMessage);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TrailersAdapter(requireContext());
        adapter.setTrailerClickListener(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 2, started whether or not an id came in the arguments.
        LoaderManager.getInstance(this).initLoader(2, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // the listener is shared by all trailers adapters: this screen's again when it comes back
        adapter.setTrailerClickListener(this);
    }

    @Override
    public void onTrailerClick(int pos, String videoKey) {
        // The trailer player setting: the browser opens the web page, the default the YouTube app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(PrefsHelper.isFavPlayerBrowser(getContext())
                ? R.string.youtube_base_url : R.string.youtube_app_url) + videoKey));
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(requireContext(), TrailerEntry.buildTrailersUri(movieId), PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
        // The empty message shows for a null cursor as well as for zero rows.
        emptyView.setVisibility(data == null || data.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter lets go of the cursor before the loader closes it on reset.
        adapter.swapCursor(null);
    }
}
