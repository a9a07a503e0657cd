/*
 * Shows the detail screen for one TvShow. onCreateView inflates the layout, takes the show and its
 * ContentValues from the arguments or the saved state, and starts the ad-consent check.
 * onViewCreated wires the favorite control and loads the backdrop through Glide, and the loaded
 * bitmap feeds a Palette that tints the toolbar scrim and status bar. onActivityCreated builds the
 * four-page ViewPager with custom tabs and, on a fresh start, posts a delayed sync that asks
 * SyncIntentService to refresh stale data; onStop cancels it. The show and the isTwoPane flag are
 * shared by every step: single-pane shows the favorite as a toolbar icon, two-pane as an image
 * inside the layout.
 */
package app.details;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import app.ui.DetailsPagerAdapter;
import listener.TabSelectionListener;
import app.model.TvShow;
import app.movie.DeviceUtils;
import app.movie.PrefsHelper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import cg.stevendende.cinemaplusplus.MainActivity;
import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;
import cg.stevendende.cinemaplusplus.sy.WallpaperIntentService;
import cg.stevendende.cinemaplusplus.ui.SettingsActivity;

import com.bumptech.glide.Glide;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * onCreate marks the instance as retained across configuration changes, so these fields outlive a
 * rotation while onCreateView rebuilds the views and re-reads the saved state.
 */
public class DetailsFragment extends Fragment {
    /**
     * Starts hidden or shown per the layout; the ad listener makes it visible once an ad loads and
     * hides it when the ad closes.
     */
    LinearLayout adsContainer;
    AdView adView;
    /**
     * Rebuilt on every loadAds call, so it always reflects the latest consent answer.
     */
    AdRequest adRequest;
    /**
     * Kept in a field so onConsentFormLoaded can call show on the same form that load was called
     * on.
     */
    ConsentForm consentForm;

    View rootView;
    /**
     * Filled from the host in onAttach only when the host implements DetailsCallbacks, and cleared
     * in onDetach.
     */
    public DetailsCallbacks callbacks;
    /**
     * Created in onCreate on the thread that runs the fragment lifecycle, and used only to post
     * and cancel syncRunnable.
     */
    public Handler handler;
    public DetailsPagerAdapter pagerAdapter;
    /**
     * Written in onCreateView: true when the view is rebuilt from a saved state.
     */
    private boolean isRestored = false;
    /**
     * Taken from the show in the arguments, overridden by the saved state, and written back in
     * onSaveInstanceState.
     */
    private long movieId = 0;
    /**
     * Page index restored from the saved state and applied to the pager in onActivityCreated; a
     * fresh start opens page 0.
     */
    private int selectedTab = 0;
    private Toolbar toolbar;
    /**
     * Read from PrefsHelper.areMovieDetailsImagesEnabled; when true, loadBackdrop uses the
     * RESOURCE disk cache strategy instead of ALL.
     */
    private boolean useLowResImages = false;
    /**
     * Chooses where the favorite state is shown (menu icon versus favoriteImage), and skips the
     * toolbar setup and status-bar tint when true.
     */
    private boolean isTwoPane = false;
    private TvShow movie;
    /**
     * Row data handed in with the show; toggleFavorite inserts it when the show has no stored row
     * yet.
     */
    private ContentValues movieValues;
    /**
     * Set only in single-pane mode by onCreateOptionsMenu; it stays null in two-pane mode and
     * before the menu is built.
     */
    private MenuItem favoriteMenuItem;
    private TabLayout tabLayout;
    private ImageView favoriteImage, backdropImage, favoriteBackImage;
    private RelativeLayout favoriteHintContainer;
    private AppBarLayout appBarLayout;
    /**
     * Loaded in onCreate; setupViewPager and setupTabs read indexes 0 to 3, so the array resource
     * needs at least four entries.
     */
    private String[] tabTitles;
    private CollapsingToolbarLayout collapsingToolbar;
    public ViewPager viewPager;
    TextView titleView;
    /**
     * Built in onCreateView, posted 1500 ms after a fresh onActivityCreated, and removed in
     * onStop.
     */
    public Runnable syncRunnable;
    /**
     * The last value passed to loadAds; true means the request carries no non-personalized extra.
     */
    boolean adsCustomized = false;

