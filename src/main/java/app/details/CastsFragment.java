/*
 * Shows the people credited on one movie: a horizontal crew strip built from JSON kept in
 * preferences, and a vertical cast grid filled by a cursor loader that joins people to their
 * characters for the movie id. The movie id comes from the fragment arguments or from saved state.
 * It keys both the preferences lookup and the loader's URI and selection argument. Clicks on
 * either list go to the hosting activity, which must implement CastSelectionListener; crew members
 * are first repackaged as Movie objects. The grid's column count and image size are chosen from
 * device type, orientation and screen density when the view is created.
 */
package app.details;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract.PeopleEntry;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.movie.DeviceUtils;
import app.movie.PrefsHelper;

import app.model.CrewMember;
import app.model.Movie;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.CrewMembersAdapter;
import app.ui.CastAdapter;

public class CastsFragment extends Fragment implements CastAdapter.OnPersonClickListener, LoaderManager.LoaderCallbacks {
    /**
     * Created in onCreateView and used only to delay hiding the progress bar once cast data has
     * arrived.
     */
    Handler handler;
    private CastAdapter castAdapter;
    private RecyclerView castRecyclerView;
    private CrewMembersAdapter crewAdapter;
    private RecyclerView crewRecyclerView;
    private ProgressBar progressBar;
    private RelativeLayout emptyMessageContainer;
    private GridLayoutManager gridLayoutManager;
    /**
     * Stays 0 when the arguments lack the id key, and is then passed as 0 to both the preferences
     * lookup and the loader query.
     */
    private long movieId;
    /**
     * Set in onAttach and cleared in onDetach, so each caller checks it for null before forwarding
     * a click.
     */
    public CastSelectionListener listener;

    /**
     * Null or empty input gives an empty list. If an entry lacks "id", "name", "job" or
     * "department", getLong/getString throw, the error is logged, and the members parsed before
     * that entry are returned. A missing profile_path becomes "".
     */
    private List parseCrew(String jsonString) {
        List crewList = new ArrayList();

        if (jsonString == null || jsonString.isEmpty()) {
            return crewList;
        }

        try {
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                JSONObject memberJson = array.getJSONObject(i);
                CrewMember crew = new CrewMember(
                        memberJson.getLong("id"),
                        memberJson.getString("name"),
                        memberJson.getString("job"),
                        memberJson.getString("department"),
                        memberJson.optString("profile_path", "")
                );
                crewList.add(crew);
            }
        } catch (Exception e) {
            Log.e("DetailsCasts", "Failed to parse crew members: " + e.getMessage());
        }
        return crewList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Id 3 must match the check in onLoadFinished. No args bundle is needed because
        // onCreateLoader reads this.movieId directly.
        getLoaderManager().initLoader(3, null, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // CastSelectionListener.
        this.listener = (CastSelectionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so fields such as movieId, across configuration
        // changes such as rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_people, container, false);
        Bundle args = getArguments();
        if (args != null) {
            this.movieId = args.getLong("cg.stevendende.cinemaplusplus.details.m.id", 0);
            Log.i("DetailsCasts", "MovieID=" + this.movieId);
        }
        handler = new Handler();
        crewRecyclerView = (RecyclerView) view.findViewById(R.id.crewRecyclerView);
        crewAdapter = new CrewMembersAdapter(getActivity(), true);
        crewRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false));
        crewRecyclerView.setAdapter(crewAdapter);
        // Load crew from SharedPreferences
        String crewJson = PrefsHelper.getCrewJson(getActivity(), movieId);
        if (crewJson != null && !crewJson.isEmpty()) {
            Log.d("crewJson", "crewJson in prefs is not empty");
            // Sorting happens before the list reaches the adapter, so the strip shows members in
            // CrewMember's own compareTo order.
            List crewMembers = parseCrew(crewJson);
            Collections.sort(crewMembers); // natural ordering
            crewAdapter.setCrewMembers(crewMembers);
        }

