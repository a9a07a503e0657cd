/*
 * Shows person search results in a RecyclerView fed either by a CursorLoader over the local people
 * URI (CursorPeopleAdapter) or by a list of ContentValues passed to updateSearch
 * (SearchPeopleAdapter). The host activity calls search for local lookups, which restarts loader
 * 122, or updateSearch with ready results. It must implement PersonActionListener because onAttach
 * casts to it. The adapters report their empty state through onStateChanged and onEmptyChanged,
 * and onlineMode decides which of the two may show the message. The query and first visible row
 * survive recreation through the state bundle, which uses the same query key as the movie search
 * screen.
 */
package cg.stevendende.cinemaplusplus.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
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

import app.model.Movie;
import app.movie.PrefsHelper;
import app.ui.CursorPeopleAdapter;
import app.ui.SearchPeopleAdapter;

import java.util.ArrayList;

/**
 * Registers as listener on both adapters at several points, because search may replace
 * peopleAdapter after the view was destroyed.
 */
public class SearchPersonFragment extends Fragment implements LoaderManager.LoaderCallbacks,
        CursorPeopleAdapter.CursorStateListener, SearchPeopleAdapter.SearchStateListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CursorPeopleAdapter peopleAdapter;
    private SearchPeopleAdapter onlineAdapter;
    /**
     * Row to scroll to when a cursor arrives; set from the state bundle, from the first visible
     * row when hidden, and left as NO_POSITION otherwise.
     */
    private int scrollPosition = RecyclerView.NO_POSITION;
    int pageCount = 0;
    boolean autoScroll = true;
    private RelativeLayout emptyContainer;
    private TextView emptyTextView;
    private String emptyMessage;
    /**
     * Controls the empty message: onEmptyChanged acts only when true, and onStateChanged only when
     * false.
     */
    boolean onlineMode = false;
    private boolean initialized=false;
    /**
     * Current search text, used in the loader selection, the people URI path and the empty
     * message.
     */
    public String query;
    public PersonActionListener listener;
    View rootView;
    /**
     * Set only for non-empty queries in onCreateLoader, whose local variable of the same name
     * shadows it; handleCursor passes it to the cursor adapter.
     */
    public String[] queryArgs;
    public SearchPersonFragment() {
        // Required empty public constructor
    }
    /**
     * Loader id 122 is the one search restarts; initLoader reattaches to an existing loader after
     * a configuration change.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //Initialize the loader
        getLoaderManager().initLoader(122, null, this);
        Log.i("SearchMovieFrag", "onActivityCreated() load initialized");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement PersonActionListener.
        listener= (PersonActionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the movie search layout, so the same view ids apply.
        rootView = inflater.inflate(R.layout.fragment_search_movie, container, false);
        recyclerView= (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyContainer = (RelativeLayout) rootView.findViewById(R.id.emptyMessageContainer);
        //Initialize the empty TextView
        emptyTextView= (TextView) rootView.findViewById(R.id.oopsTextView);
        onlineMode=PrefsHelper.isSearchStatusEnabled(getActivity());
        emptyMessage= getString(R.string.alert_search_empty_people);
        if (savedInstanceState != null){
            String query=savedInstanceState.getString("cg.appmaker.cinemaplusplus.movie.query");
            // The scroll position is read here with a NO_POSITION default and again in
            // onViewStateRestored.
            scrollPosition=savedInstanceState.getInt("cg.appmaker.cinemaplusplus.fragpple.scroll", RecyclerView.NO_POSITION);
            if (query != null)
                this.query=query;
        }

        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        // Makes the list fill from the bottom of the view.
        layoutManager.setStackFromEnd(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        //Create the Online Adapter
        onlineAdapter=new SearchPeopleAdapter(getActivity());
        onlineAdapter.setListener(this);
        peopleAdapter=new CursorPeopleAdapter(getActivity());
        peopleAdapter.setListener(this);

        emptyContainer= (RelativeLayout) rootView.findViewById(R.id.emptyMessageContainer);


        return rootView;
    }



    /**
     * Releases the cursor and drops both adapters; afterwards handleCursor, onResume and
     * onLoaderReset skip the null peopleAdapter, and search rebuilds it.
     */
    @Override
    public void onDestroyView() {
        peopleAdapter.changeCursor(null);
        peopleAdapter =null;
        onlineAdapter=null;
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
     * Uses GONE, so the hidden container takes no layout space.
     */
    private void hideEmptyMessage(){
        onEmptyChanged(View.GONE);
    }
    /**
     * Empty-state callback used for cursor results; it acts only when onlineMode is false and
     * fills the placeholder with the people-specific message and the query.
     */
    @Override
    public void onStateChanged(int state, boolean isQueryEmpty, int numOfResults) {

        if (onlineMode == false) {
            emptyContainer.setVisibility(state);

            if (state == View.VISIBLE){
                emptyTextView.setText(getString(R.string.placeholder_empty_movie,emptyMessage,query));
            }
        }
    }

    /**
     * Empty-state callback used for list results; it acts only when onlineMode is true.
     */
    @Override
    public void onEmptyChanged(int visibility) {
        if (onlineMode){
            emptyContainer.setVisibility(visibility);

            if (visibility == View.VISIBLE){
                emptyTextView.setText(getString(R.string.placeholder_empty_movie,emptyMessage,query));
            }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser == false && recyclerView != null){
            LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
            scrollPosition=layoutManager.findFirstVisibleItemPosition();
        }
    }
    /**
     * Row given as ContentValues, forwarded to onPersonOpened.
     */
    @Override
    public void onItemClicked(int listPosition, ContentValues values) {

        listener.onPersonOpened(listPosition, values);
    }

    /**
     * Row given as a Movie object, forwarded to onPersonChosen.
     */
    @Override
    public void onItemClicked(int listPosition, Movie person) {
        listener.onPersonChosen(listPosition, person);
    }


    /**
     * Registers again on each resume; the null check covers the time after onDestroyView.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (peopleAdapter != null)
            peopleAdapter.setListener(this);
    }

    /**
     * Writes the keys read back in onCreateView and onViewStateRestored; if the view is missing,
     * the caught exception skips both puts and super still runs.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try{
            LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
            outState.putInt("cg.appmaker.cinemaplusplus.fragpple.scroll", layoutManager.findFirstVisibleItemPosition());
            outState.putString("cg.appmaker.cinemaplusplus.movie.query",query);
        }catch(NullPointerException npe){
            npe.printStackTrace();
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Builds one LIKE argument per word on p_name. Example: "tom hanks" gives %tom% and %hanks%
     * with selection "p_name LIKE ? OR p_name LIKE ? ". Results are sorted by p_name in SQL's
     * default ascending order.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Log.e("SearchFrag", " onCreateLoader-query="+query);
        String[] queryArgs;
        String selection;
        // True for both null and "", which take the single-placeholder branch.
        if (TextUtils.isEmpty(query)) {
            queryArgs = new String[] {"/&@&@&@&@&/"};
            selection = "p_name" + " LIKE ? ";
        } else {
            String[] queries = query.trim().split(" +");
            queryArgs = new String[queries.length];
            int i = 0;
            selection="";
            for (String q : queries) {
                queryArgs[i] = "%" + q + "%";
                if (i == 0) {
                    selection = "p_name" + " LIKE ?";
                } else {
                    selection +=  " OR p_name LIKE ? ";
                }
                i++;
            }
            this.queryArgs=queryArgs;
        }

        // The raw query also goes into the URI path, including when it is null or empty.
        return new CursorLoader(getActivity(), CinemaContract.PeopleEntry.buildPeopleUriWithPath(query),
                CinemaContract.PeopleEntry.peopleListProjection,
                selection,queryArgs
                , "p_name");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (recyclerView != null){
            recyclerView.destroyDrawingCache();
        }
    }

    /**
     * Uses the onlineMode value read from the preference in onCreateView to attach the matching
     * adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Adapters are attached here rather than in onCreateView, after onlineMode has been read
        // from the preference.
        if (onlineMode){
            recyclerView.setAdapter(onlineAdapter);
            onlineAdapter.setListener(this);
        }else{
            recyclerView.setAdapter(peopleAdapter);
            peopleAdapter.setListener(this);
        }

        if (savedInstanceState != null){
            if (scrollPosition != RecyclerView.NO_POSITION && recyclerView != null){
                peopleAdapter.getItemCount();
            }
        }
    }
    /**
     * Unlike the empty branch, a non-empty cursor hides the message, replaces the adapter cursor
     * and scrolls. An empty cursor keeps the old cursor, and both paths re-register the listener
     * at the end.
     */
    public void handleCursor(Loader loader, Cursor cursor) {
        if (peopleAdapter != null) {
            peopleAdapter.setFilters(queryArgs);
            peopleAdapter.setQuery(query);

            if ((cursor != null && cursor.getCount() == 0) || cursor == null) {

                if (query != null && query.length() != 0) {


                    onStateChanged(View.VISIBLE, false, 0);
                }
            }else{
                onStateChanged(View.GONE, false,cursor.getCount());
                peopleAdapter.changeCursor(cursor);
                recyclerView.scrollToPosition(scrollPosition);
            }

            peopleAdapter.setListener(this);
        }
    }



    /**
     * -1 serves as the missing-key default, so a saved -1 leaves scrollPosition unchanged.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null){
            if (savedInstanceState.getInt("cg.appmaker.cinemaplusplus.fragpple.scroll",-1) != -1){
                scrollPosition=savedInstanceState.getInt("cg.appmaker.cinemaplusplus.fragpple.scroll");
            }
        }
    }
    /**
     * Always attaches the list adapter, but onlineMode follows the preference, so with the
     * preference off onEmptyChanged ignores the calls below. The list object itself goes into
     * items, and the raw query is passed as the only filter, without % wildcards.
     */
    public void updateSearch(String query, boolean clear, ArrayList<ContentValues> dataSet){
        if (getActivity() == null){
            return;
        }
        onlineMode=PrefsHelper.isSearchStatusEnabled(getActivity());
        recyclerView.setAdapter(onlineAdapter);
        if (query == null){
            query="";
        }

        this.query=query;

        // Clearing only resets the adapter query and hides the message, without refreshing the
        // list.
        if (clear == true){
            onlineAdapter.setQuery(null);
            hideEmptyMessage();

            return;
        }

        clearResults();
        if (dataSet == null || dataSet.size() == 0){
            onEmptyChanged(View.VISIBLE);
        }

        SearchPeopleAdapter searchPeopleAdapter=onlineAdapter;
            searchPeopleAdapter.items=dataSet;

            searchPeopleAdapter.setQuery(query);
            searchPeopleAdapter.setFilters(new String[]{query});
            searchPeopleAdapter.notifyDataSetChanged();
            searchPeopleAdapter.setListener(this);
    }
    /**
     * Switches to the cursor adapter and reloads when the text has at least two characters or is
     * shorter than the previous query. For example, going from "ab" to "a" reloads, and going from
     * "" to "a" only stores the text.
     */
    public void search(String query){
        if (getActivity() == null){
            return;
        }

        // peopleAdapter is null after onDestroyView; the exception thrown here leads to a new
        // adapter being created in the catch block.
        try{
            peopleAdapter.setListener(this);
        }catch (Exception e){
            peopleAdapter=new CursorPeopleAdapter(getActivity());
            peopleAdapter.setListener(this);}
        recyclerView.setAdapter(peopleAdapter);

        // The query before this one, for the shortening check below.
        String previous = this.query == null ? "" : this.query;
        // Stored raw here and overwritten below with the non-null value on every path.
        this.query=query;
        if (query == null){
            query="";
        }
        onlineMode=false;

        // The adapter query is cleared and the list refreshed before any reload; handleCursor sets
        // the query again once results arrive.
        peopleAdapter.setQuery(null);
        peopleAdapter.notifyDataSetChanged();

        if (query.length() >= 2){
            this.query=query;
            getLoaderManager().restartLoader(122, null, this);
            return;
        }else if (query.length() < previous.length()){
            this.query=query;
            getLoaderManager().restartLoader(122, null, this);
            return;
        }
        this.query=query;



    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        handleCursor(loader,(Cursor) data);
    }

    /**
     * The null check covers a reset after onDestroyView has dropped the adapter.
     */
    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        if (peopleAdapter != null)
            peopleAdapter.changeCursor(null);
    }
    /**
     * Implemented by the host activity; the two methods match the two onItemClicked overloads.
     */
    public interface PersonActionListener {
        public void onPersonOpened(int listPosition, ContentValues values);
        public void onPersonChosen(int listPosition, Movie person);
    }
}
