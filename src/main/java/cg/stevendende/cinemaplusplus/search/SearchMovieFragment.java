/*
 * Shows movie search results in a RecyclerView using one of two adapters: a cursor-backed
 * MovieSearchAdapter filled by a CursorLoader over the local movies URI, or an
 * OnlineMovieSearchAdapter that is handed a list of TvShow objects. The host activity calls search
 * to query local rows or updateSearch to show a ready list. It must implement MovieActionListener,
 * because onAttach casts the context to it and row clicks are forwarded there. The onlineMode flag
 * tracks which adapter is meant to be active and decides which of the two visibility callbacks may
 * show the empty-results message. The query and first visible row are saved in the state bundle,
 * so a recreated view can reload and scroll back.
 */
package cg.stevendende.cinemaplusplus.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract;

import app.model.TvShow;
import app.movie.PrefsHelper;
import app.ui.OnlineMovieSearchAdapter;
import app.ui.MovieSearchAdapter;

import java.util.ArrayList;

/**
 * LoaderCallbacks is used without a type argument, so onCreateLoader returns a raw Loader and
 * onLoadFinished casts its data to Cursor.
 */
public class SearchMovieFragment extends Fragment implements LoaderManager.LoaderCallbacks,
        MovieSearchAdapter.OnMovieSearchListener, OnlineMovieSearchAdapter.OnMovieListListener{
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Row to scroll to when the next cursor arrives: the first visible row saved on hide or state
     * save, or the row last acted on.
     */
    private int scrollPosition = RecyclerView.NO_POSITION;
    int pageCount = 0;
    boolean autoScroll = true;
    private MovieSearchAdapter movieAdapter;
    private OnlineMovieSearchAdapter onlineAdapter;
    /**
     * Assigned in onAttach and set to null in onDetach; both click callbacks forward straight to
     * it.
     */
    public MovieActionListener listener;
    private RelativeLayout emptyContainer;
    private TextView emptyTextView;
    private String emptyMessage;
    /**
     * Current search text, read by onCreateLoader to build the selection and inserted into the
     * empty message; null means no search has run yet, which search and updateSearch both test.
     */
    public String query;
    /**
     * True when the list adapter is meant to be active; it routes the empty message through
     * setVisibility, and false routes it through setProgressVisibility.
     */
    boolean onlineMode = false;
    private boolean initialized=false;
    View rootView;
    /**
     * LIKE patterns of the latest non-empty query, passed to movieAdapter.setFilters in
     * handleCursor; an empty query leaves the previous value in place.
     */
    public String[] queryArgs;
    /**
     * Loader id 121 is the same one search restarts; after a configuration change, initLoader
     * reattaches to the existing loader instead of building a new one.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //Initialize the loader
        getLoaderManager().initLoader(121, null, this);
        Log.i("SearchMovieFrag", "onActivityCreated() load initialized");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement MovieActionListener.
        listener= (MovieActionListener) context;
    }

    /**
     * Empty-state callback from the cursor adapter; it acts only when onlineMode is false, and
     * when showing the message it fills placeholder_empty_movie with emptyMessage and the current
     * query.
     */
    @Override
    public void setProgressVisibility( int visibility){
        if (onlineMode == false) {
            emptyContainer.setVisibility(visibility);

            if (visibility == View.VISIBLE){
                emptyTextView.setText(getString(R.string.placeholder_empty_movie,emptyMessage,query));
            }
        }


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_movie, container, false);
        recyclerView= (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyContainer = (RelativeLayout) rootView.findViewById(R.id.emptyMessageContainer);

        //Initialize the empty TextView
        emptyTextView= (TextView) rootView.findViewById(R.id.oopsTextView);
        // Read here, before the adapter is chosen below, so the first adapter attached follows the
        // search preference.
        onlineMode= PrefsHelper.isSearchStatusEnabled(getActivity());
        emptyMessage= getString(R.string.alert_search_empty);


        String prevQuery;
        //check to see if savedInstance is not null
        if (savedInstanceState != null){
            // The key matches the one written in onSaveInstanceState; if no query was saved, the
            // field keeps its current value.
            prevQuery=savedInstanceState.getString("cg.appmaker.cinemaplusplus.movie.query");
            if (prevQuery != null)
                query=prevQuery;
        }

        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSoundEffectsEnabled(true);


        //Initialize the Adapters
        onlineAdapter=new OnlineMovieSearchAdapter(getActivity());
        movieAdapter= new MovieSearchAdapter(getActivity());

        //Connect the right adapter with the RecyclerView
        if (onlineMode){
            recyclerView.setAdapter(onlineAdapter);
            emptyContainer.setVisibility(View.INVISIBLE);

        }else {
            recyclerView.setAdapter(movieAdapter);
            emptyContainer.setVisibility(View.INVISIBLE);

        }

        // Both adapters get this fragment as listener whichever one is attached, so search and
        // updateSearch can swap adapters without rewiring the view.
        onlineAdapter.setListener(this);
        movieAdapter.setSearchListener(this);
        //get the EmtyContainer Object
        emptyContainer= (RelativeLayout) rootView.findViewById(R.id.emptyMessageContainer);

        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener=null;
    }

    private void clearResults(){

    }


    /**
     * Implemented by the host activity: a plain click passes the row's ContentValues, and an
     * action on a row also passes the related TvShow.
     */
    public interface MovieActionListener{
        public void onMovieSelected(int listPosition, ContentValues values);
        public void onMovieAction(int listPosition,TvShow tvShow, ContentValues values);
    }
    @Override
    public void setVisibility(int visibility){
        // Mirror of setProgressVisibility for the in-memory adapter, acting only when onlineMode
        // is true.
        if (onlineMode){
            emptyContainer.setVisibility(visibility);
            if (visibility == View.VISIBLE){
                emptyTextView.setText(getString(R.string.placeholder_empty_movie,emptyMessage,query));
            }
        }

    }

    /**
     * Goes through setVisibility, so it has an effect only in online mode.
     */
    private void hideEmptyMessage(){
        setVisibility(View.INVISIBLE);
    }


    @Override
    public void onMovieClick(int listPosition, ContentValues values) {
        listener.onMovieSelected(listPosition, values);
        Log.i("Serach movie clecked", "_____________________________");
    }

    @Override
    public void onMovieAction(int listPosition, TvShow tvShow,ContentValues values) {
        listener.onMovieAction(listPosition,tvShow,values);
        // Remembering the acted-on row makes the next handleCursor call scroll back to it.
        scrollPosition=listPosition;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment stops being visible to the user, its first visible row is recorded;
        // recyclerView is null before onCreateView, hence the check.
        if (isVisibleToUser == false && recyclerView != null){
            LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
            scrollPosition=layoutManager.findFirstVisibleItemPosition();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The scroll key is read back in onViewStateRestored and the query key in onCreateView; if
        // the view does not exist yet, the caught NullPointerException skips both puts, but super
        // still runs.
        try{LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
            outState.putInt("cg.appmaker.cinemaplusplus.fragmovie.scroll", layoutManager.findFirstVisibleItemPosition());
            outState.putString("cg.appmaker.cinemaplusplus.movie.query",query);
        }catch(NullPointerException npe){
            npe.printStackTrace();
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Each space-separated word must appear in either title column. Example: "star  wars" splits
     * on runs of spaces into star and wars, giving args %star%, %star%, %wars%, %wars% and
     * selection "mov_title LIKE ? OR mov_origin_title LIKE ? OR mov_title LIKE ? OR
     * mov_origin_title LIKE ?".
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Log.e("SearchFrag", " onCreateLoader-query="+query);

        String selection;
        String[] selectionArgs;

        ArrayList<String> filters= new ArrayList<>();

        if (query!=null && !query.isEmpty()) {
            String[] queries = query.trim().split(" +");
            selectionArgs = new String[2 * queries.length];
            int i = 0;
            selection="";
            for (String q : queries) {
                filters.add("%" + q + "%");
                filters.add("%" + q + "%");
                if (i == 0) {
                    selection = "mov_title" + " LIKE ? OR "
                            + "mov_origin_title" + " LIKE ?";
                } else {
                    selection += " OR mov_title LIKE ? OR mov_origin_title LIKE ?";
                }
                i++;

            }
            selectionArgs= filters.toArray(new String[filters.size()]);
            queryArgs=selectionArgs;
        }else{

            // A null or empty query still gets a single-placeholder LIKE on mov_title, so the
            // selection and argument count always match.
            selectionArgs= new String[] {"/&@&@&@&@&/"};
            selection="mov_title" + " LIKE ? ";
        }


        // Results are ordered by title descending, then by popularity descending.
        return new CursorLoader(getActivity(), CinemaContract.MovieEntry.moviesUri,
                CinemaContract.MovieEntry.movieListProjection,
                selection, selectionArgs,
                "mov_title DESC, mov_popularity DESC");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null){
            if (scrollPosition != RecyclerView.NO_POSITION && recyclerView != null){
                movieAdapter.getItemCount();
            }
        }
    }


    /**
     * Called from onLoadFinished; filters and query go to the adapter before the cursor check, so
     * they are updated even when the load found nothing.
     */
    public void handleCursor(Loader loader, Cursor cursor) {

        if (movieAdapter != null) {
            movieAdapter.setFilters(queryArgs);
            movieAdapter.setQuery(query);

            // A null or empty cursor shows the message only for a non-empty query and returns
            // before changeCursor, so the adapter keeps its previous cursor.
            if ((cursor != null && cursor.getCount() == 0) || cursor == null) {

                if (query != null && query.length() != 0) {

                    setProgressVisibility(View.VISIBLE);
                }

                return;
            }else{
                setProgressVisibility(View.INVISIBLE);}





            movieAdapter.changeCursor(cursor);

            recyclerView.scrollToPosition(scrollPosition);
        }

    }


    /**
     * -1 serves as the missing-key default, so a saved -1 (no visible row) leaves scrollPosition
     * as it was.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null){
            if (savedInstanceState.getInt("cg.appmaker.cinemaplusplus.fragmovie.scroll", -1) != -1){
                scrollPosition=savedInstanceState.getInt("cg.appmaker.cinemaplusplus.fragmovie.scroll");
            }
        }
    }

    /**
     * Shows a ready list. If clear is false and both query and dataSet are null, it returns at
     * once. If clear is true, it resets the adapter query and hides the message. Otherwise the
     * given list object itself is stored in onlineAdapter.movies and the adapter is refreshed.
     */
    public void updateSearch(String query,boolean clear,ArrayList<TvShow> dataSet){
        if (getActivity() == null){
            return;
        }
        if (clear == false && query == null && dataSet == null){
            clearResults();

            return;
        }

        // Switches to the in-memory adapter when the preference is on (web search) or no search has
        // run yet.
        if (PrefsHelper.isSearchStatusEnabled(getActivity()) == true || this.query == null){
            onlineMode=true;
            recyclerView.setAdapter(onlineAdapter);
            onlineAdapter.setListener(this);
        }
        // Set to true even when the adapter was not swapped above, so the setVisibility calls
        // below take effect.
        onlineMode= true;

        // A null query is stored as "", which makes this.query non-null for the checks in later
        // search calls.
        if (query == null){
            query="";
        }

        this.query=query;

        if (clear == true){
            onlineAdapter.setQuery(null);
            onlineAdapter.notifyDataSetChanged();
            hideEmptyMessage();
            return;
        }

        clearResults();
        // The message is shown before the assignment, and the adapter still receives the null or
        // empty list.
        if (dataSet == null || dataSet.size() == 0){
            setVisibility(View.VISIBLE);
        }

        onlineAdapter.movies=dataSet;
        onlineAdapter.setQuery(query);
        onlineAdapter.notifyDataSetChanged();
        Log.e("Hide calls","___________________________________________");



    }
    /**
     * Loads local results when the text is longer than one character or shorter than the previous
     * query. Example: going from "ab" to "a" reloads (1 < 2), and going from "" to "a" only stores
     * the text without loading.
     */
    public void search(String query){
        if (getActivity() == null){
            return;
        }
        if (query == null){
            query="";
        }

        // Captured before this.query is overwritten a few lines down, so the shortening check
        // compares against the prior search.
        String previous = this.query == null ? "" : this.query;
        // Switches back to the cursor adapter when the preference is off or no query exists yet;
        // removeAllViews clears the rows the list adapter left behind.
        if (PrefsHelper.isSearchStatusEnabled(getActivity()) == false || this.query == null){
            onlineMode=false;
            layoutManager.removeAllViews();
            recyclerView.setAdapter(movieAdapter);

            movieAdapter.setSearchListener(this);
            this.query=query;
        }


        // Forced to false on every path, so setProgressVisibility controls the empty message for
        // the cursor results.
        onlineMode=false;

        if (query.length() > 1){
            this.query=query;
            // The adapter query is cleared and the list refreshed before the reload; handleCursor
            // sets the new query once the cursor arrives.
            movieAdapter.setQuery(null);
            movieAdapter.notifyDataSetChanged();
            getLoaderManager().restartLoader(121, null, this);
            return;
        }else if (query.length() < previous.length()){
            this.query=query;
            movieAdapter.setQuery(null);
            movieAdapter.notifyDataSetChanged();
            getLoaderManager().restartLoader(121, null, this);
            return;
        }
        this.query=query;
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        handleCursor(loader,(Cursor) data);

    }

    /**
     * Releases the cursor when the loader is reset.
     */
    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        movieAdapter.changeCursor(null);
    }
}