    public DetailsFragment() {
    }

    /**
     * Returns the AdMob network extra "npa" set to "1", which marks a request as non-personalized;
     * loadAds attaches it through AdMobAdapter.
     */
    private Bundle createNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Called only from the consent callbacks. It records the choice, installs a listener that
     * reveals the container only after an ad arrives, then sends one request. Each call replaces
     * the previous listener and request. It does nothing before onCreateView has found the views,
     * or when PrefsHelper.shouldShowAd says no ad should appear.
     */
    private void loadAds(boolean customized) {
        adsCustomized = customized;
        Log.d("ads_consent", "loading ads customized: " + adsCustomized);
        if (adView == null || adsContainer == null) {
            Log.e("DetailsFragment", "AdView or adsContainer is null, cannot load ads");
            return;
        }
        if (PrefsHelper.shouldShowAd(getContext())) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The listener fires later and asynchronously, so the container field is
                    // checked again at that point.
                    if (adsContainer != null) {
                        adsContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (adsContainer != null) {
                        adsContainer.setVisibility(View.VISIBLE);
                    }
                    Log.d("ads_consent", "Ad loaded successfully");
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.d("ads_consent", "Ad opened");
                }
            });
            // Without personalized consent the request goes out with the npa extra; with it, a
            // plain request is sent.
            if (!adsCustomized) {
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, createNonPersonalizedAdsBundle())
                        .build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }

            adView.loadAd(adRequest);
            Log.d("ads_consent", "Ad request sent");
        } else {
            Log.d("ads_consent", "Ad manual serving is disabled");
        }
    }

    /**
     * Sets the title and content description, refreshes the favorite icon, builds the image URL
     * and loads it into backdropImage. The URL is the image host, then a size segment, then the
     * value of getOriginalTitle. When that value is null or contains the text "null", it falls
     * back to the castW185 segment plus getPosterPath. For example, an original title holding
     * "null" produces host + castW185 + poster path.
     */
    private void loadBackdrop(final TvShow movie, Context context) {
        if (movie == null) {
            return;
        }

        backdropImage.setContentDescription(movie.getTitle());
        if (titleView != null){
            titleView.setText(movie.getTitle());
        }
        // The menu item may still be null here, because onCreateOptionsMenu can run after
        // onViewCreated; in that case the icon is set when the menu is built.
        updateFavoriteIcon(favoriteMenuItem);
        String posterUrl;
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || DeviceUtils.isTablet(context)) {
            posterUrl = "https://image.tmdb.org/t/p/" + SyncIntentService.posterW500 + movie.getOriginalTitle();
        } else {
            posterUrl = "https://image.tmdb.org/t/p/" + SyncIntentService.posterW500 + movie.getOriginalTitle();
        }

        if ((movie.getOriginalTitle() != null && movie.getOriginalTitle().contains("null")) ||
                (movie.getOriginalTitle() == null)) {
            posterUrl = "https://image.tmdb.org/t/p/" + SyncIntentService.castW185 + movie.getPosterPath();
        }

        // The two branches differ only in disk caching and in which context Glide is bound to: ALL
        // stores both the source and the decoded bitmap, while RESOURCE stores only the decoded
        // bitmap.
        if (useLowResImages == false) {
            Glide.with(getActivity() != null ? getActivity() : context)
                    .asBitmap()
                    .load(posterUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal failure
                            // handling; no palette is applied.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false afterwards still lets Glide put the bitmap into
                            // backdropImage; the palette work runs alongside it.
                            applyPaletteColors(resource, getActivity());
                            return false;
                        }
                    }).into(backdropImage);
        } else {
            Glide.with(context != null ? context : getActivity())
                    .asBitmap()
                    .load(posterUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    applyPaletteColors(resource, getActivity());
                    return false;
                }
            }).into(backdropImage);
        }
    }

    /**
     * Starts SyncIntentService for the show's movie URI when the stored data is older than two
     * hours. It does nothing for a null show or an id below 1. It runs from syncRunnable and from
     * the sync menu action, so a manual sync is also subject to the two-hour rule.
     */
    private void syncMovie() {
        if (movie == null || movie.getId() < 1) {
            return;
        }
        String[] forbiddenLanguages = new String[]{"fr", "es", "pt"};
        String languageCode = Locale.getDefault().getLanguage();
        long now = Calendar.getInstance().getTimeInMillis();
        // A timestamp of 0 makes diff equal to the current epoch time, far past the limit, so a
        // show that was never stored always syncs.
        long diff = now - movie.getTimestamp();
        // 2 × 60 × 60 × 1000 = 7,200,000 ms; a diff of 7,200,001 syncs, while 7,200,000 does not.
        long twoHours = 2 * 60 * 60 * 1000;
        if (diff > twoHours) {
            try {
                Intent intent = new Intent("cg.stevendende.cinemaplusplus.updatemovie",
                        CinemaContract.MovieEntry.buildMovieUri(movie.getId()), getActivity().getApplicationContext(), SyncIntentService.class);
                // The uri extra is set to true for a show synced before (positive timestamp), and
                // otherwise only when the device language is one of fr, es or pt.
                if (movie.getTimestamp() > 0) {
                    intent.putExtra("cg.stevendende.cinemaplusplus.extra.uri", true);
                } else {
                    if (Arrays.asList(forbiddenLanguages).contains(languageCode)) {
                        intent.putExtra("cg.stevendende.cinemaplusplus.extra.uri", true);
                    }
                }

                getActivity().startService(intent);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The show's watched flag drives the favorite indicator. In single-pane mode it swaps the menu
     * icon and ignores a null item. In two-pane mode it ignores the item and shows or hides
     * favoriteImage instead.
     */
    private void updateFavoriteIcon(MenuItem item) {
        if (movie == null) return;
        if (!isTwoPane) {
            if (item != null) {
                if (movie.getWatched()) {
                    item.setIcon(R.drawable.ic_favorite_material);
                } else {
                    item.setIcon(R.drawable.ic_heart_toolbar_off);
                }
            }
        } else {
            if (movie.getWatched()) {
                favoriteImage.setVisibility(View.VISIBLE);
            } else {
                favoriteImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the favorite flag of the movie, inserting it locally when it is not stored yet.
     */
    private void toggleFavorite(MenuItem item, Context context) {
        // First tries an update that stores the negation of the current flag. A positive row count
        // means the row exists, so the in-memory flag is flipped and the icon refreshed.
        if (movie == null) return;
        ContentValues cv = new ContentValues();
        cv.put("mov_fav_local", (movie.getWatched() == false) ? true : false);
        if (getActivity().getContentResolver().update(CinemaContract.MovieEntry.buildMoviesUri(movie.getId()),
                cv, null, null) > 0) {
            // The message is chosen before setWatched: a show currently watched gets the "removed"
            // text, because the update just cleared it.
            Snackbar.make(rootView, movie.getTitle() + " " +
                    ((movie.getWatched() == true) ?
                            getString(R.string.snack_favorite_removed) : getString(R.string.snack_favorite_added)), Snackbar.LENGTH_LONG).show();
            movie.setWatched(!movie.getWatched());
            updateFavoriteIcon(item);
        } else {
            try {
                // Insert path runs only for dirty movies and depends on movieValues from the
                // arguments; a null map throws and is swallowed by the outer catch, leaving the
                // favorite unchanged.
                if (movie.dirty) {
                    // The inserted row is given fixed universe and collection values and is marked
                    // favorite from the start.
                    movieValues.put("mov_universe", "other");
                    movieValues.put("mov_collection", "other");
                    movieValues.put("mov_fav_local", true);
                    try {
                        movieValues.remove("p_character");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Uri uri = getActivity().getContentResolver().insert(CinemaContract.MovieEntry.buildMoviesUri(movie.getId()), movieValues);
                    if (uri != null) {
                        // A returned URI ending in "0" counts as a failed insert, so the flag and
                        // icon stay unchanged and no snackbar appears.
                        if (!uri.getLastPathSegment().equals("0")) {
                            Snackbar.make(rootView, movie.getTitle() + " " + ((movie.getWatched() == true) ?
                                    getString(R.string.snack_favorite_removed) :
                                    getString(R.string.snack_favorite_added)), Snackbar.LENGTH_LONG).show();

                            movie.setWatched(!movie.getWatched());
                            updateFavoriteIcon(item);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds the consent form with the personalized, non-personalized and ad-free choices, then
     * loads it. Loading is asynchronous; the form is shown from onConsentFormLoaded, so show never
     * runs before load finishes. Closing the form maps its status to loadAds: PERSONALIZED and
     * UNKNOWN pass true, and NON_PERSONALIZED passes false.
     */
    private void showConsentForm() {
        URL privacyPolicyURL = null;
        try {
            privacyPolicyURL = new URL("https://privacy.example/policy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        consentForm = new ConsentForm.Builder(getActivity(), privacyPolicyURL)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d("ads_consent", "Requesting Consent: onConsentFormClosed");
                        if (userPrefersAdFree != null && userPrefersAdFree) {
                            Log.d("ads_consent", "Requesting Consent: User prefers AdFree");
                            if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                                loadAds(true);
                            } else if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                                loadAds(false);
                            } else if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                                loadAds(true);
                            }
                        } else {
                            Log.d("ads_consent", "Requesting Consent: onConsentFormClosed. Consent Status = $consentStatus");

                            if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                                loadAds(true);
                            } else if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                                loadAds(false);
                            } else if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                                loadAds(true);
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.e("ads_consent", "Requesting Consent: onConsentFormError - " + errorDescription);
                        // No choice was made: the status stays unknown, so the form is asked for
                        // again next time, and the ads are non-personalized meanwhile.
                        loadAds(false);
                    }

                    @Override
                    public void onConsentFormLoaded() {
                        Log.d("ads_consent", "Requesting Consent: onConsentFormLoaded");
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d("ads_consent", "Requesting Consent: onConsentFormOpened");
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        // load only starts the fetch; nothing is displayed until the listener's
        // onConsentFormLoaded runs.
        consentForm.load();
    }

    /**
     * Generates the palette off the main thread and applies the dark muted swatch, falling back to
     * materialGrey, to the toolbar scrim. In single-pane mode the same color goes to the status
     * bar. A null context, such as when getActivity() returned null after detaching, throws inside
     * the callback; the exception is printed and no color changes.
     */
    private void applyPaletteColors(Bitmap resource, final Context context) {
        Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                try {
                    int defaultColor = context.getResources().getColor(R.color.materialGrey);
                    int darkMutedColor = palette.getDarkMutedColor(defaultColor);
                    if (collapsingToolbar != null) {
                        collapsingToolbar.setContentScrimColor(darkMutedColor);
                    }
                    // In two-pane mode the window is shared with another pane, so only the scrim
                    // is tinted.
                    if (!isTwoPane) {
                        try {
                            ((AppCompatActivity) getActivity()).getWindow().setStatusBarColor(darkMutedColor);
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces each of the four tabs with an inflated custom_tab_item TextView carrying a title
     * and a top icon. It needs four tabs to exist already, so it must run after setupViewPager has
     * linked the TabLayout; otherwise getTabAt returns null and the exception escapes to
     * onActivityCreated's catch.
     */
    void setupTabs(final TabLayout tabLayout, Context context) {
        if (context == null) return;

        int tabColor;
        Drawable drawable;

        TextView tabOne = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_tab_item, null);
        tabOne.setText(tabTitles[0]);
        // Only the first tab gets the accent text color and an icon tinted to match; the other
        // tabs keep the layout's default text color and untinted icons.
        tabColor = context.getResources().getColor(R.color.colorAccent);
        tabOne.setTextColor(tabColor);
        drawable = context.getResources().getDrawable(R.drawable.ic_live_tv);
        if (drawable != null) {
            // Wrapping lets DrawableCompat apply the tint on older platform versions as well.
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, tabColor);
            drawable = drawable.mutate();
        }
        tabOne.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_tab_item, null);
        tabTwo.setText(tabTitles[1]);
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_recent_actors, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabThree = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_tab_item, null);
        tabThree.setText(tabTitles[2]);
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_ondemand_video, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabThree);

        TextView tabFour = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_tab_item, null);
        tabFour.setText(tabTitles[3]);
        tabFour.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_reviews, 0, 0);
        tabLayout.getTabAt(3).setCustomView(tabFour);
    }

    /**
     * Creates the adapter with the current show and adds the four pages in the same order as
     * tabTitles. setupWithViewPager then creates one tab per page, and setupTabs later replaces
     * those tabs. An offscreen limit of 4 covers the 3 neighbours of any page, so all pages stay
     * alive while the user switches tabs.
     */
    void setupViewPager() {
        pagerAdapter = new DetailsPagerAdapter(getChildFragmentManager(), movie);
        pagerAdapter.addFragment(new DetailsHomeFragment(), tabTitles[0]);
        pagerAdapter.addFragment(new CastsFragment(), tabTitles[1]);
        pagerAdapter.addFragment(new TrailersFragment(), tabTitles[2]);
        pagerAdapter.addFragment(new ReviewsFragment(), tabTitles[3]);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(4);
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(getResources()));
    }

    /**
     * Both branches build the pager and tabs and reopen selectedTab. Only a fresh start posts the
     * delayed sync, so a rebuild from saved state does not sync again. The finally block posts the
     * sync even when the setup throws.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {

            try {
                setupViewPager();
                setupTabs(tabLayout, getContext());
                viewPager.setCurrentItem(selectedTab);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                setupViewPager();
                setupTabs(tabLayout, getContext());
                viewPager.setCurrentItem(selectedTab);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                handler.postDelayed(syncRunnable, 1500);
            }
        }
    }

    /**
     * Results for activities started by this fragment, such as the settings screen, arrive here
     * rather than at the pages, so they are handed on to a child.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment f : fragments) {
                // only the first trailers page receives the result
                if (f instanceof TrailersFragment) {
                    f.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        }
    }

    /**
     * A host that is not a DetailsCallbacks causes a cast failure that is swallowed, leaving
     * callbacks null. A value already assigned to the public field is kept.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (callbacks == null) {
            try {
                callbacks = (DetailsCallbacks) context;
            } catch (Exception e) {
                // the host does not have to implement the callbacks
            }
        }
    }

    /**
     * Reads the image preference here and again in onCreateView, so a value changed in settings is
     * picked up when the view is rebuilt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setHasOptionsMenu(true);
        handler = new Handler();
        tabTitles = getResources().getStringArray(R.array.detail_fragments_titles);
        useLowResImages = PrefsHelper.areMovieDetailsImagesEnabled(getActivity());
    }

    /**
     * In two-pane mode no menu is inflated, and only favoriteImage is updated through the
     * null-item path.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isTwoPane) {
            updateFavoriteIcon(null);
        } else {
            inflater.inflate(R.menu.menu_details, menu);
            favoriteMenuItem = menu.findItem(R.id.action_toggle_favorite);
            updateFavoriteIcon(favoriteMenuItem);
        }
    }

    /**
     * Runs in this order: inflate, set window colors, find views, read the arguments, then read
     * the saved state. The saved state is read last, so after a rotation its show, values, id,
     * pane flag and tab replace the argument values. The toolbar becomes the action bar only in
     * single-pane mode. Last, checkConsentStatus starts the ad flow once adView and adsContainer
     * have been found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_details, container, false);
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        backdropImage = (ImageView) rootView.findViewById(R.id.backdropImageView);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        titleView = (TextView) rootView.findViewById(R.id.title);

        // In night mode the tab strip is made transparent so the layout behind it shows through.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES) {
            tabLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        adsContainer = rootView.findViewById(R.id.adsContainer);
        adView = rootView.findViewById(R.id.adView);

        // Catches every exception so a sync posted just before the fragment detaches cannot crash
        // the app.
        syncRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    syncMovie();
                } catch (Exception e) {

                }
            }
        };

        Bundle extras = getArguments();
        if (extras != null) {
            // The show is taken only when present under its key; movieValues comes from a separate
            // key in the same bundle.
            if (extras.getParcelable("org.example.extra.movie") != null) {
                movie = extras.getParcelable("org.example.extra.movie");
                movieValues = extras.getParcelable("cg.stevendende.extra.movie.mutedcolor");
                Log.e("tmdb", "overview 2: " + movie.getBackdropPath());
            }
            isTwoPane = extras.getBoolean("cg.stevendende.extra.fragment.twopanes", false);
            if (movie != null) {
                movieId = movie.getId();
            }
        }

        if (savedInstanceState != null) {
            isRestored = true;
            if (savedInstanceState.getParcelable("cg.stevendende.extra.movie") != null) {
                movie = savedInstanceState.getParcelable("cg.stevendende.extra.movie");
                movieValues = savedInstanceState.getParcelable("cg.stevendende.extra.movie.mutedcolor");
            }

            movieId = savedInstanceState.getLong("cg.stevendende.cinemaplusplus.details.m.id");
            isTwoPane = savedInstanceState.getBoolean("cg.stevendende.cinemaplusplus.m.tablet", false);
            selectedTab = savedInstanceState.getInt("cg.stevendende.cinemaplusplus.tab", 0);

        } else {
            isRestored = false;
        }

        useLowResImages = PrefsHelper.areMovieDetailsImagesEnabled(getActivity());

        if (!isTwoPane) {
            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            try {
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing);
        favoriteImage = (ImageView) rootView.findViewById(R.id.favoriteImageView);
        favoriteBackImage = (ImageView) rootView.findViewById(R.id.favoriteBackImageView);
        favoriteHintContainer = (RelativeLayout) rootView.findViewById(R.id.favoriteHintContainer);

        checkConsentStatus();

        return rootView;
    }

    /**
     * Runs after the view is torn down and acts on the ViewPager still held in the field from the
     * last onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.destroyDrawingCache();
        viewPager.clearOnPageChangeListeners();
        viewPager.clearAnimation();
    }

    /**
     * Destroys the ad together with its view, matching adView.pause and adView.resume in onPause
     * and onResume.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Dropping the host reference matters because the retained instance outlives the activity it
     * was attached to.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    /**
     * Home finishes the host activity. Every other item falls through to return true, so the event
     * counts as handled even for ids not matched here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getActivity().finish();
            return true;
        }

        if (id == R.id.action_toggle_favorite) {
            toggleFavorite(item, getActivity());
        } else if (id == R.id.action_sync_movie) {
            // Without a network the user gets a toast and no sync starts.
            if (DeviceUtils.isNetworkAvailable(getActivity())) {
                syncMovie();
            } else {
                Toast.makeText(getActivity(), getString(R.string.alert_internet), Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.action_wallpaper) {
            // Both branches store a default background, show a snackbar and start
            // WallpaperIntentService. The photo URL is the image host plus the backdropW1280
            // segment plus getPosterPath, or getOriginalTitle when the poster path is null. For
            // example, a poster path of "/p.jpg" yields host + backdropW1280 + "/p.jpg". Width and
            // height are passed as 0.
            if (movie.getPosterPath() != null) {
                PrefsHelper.saveDefaultBackground(getActivity(), movie.getPosterPath());
                final String msg = movie.getTitle() + " " + getString(R.string.snack_dialog_used_as_bg);
                Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG).show();
                String baseUrl = "https://image.tmdb.org/t/p/" + SyncIntentService.backdropW1280;
                String coverPhoto;
                if (movie.getPosterPath() != null) {
                    coverPhoto = movie.getPosterPath();
                } else {
                    coverPhoto = movie.getOriginalTitle();
                }
                final String photoUrl = baseUrl + coverPhoto;
                Intent intent = new Intent(getActivity(), WallpaperIntentService.class);
                intent.putExtra("photo", photoUrl);
                intent.putExtra("width", 0);
                intent.putExtra("height", 0);
                getActivity().startService(intent);
            } else {
                PrefsHelper.saveDefaultBackground(getActivity(), movie.getOriginalTitle());
                final String msg = movie.getTitle() + " " + getString(R.string.snack_dialog_used_as_bg);
                Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG).show();
                String baseUrl = "https://image.tmdb.org/t/p/" + SyncIntentService.backdropW1280;
                String coverPhoto;
                if (movie.getPosterPath() != null) {
                    coverPhoto = movie.getPosterPath();
                } else {
                    coverPhoto = movie.getOriginalTitle();
                }
                final String photoUrl = baseUrl + coverPhoto;
                Intent intent = new Intent(getActivity(), WallpaperIntentService.class);
                intent.putExtra("photo", photoUrl);
                intent.putExtra("width", 0);
                intent.putExtra("height", 0);
                getActivity().startService(intent);
            }
        } else if (id == R.id.action_settings) {
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            // Request code 5 arrives back through onActivityResult and is forwarded to the trailers page.
            startActivityForResult(intent, 5);
        }
        return true;
    }

    /**
     * Pauses the ad with the fragment; onResume resumes it and onDestroyView destroys it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Writes the keys that onCreateView reads back. The tab index comes from the live pager, so
     * the page on screen is reopened after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("cg.stevendende.extra.movie", movie);
        outState.putParcelable("cg.stevendende.extra.movie.mutedcolor", movieValues);
        outState.putLong("cg.stevendende.cinemaplusplus.details.m.id", movieId);
        outState.putInt("cg.stevendende.cinemaplusplus.tab", viewPager.getCurrentItem());
        outState.putBoolean("cg.stevendende.cinemaplusplus.m.tablet", isTwoPane);
        getActivity().isFinishing();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Cancels a sync that has not run yet. onStart does not post it again, because only a fresh
     * onActivityCreated posts it.
     */
    @Override
    public void onStop() {
        if (handler != null) {
            try {
                handler.removeCallbacks(syncRunnable);
            } catch (Exception e) {
            }
        }
        super.onStop();
    }

    /**
     * In single-pane mode the favorite item is hidden once the app bar is scrolled more than 60 px
     * up. In two-pane mode, tapping favoriteBackImage toggles the favorite through the null-item
     * path. Both modes then load the backdrop for the current show.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isTwoPane) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                    if (favoriteMenuItem != null) {
                        try {
                            // The offset is 0 when the app bar is fully expanded and grows
                            // negative as it collapses: -61 hides the item, while -60 or higher
                            // shows it.
                            if (offset < -60) {
                                favoriteMenuItem.setVisible(false);
                            } else if (offset >= -60) {
                                favoriteMenuItem.setVisible(true);
                            }
                        } catch (InflateException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            favoriteBackImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFavorite(null, getActivity());
                }
            });
        }
        loadBackdrop(movie, getActivity());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Asks ConsentInformation for the consent status of MainActivity.adUnitIds, which arrives
     * asynchronously. A known status loads ads straight away. UNKNOWN opens the consent form, and
     * ads wait until that form closes. A failed lookup loads non-personalized ads.
     */
    public void checkConsentStatus() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(getActivity());
        consentInformation.requestConsentInfoUpdate(MainActivity.adUnitIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                    loadAds(true);
                } else if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                    loadAds(false);
                } else if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                    showConsentForm();
                }
                Log.d("ads_consent", "onConsentInfoUpdated, Consent Status = ${consentStatus.name}");
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.e("ads_consent", "onFailedToUpdateConsentInfo - " + errorDescription);
                loadAds(false);
            }
        });
    }

    /**
     * Has no methods; a host implements it only so that onAttach stores it in callbacks.
     */
    public interface DetailsCallbacks {
    }

}