        crewAdapter.setOnCrewClickListener(new CrewMembersAdapter.CrewClickListener() {
            @Override
            public void onCrewClick(CrewMember crewMember) {
                // A crew member is passed on as a Movie: name goes in the overview, job in the
                // certification and profile path in the backdrop path; the receiver reads them from
                // those fields.
                Movie peopleMovie = new Movie();

                peopleMovie.setId(crewMember.getId());
                peopleMovie.setOverview(crewMember.getName());
                peopleMovie.setCertification(crewMember.getJob());
                peopleMovie.setBackdropPath(crewMember.getProfilePath());
                // Crew clicks always report position 0, since crew members have no place in the
                // cast grid.
                if(listener!=null) listener.onCastSelected(0,peopleMovie);
            }
        });

        castRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.castAdapter = new CastAdapter(getActivity());
        this.castAdapter.setPersonClickListener(this);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
        this.emptyMessageContainer = (RelativeLayout) view.findViewById(R.id.emptyMessageContainer);
        // densityDpi uses Android's buckets: 120 ldpi, 160 mdpi, 240 hdpi, 320 xhdpi, 480 xxhdpi
        // and 640 xxxhdpi. The branches below compare against these.
        final int density = getResources().getDisplayMetrics().densityDpi;
        Log.i("DetailsCast", "Screen density = " + density);
        // Span count and image size depend on device type, orientation and screen density
        int spanCount = 3;
        // Worked cases: a tablet in portrait at 240 dpi gets the poster W185 size, images on and 1
        // column. A tablet in landscape at 280 dpi gets the profile size and 6 columns. A phone in
        // landscape at 160 dpi gets images off, the default 3 columns and the adapter's default
        // image size.
        if(DeviceUtils.isTablet(getActivity()))
        {
            this.castAdapter.imageSize = SyncIntentService.posterW185;
            if(getActivity().getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE){
                this.castAdapter.loadImages = true;
                if (density < 320) {
                    spanCount = 1;
                }
            }
            else {
                // In tablet landscape, images are off. Densities up to 240 give 4 columns, 241–319
                // give 6 columns with the profile size, and 320 or more give 5 columns.
                this.castAdapter.loadImages = false;
                if (density > 240) {
                    if (density >= 320) {
                        spanCount = 5;
                    } else {
                        this.castAdapter.imageSize = SyncIntentService.profileW185;
                        spanCount = 6;
                    }
                } else {
                    spanCount = 4;
                }
            }
        }
        else if(getActivity().getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE)
        {
            // In phone portrait there is always one column. 320–480 dpi uses the poster size and
            // 640+ the profile size; any other density, such as 213, keeps the adapter's default.
            if (density >= 320 && density <= 480) {
                this.castAdapter.imageSize = SyncIntentService.posterW185;
            } else if (density >= 640) {
                this.castAdapter.imageSize = SyncIntentService.profileW185;
            }
            spanCount = 1;
        }
        else
        {
            this.castAdapter.loadImages = false;
            // In phone landscape, 120 and 160 dpi keep 3 columns and 240 gives 4. 320–480 gives 5
            // with the poster size, and any other value, such as 213 or 640, gives 6 with the
            // profile size.
            if (density != 120 && density != 160) {
                if (density != 240) {
                    if (density >= 320 && density <= 480) {
                        this.castAdapter.imageSize = SyncIntentService.posterW185;
                        spanCount = 5;
                    } else {
                        this.castAdapter.imageSize = SyncIntentService.profileW185;
                        spanCount = 6;
                    }
                } else {
                    spanCount = 4;
                }
            }
        }
        // The orientation argument gives a vertical grid.
        this.gridLayoutManager = new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false);
        this.castRecyclerView.setLayoutManager(this.gridLayoutManager);
        // Tells RecyclerView that adapter content changes do not change its own size, so cursor
        // swaps skip a full relayout of the parent.
        this.castRecyclerView.setHasFixedSize(true);
        this.castRecyclerView.setAdapter(this.castAdapter);
        return view;
    }

    /**
     * The position is the cast adapter's item position for cast clicks, and 0 for crew clicks.
     */
    public interface CastSelectionListener {
        void onCastSelected(int position, Movie person);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, clicks are dropped by the null checks rather than sent to an activity that
        // is gone.
        this.listener = null;
    }

    @Override
    public void onPersonClick(int position, Movie person) {
        if (this.listener != null) {
            this.listener.onCastSelected(position, person);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // the listener is shared by all cast adapters: this screen's again when it comes back
        this.castAdapter.setPersonClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // The movie id is stored first, so it is kept even when the grid does not exist yet
            // and the scroll lookup below throws the caught NullPointerException.
            outState.putLong("cg.stevendende.cinemaplusplus.details.m.id", this.movieId);
            // The cast grid uses a GridLayoutManager, which is a LinearLayoutManager, so the cast
            // is valid; the stored position is restored in onViewCreated.
            outState.putInt("cg.stevendende.cg.stevendende.cinemaplusplus.casts.scroll", ((LinearLayoutManager) this.castRecyclerView.getLayoutManager()).findFirstVisibleItemPosition());
            Log.e("DetailsCast scroll", "onSaveInstanceState() " + ((LinearLayoutManager) this.castRecyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Log.i("DetailsCasts_", "_onCreateLoader()");
        // The selection joins people to character rows and keeps only this movie's characters,
        // ordered by people.p_order. The same id is also built into the URI.
        return new CursorLoader(getActivity(), PeopleEntry.buildPersonUri(this.movieId), PeopleEntry.characterProjection, "people.p_id=character.c_people AND character.c_movie = ?", new String[]{"" + this.movieId}, "people.p_order");
    }

    @Override
    public void onStop() {
        super.onStop();
        this.castRecyclerView.destroyDrawingCache();
        // Marks every cast item as changed, so visible cells are rebound on the next layout after
        // the fragment returns.
        this.castAdapter.notifyItemRangeChanged(0, this.castAdapter.getItemCount());
    }

    public void onLoadFinished(Loader loader, Cursor data) {
        // Only results of the loader created with id 3 in onActivityCreated are applied; any other loader's
        // cursor is ignored.
        if(loader.getId()!=3) return;
        // A cursor with zero rows is treated like null: the adapter keeps its previous cursor and
        // the empty message is shown.
        if (data != null && data.getCount() > 0) {
            Log.i("DetailsCasts_", "_onLoadFinished() cursor size=" + data.getCount());
            this.castAdapter.swapCursor(data);
            // The progress bar is hidden 1.5 s after data arrives, while the empty message is
            // hidden at once; the handler is created in onCreateView, so this path relies on the view having
            // been created first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 1500L);
            this.emptyMessageContainer.setVisibility(View.GONE);
            return;
        }
        Log.i("DetailsCasts_", "_onLoadFinished() cursor is null");
        // With no data there is nothing to wait for, so the progress bar is hidden at once rather
        // than after a delay.
        this.progressBar.setVisibility(View.GONE);
        this.emptyMessageContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // A saved movie id overrides the one read from arguments in onCreateView, but the loader was
            // already started in onActivityCreated with whatever id was current then.
            this.movieId = savedInstanceState.getLong("cg.stevendende.cinemaplusplus.details.m.id", 0);
            // A missing scroll key restores position 0, the top of the grid.
            this.castRecyclerView.scrollToPosition(savedInstanceState.getInt("cg.stevendende.cg.stevendende.cinemaplusplus.casts.scroll", 0));
            Log.e("DetailsCast scroll", "onViewCreated() " + savedInstanceState.getInt("cg.stevendende.cg.stevendende.cinemaplusplus.casts.scroll", 0));
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Because LoaderCallbacks is used raw, this Object overload is the one the loader framework
     * calls. It casts to Cursor, which a CursorLoader delivers, and hands off to the typed
     * overload above.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onLoadFinished(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        Log.i("DetailsCasts_", "_onLoaderReset()");
        // Drops the adapter's cursor so the grid stops reading from data the loader is releasing;
        // the rows disappear until a new load finishes.
        this.castAdapter.swapCursor(null);
    }
}
