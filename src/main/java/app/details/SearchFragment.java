/*
 * Runs a two-tab search screen, with movies at index 0 and people at index 1, each shown by a
 * child fragment. A query goes either to the TMDb search endpoints through Volley or to the child
 * fragment's own local search. The choice follows a preference kept by PrefsHelper and toggled by
 * the switch. refreshSearch dispatches on the selected tab. Online requests are tagged by kind so
 * that both kinds are cancelled before a new one is queued. Results, or null on failure, reach the
 * tab through updateSearch. The host activity must implement MainCallback, which receives the
 * title, screen mode and drawer state.
 */
package app.details;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import app.movie.PrefsHelper;
import app.movie.TmdbParser;
import network.JsonRequest;
import network.VolleyQueue;
import app.ui.SearchPagerAdapter;
import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.search.SearchMovieFragment;
import cg.stevendende.cinemaplusplus.search.SearchPersonFragment;

public class SearchFragment extends Fragment {

    private int selectedTab = -1;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SwitchCompat switcher;
    private SearchPagerAdapter pagerAdapter;

    private String genreNames;

    /**
     * In-memory copy of the saved search preference; it is reread in onCreateView, on tab
     * selection and in refreshSearch, and overwritten by the switch.
     */
    boolean online = false;

    /**
     * The query most recently handled by refreshSearch; tab changes and switch toggles rerun it.
     */
    public String lastQuery = "";
    GifImageView loaderImage;

    public String movieSearchUrl = "http://api.themoviedb.org/3/search/movie";
    public String personSearchUrl = "http://api.themoviedb.org/3/search/person";

    public Uri searchUri;
    JsonRequest currentRequest;
    /**
     * Fetched lazily from VolleyQueue and cleared in onDestroyView, so every use first reacquires
     * it if it is null.
     */
    private VolleyQueue requestQueue;
    View rootView;

    public String movieHint, movieOfflineHint;
    public String actorHint, actorOfflineHint;
    public SearchFragment.MainCallback callback;

    private boolean searchPending = false;
    /**
     * Used as Volley request tags so that cancelAll(tag) can drop every in-flight request of one
     * kind.
     */
    private String actorType = "actor";
    private String movieType = "movie";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Failing fast here lets the rest of the class call the host through callback without
        // further type checks.
        if (!(context instanceof SearchFragment.MainCallback)) {
            throw new RuntimeException(context.toString()
                    + " must implement MainActivityCallbackInterface");
        }

        callback = (SearchFragment.MainCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_search, container,
                false);

        Log.e("SearchFrag", "onCreateView called");

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        switcher = (SwitchCompat) rootView.findViewById(R.id.switcher);
        loaderImage = (GifImageView) rootView.findViewById(R.id.loaderImg);

        movieHint = getString(R.string.search_hint_movie_online);
        actorHint = getString(R.string.search_hint_actor_online);
        movieOfflineHint = getString(R.string.search_hint_movie_offline);
        actorOfflineHint = getString(R.string.search_hint_actor_offline);

        genreNames = getString(R.string.movies_genres_names);

        // Read before the switch listener is attached; it is applied to the switch at the end of
        // this method.
        online = PrefsHelper.isSearchStatusEnabled(getActivity());

        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                online = PrefsHelper.isSearchStatusEnabled(getActivity());
                // Only queries longer than one character are rerun when the tab changes, so "a" is
                // left alone while "ab" is searched again on the new tab.
                if (lastQuery != null && lastQuery.length() > 1) {
                    refreshSearch(lastQuery, online);
                }

                notifyTitle(online, tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };

        // The order of addFragment calls fixes the indices that every fragments.get(0) and
        // fragments.get(1) cast in this class relies on, so it must stay movie first, then person.
        pagerAdapter = new SearchPagerAdapter(getChildFragmentManager());

        pagerAdapter.addFragment(
                new SearchMovieFragment(),
                getString(R.string.tab_movie));
        pagerAdapter.addFragment(
                new SearchPersonFragment(),
                getString(R.string.tab_actor));

        viewPager.setAdapter(pagerAdapter);
        tabLayout.addOnTabSelectedListener(listener);
        tabLayout.setupWithViewPager(viewPager);

