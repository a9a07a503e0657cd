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
    TabLayout.d_2 tabListener;
    Handler handler;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private VolleyQueue presenter;
    View rootView;
    private int selectedTab = -1;
    boolean reloading = false;
    boolean autoReload = true;
    /**
     * Starts empty. reload keeps the last query so the tab callback can run it again.
     */
    public String query = "";
    private SearchPagerAdapter adapter;
    public String movieSearchHint,actorSearchHint;
    private boolean inProgress = false;
    public TitleListener listener;
    private String actorType = "actor";
    private String movieType = "movie";



    @Override
    public void L0(Bundle savedInstanceState) {
        super.L0(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement TitleListener, or attaching throws ClassCastException.
        listener = (TitleListener) context;
    }

    @Override
    public void R0(Bundle savedInstanceState) {
        super.R0(savedInstanceState);
        i2(true);
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collections, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        movieSearchHint = s0(R.string.search_hint_movie_fav);
        actorSearchHint = s0(R.string.search_hint_actor_fav);

        return rootView;
    }


    @Override
    public void Y0() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        presenter = null;
        super.Y0();
    }

    @Override
    public void Z0() {
        super.Z0();
        // notifyTitle checks for null, so titles are skipped after this.
        listener = null;
    }

    @Override
    public void i1() {
        super.i1();

    }

    @Override
    public void o1(Bundle args) {
        super.o1(args);
    }


    @Override
    public void p1() {
        super.p1();

    }


    /**
     * False until the view has been created.
     */
    public boolean isTabSelected(int position) {
        return tabLayout != null && tabLayout.getSelectedTabPosition() == position;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only b does work: it reruns the stored query and passes tab.g() to notifyTitle.
        tabListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.Tab tab) {

            }

            @Override
            public void b(TabLayout.Tab tab) {
                reload(query);
                notifyTitle(tab.g());
            }

            @Override
            public void c(TabLayout.Tab tab) {

            }
        };
        tabLayout.h(tabListener);
        try{
            // The adapter survives view recreation, so the pages are built once. The addFragment
            // order fixes index 0 as movies and index 1 as people, which reload's casts rely on.
            if(adapter == null) {
                adapter = new SearchPagerAdapter(N());
                Fragment fragmentMovie = new CollectionsMovieFragment();
                Fragment fragmentPeople = new CollectionsPeopleFragment();
                fragmentMovie.a2(M());
                fragmentPeople.a2(M());
                adapter.addFragment(fragmentMovie, s0(R.string.tab_movie));
                adapter.addFragment(fragmentPeople, s0(R.string.tab_fav_people));
                Log.i("CollectionFrag","____________ ViewPager adapter recreated ____________");
            }
            // A limit of 2 keeps both pages alive while the other is shown.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        } catch (IllegalStateException e){
            e.printStackTrace();
        }


    }

    public void reload(String query_) {
        reloading = true;
        // The title is updated before the null check, so it changes even when no search runs.
        notifyTitle(tabLayout.getSelectedTabPosition());
        if(H()==null){
            return;
        }
        // The query is stored only when the search can proceed.
        query = query_;
        try{
            // Position 1 is the people page and every other position the movie page, matching the
            // addFragment order.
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

    void notifyTitle(int pos){
        if (listener != null) {
            // Position 0 gets the movie hint, any other position the actor hint.
            listener.setTitle((pos == 0 ? movieSearchHint : actorSearchHint));
        }
    }

    @Override
    public void s1(Bundle outState) {
        super.s1(outState);
    }



    public interface TitleListener{
        void setTitle(String title);
    }
}
