/*
 * Shows a movie page and a people page in a ViewPager under tabs, and routes a search query to the
 * page whose tab is selected. onCreateView finds the tabs and pager and loads both search hints.
 * onViewCreated builds the pager adapter once and links it to the tabs. Selecting a tab reruns the
 * stored query and sends the matching hint to the host activity through TitleListener. The query
 * survives recreation through the saved-instance Bundle.
 */
package app.details;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ui.SearchPagerAdapter;

import cg.stevendende.cinemaplusplus.R;

import network.VolleyQueue;

public class FavoritesFragment extends Fragment {
    TabLayout.OnTabSelectedListener tabListener;
    Handler handler;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private VolleyQueue requestQueue;
    View rootView;
    private int selectedTab = -1;
    boolean reloading = false;
    boolean autoReload = true;
    /**
     * Current search text: starts empty, is restored in onCreate, is saved in onSaveInstanceState
     * and is replaced by reload.
     */
    public String query = "";
    private SearchPagerAdapter adapter;
    public String movieSearchHint,actorSearchHint;
    private boolean inProgress = false;
    public TitleListener listener;
    private String actorType = "actor";
    private String movieType = "movie";



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement TitleListener, or this cast throws ClassCastException.
        listener = (TitleListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        handler = new Handler();
        if (savedInstanceState != null) {
            // Falls back to an empty query when the key is absent.
            query = savedInstanceState.getString("com.example.cinemaplusplus.favorites.query", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collections, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        movieSearchHint = getString(R.string.search_hint_movie_fav);
        actorSearchHint = getString(R.string.search_hint_actor_fav);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        // A null token removes every pending callback and message, so none runs after the view is
        // gone.
        handler.removeCallbacksAndMessages(null);
        requestQueue = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that notifyTitle stops calling into a detached activity.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("com.example.cinemaplusplus.favorites.query", query);
    }


    @Override
    public void onStart() {
        super.onStart();

    }


    public boolean isTabSelected(int position) {
        // False before onCreateView has run, because tabLayout is still null then.
        return tabLayout != null && tabLayout.getSelectedTabPosition() == position;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only onTabSelected does work: it reruns the stored query and passes the tab position to
        // notifyTitle.
        tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                reload(query);
                notifyTitle(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);
        try{
            // The adapter outlives view recreation, so a rebuilt view reuses the same child
            // fragments.
            if(adapter == null) {
                adapter = new SearchPagerAdapter(getChildFragmentManager());
                Fragment fragmentMovie = new CollectionsMovieFragment();
                Fragment fragmentPeople = new CollectionsPeopleFragment();
                // Both children receive this fragment's own arguments Bundle.
                fragmentMovie.setArguments(getArguments());
                fragmentPeople.setArguments(getArguments());
                // Order matters: reload treats index 0 as the movie fragment and index 1 as the
                // people fragment.
                adapter.addFragment(fragmentMovie, getString(R.string.tab_movie));
                adapter.addFragment(fragmentPeople, getString(R.string.tab_fav_people));
                Log.i("CollectionFrag","____________ ViewPager adapter recreated ____________");
            }
            // With two pages, a limit of 2 keeps both pages alive while either is shown.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        } catch (IllegalStateException e){
            e.printStackTrace();
        }


    }

    /**
     * Marks a reload and updates the title, then stores newQuery and passes it to the selected
     * page. Position 1 goes to the people fragment. Any other position, including -1 when no tab
     * is selected, goes to the movie fragment. Without an activity it returns before storing the
     * query.
     */
    public void reload(String newQuery) {
        reloading = true;
        notifyTitle(tabLayout.getSelectedTabPosition());
        if(getActivity()==null){
            return;
        }
        query = newQuery;
        try{
            if (tabLayout.getSelectedTabPosition() == 1) {
                CollectionsPeopleFragment f = (CollectionsPeopleFragment) adapter.fragments.get(1);
                f.search(query);
                Log.i("ColFrag","in reload PEOPLE");
            } else {
                CollectionsMovieFragment f = (CollectionsMovieFragment) adapter.fragments.get(0);
                f.search(query);
                Log.i("ColFrag","in reload MOVIE");
            }
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Position 0 gets the movie hint and every other position gets the people hint; for example, 1
     * or -1 both show actorSearchHint. Does nothing while no listener is attached.
     */
    void notifyTitle(int pos){
        if (listener != null) {
            listener.setTitle(pos == 0 ? movieSearchHint : actorSearchHint);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }



    public interface TitleListener{
        void setTitle(String title);
    }
}