        // Leaving online mode cancels pending requests, hides their loader and clears the online
        // results
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Here online still holds the state from before the toggle. It is replaced by isChecked
                // further down, after any pending requests are cancelled and the results cleared.
                if (online) {
                    if (requestQueue == null) {
                        requestQueue = VolleyQueue.getInstance(getActivity());
                    }
                    requestQueue.getRequestQueue().cancelAll(movieType);
                    requestQueue.getRequestQueue().cancelAll(actorType);
                    loaderImage.setVisibility(View.INVISIBLE);

                    // Only the visible tab is cleared, by passing null results with loading set to
                    // false.
                    if (tabLayout.getSelectedTabPosition() == 1) {
                        ((SearchPersonFragment) pagerAdapter.fragments.get(1)).updateSearch(null, false,
                                null);
                    } else {
                        ((SearchMovieFragment) pagerAdapter.fragments.get(0)).updateSearch(null, false,
                                null);

                    }

                }
                online = isChecked;
                // The preference is saved before refreshSearch, because refreshSearch rereads it.
                // Without this, turning the switch on would still look offline there and no online
                // search would start.
                PrefsHelper.saveSearchStatus(getActivity(), isChecked);

                notifyTitle(online, tabLayout.getSelectedTabPosition());
                refreshSearch(lastQuery, online);

            }
        });
        // The listener fires only if this changes the switch's checked state. When it does, it
        // also sets the title and reruns lastQuery.
        switcher.setChecked(online);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping these references with the view means a later search reacquires the queue and
        // starts from a new request.
        requestQueue = null;
        currentRequest = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that notifyTitle and the drawer call in onResume skip the host after
        // detachment.
        callback = null;
    }

    @Override
    public void onPause() {
        // Release the portrait lock while the screen is not shown
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Tells the host to leave full-screen mode and use portrait while this screen is
            // resumed.
            callback.setScreenMode(false,
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (callback != null) {
            callback.setDrawerEnabled(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity();
        ((SearchPersonFragment) pagerAdapter.fragments.get(1)).updateSearch("", false, null);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Three outcomes. If defSearchStatus and the saved preference are both true, a non-empty query
     * starts an online search, and an empty one returns without touching lastQuery. If the
     * preference is off, the selected tab runs a local search, skipped only when both query and
     * lastQuery are empty. If defSearchStatus is false but the preference is on, nothing is
     * searched, yet lastQuery is still updated.
     */
    public void refreshSearch(String query, boolean defSearchStatus) {
        if (getActivity() == null || query == null) {
            return;
        }

        // The saved preference takes precedence over the online field, and the field is resynced
        // from it here.
        boolean searchStatus = PrefsHelper.isSearchStatusEnabled(getActivity());
        this.online = searchStatus;

        if (defSearchStatus && searchStatus) {
            if (query.isEmpty()) {
                return;
            }
            // Shown here and hidden by the response or error listener of the request, or by the
            // switch when it cancels the request.
            loaderImage.setVisibility(View.VISIBLE);
            if (tabLayout.getSelectedTabPosition() == 1) {
                searchPersonOnline(query);
            } else {
                searchMovieOnline(query);
            }

        } else if (!searchStatus) {
            // For example, with query "" and lastQuery "bat" the local search still runs with "",
            // and lastQuery then becomes "".
            if (query.isEmpty() && lastQuery.length() <= 0) {
                return;
            }

            if (tabLayout.getSelectedTabPosition() == 1) {
                ((SearchPersonFragment) pagerAdapter.fragments.get(1)).search(
                        query);
            } else {
                ((SearchMovieFragment) pagerAdapter.fragments
                        .get(0)).search(query);
            }
        }

        // Reached by every path that does not return early.
        this.lastQuery = query;

    }

    /**
     * Marks the person tab as loading, builds the person search URI and cancels in-flight requests
     * of both kinds. It then queues an uncached request tagged with actorType. On success the
     * response is parsed by TmdbParser.parsePersonSearch. A parse failure or a network error gives
     * null results, and the loader is hidden in every case.
     */
    private void searchPersonOnline(final String query) {

        ((SearchPersonFragment) pagerAdapter.fragments.get(1)).updateSearch(query, true, null);

        // Uri.Builder percent-encodes the query, so "tom hanks" is sent as query=tom%20hanks.
        searchUri = Uri.parse(personSearchUrl).buildUpon()
                .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                .appendQueryParameter("query", query).build();

        requestQueue.getRequestQueue().cancelAll(movieType);
        requestQueue.getRequestQueue().cancelAll(actorType);

        (currentRequest = new JsonRequest(searchUri.toString(), null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseResponse((JSONObject) response);
                    }

                    public void parseResponse(JSONObject response) {
                        loaderImage.setVisibility(View.INVISIBLE);

                        try {
                            ((SearchPersonFragment) pagerAdapter.fragments.get(1)).updateSearch(query, false,
                                    TmdbParser.parsePersonSearch(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ((SearchPersonFragment) pagerAdapter.fragments.get(1)).updateSearch(query, false,
                                    null);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loaderImage.setVisibility(View.INVISIBLE);
                ((SearchPersonFragment) pagerAdapter.fragments.get(1)).updateSearch(query, false,
                        null);
            }
        })).setTag(actorType);
        // Turning off Volley's HTTP cache means every search goes to the network and no response
        // is stored.
        currentRequest.setShouldCache(false);

        if (requestQueue == null) {
            requestQueue = VolleyQueue.getInstance(getActivity());
        }
        requestQueue.getRequestQueue().add(currentRequest);

    }

    /**
     * Same flow as searchPersonOnline, but for the movie tab. It also sends the default locale as
     * the language parameter, so fr_FR becomes language=fr_FR. The queue lookup comes before the
     * cancellation here.
     */
    private void searchMovieOnline(final String query) {

        ((SearchMovieFragment) pagerAdapter.fragments.get(0)).updateSearch(query, true, null);

        searchUri = Uri.parse(movieSearchUrl).buildUpon()
                .appendQueryParameter("api_key", "YOUR_TMDB_API_KEY")
                .appendQueryParameter("language", Locale.getDefault().toString())
                .appendQueryParameter("query", query).build();

        (currentRequest = new JsonRequest(searchUri.toString(), null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseResponse((JSONObject) response);
                    }

                    public void parseResponse(JSONObject response) {

                        loaderImage.setVisibility(View.INVISIBLE);

                        try {
                            ((SearchMovieFragment) pagerAdapter.fragments.get(0)).updateSearch(query, false,
                                    TmdbParser.parseMovieSearch(response, genreNames));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ((SearchMovieFragment) pagerAdapter.fragments.get(0)).updateSearch(query, false,
                                    null);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ((SearchMovieFragment) pagerAdapter.fragments.get(0)).updateSearch(query, false, null);
                loaderImage.setVisibility(View.INVISIBLE);
            }
        })).setTag(movieType);

        currentRequest.setShouldCache(false);

        if (requestQueue == null) {
            requestQueue = VolleyQueue.getInstance(getActivity());
        }
        // Cancelling before add keeps the new request, which carries the movieType tag, from being
        // cancelled along with the old ones.
        requestQueue.getRequestQueue().cancelAll(movieType);
        requestQueue.getRequestQueue().cancelAll(actorType);
        requestQueue.getRequestQueue().add(currentRequest);

    }

    /**
     * Chooses one of four hints: the movie hint at position 0 and the actor hint at any other
     * position, each in an online or offline form. When online it also fetches the request queue,
     * so the next online search has one. It does nothing when the fragment is detached.
     */
    void notifyTitle(boolean online, int position) {
        if (callback != null) {
            String message = null;
            if (online) {
                requestQueue = VolleyQueue.getInstance(getActivity());

                message = position == 0 ? movieHint : actorHint;
            } else {
                message = position == 0 ? movieOfflineHint : actorOfflineHint;

            }

            // The online flag doubles as the showSwitch argument to the host.
            callback.setTitle(message, online);
        }
    }

    /**
     * Contract that the host activity must implement; onAttach enforces it.
     */
    public interface MainCallback {
        void setTitle(String title, boolean showSwitch);

        void setScreenMode(boolean fullScreen, int orientation);

        void setDrawerEnabled(boolean enabled);

    }

}
