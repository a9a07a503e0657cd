/*
 * Hosts a details fragment that is fed from the launching intent's extras. It loads a banner ad
 * into a container that it shows or hides as ad events arrive, and it listens for gallery download
 * broadcasts while in the foreground. When the fragment reports a chosen title through
 * onPersonValuesChanged, the activity opens the movie details screen with those values. movieKey
 * is the only state carried across recreation: it is written in onSaveInstanceState and read back
 * in both onCreate and onRestoreInstanceState. The receiver is registered in onResume and
 * unregistered in onStop.
 */
package cg.stevendende.cinemaplusplus;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.details.PersonDetailsFragment;
import app.model.TvShow;
import app.movie.PrefsHelper;

import cg.stevendende.cinemaplusplus.ui.DetailsActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.ui.moviemenu.PersonDialog;

public class PeopleDetailsActivity extends AppCompatActivity
        implements PersonDetailsFragment.ValuesListener, PersonDialog.MovieRowListener {

    /**
     * Either built fresh in onCreate or found again by its tag after recreation; it stays null if
     * no fragment with that tag exists.
     */
    PersonDetailsFragment peopleFragment;
    ConstraintLayout mainView;
    AdRequest adRequest;
    boolean isFirstLoad = true;
    boolean isAdsReady = false;
    String movieKey;
    /**
     * Created lazily on the first resume and then kept, so later resumes register the same
     * instance again.
     */
    GalleryDownloadReceiver galleryReceiver;
    private AdView adView;
    private LinearLayout adsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_details);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // A null state means a first launch, so the fragment is created and given the intent
        // extras as its arguments.
        if (savedInstanceState == null) {
            peopleFragment = new PersonDetailsFragment();
            peopleFragment.setArguments(getIntent().getExtras());
            // If commit throws IllegalStateException, the error is only printed and the container
            // is left without the fragment.
            try {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_details, peopleFragment, "tag.details.people.fragment")
                        .commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        } else {
            // On recreation the fragment manager has already restored the fragment, so it is
            // looked up by the same tag used when it was added.
            movieKey = savedInstanceState.getString("cg.exampledev.cinemaplusplus.moviebd");
            peopleFragment = (PersonDetailsFragment) getSupportFragmentManager()
                    .findFragmentByTag("tag.details.people.fragment");

            if (peopleFragment != null) {
                Bundle arguments = getIntent().getExtras();
                // getExtras can return null, so an empty Bundle is used to give the fragment
                // non-null arguments.
                if (arguments == null) {
                    arguments = new Bundle();
                }
                peopleFragment.setArguments(arguments);
                // The fragment is committed again only when it reports that it has not finished
                // loading; a loaded fragment is left as restored.
                if (!peopleFragment.isLoaded()) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_details, peopleFragment, "tag.details.people.fragment")
                            .commit();
                }
            }
        }


        adsContainer = findViewById(R.id.adsContainer);
        mainView = findViewById(R.id.mainView);
        //make ad
        adView = findViewById(R.id.adView);
        // The container is shown only once an ad loads and is hidden when the ad closes; a failed
        // load is only logged, so the container keeps whatever visibility the layout gives it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adsContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                Log.e("ads_status", "banner failed to load in people");
            }

            @Override
            public void onAdLoaded() {
                adsContainer.setVisibility(View.VISIBLE);
                Log.e("ads_status", "banner loaded in people");
                super.onAdLoaded();
            }
        });
        // The listener is attached before loading starts, so a quick load still reaches onAdLoaded
        // and shows the container.
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the same key that onCreate reads, setting movieKey again from the saved state.
            movieKey = savedInstanceState.getString("cg.exampledev.cinemaplusplus.moviebd");

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (galleryReceiver == null) {
            galleryReceiver = new GalleryDownloadReceiver();
        }

        // The filter matches only the gallery download action, and onReceive checks that action
        // again before acting.
        registerReceiver(galleryReceiver, new IntentFilter("cg.stevendende.cinemaplusplus.image.gal"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so that the value is in the bundle the framework saves.
        outState.putString("cg.exampledev.cinemaplusplus.moviebd", movieKey);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (galleryReceiver != null) {
            // Null only if onResume never ran; this call undoes the registration made in onResume.
            unregisterReceiver(galleryReceiver);
        }
    }

    /**
     * Copies the id, title, backdrop and poster columns into a TvShow marked dirty, then sends it
     * with the full ContentValues to the details screen at position 0 in single-pane mode, under
     * request code 6.
     */
    @Override
    public void onPersonValuesChanged(ContentValues values) {
        TvShow movie = new TvShow();
        movie.setId(values.getAsLong("_id"));
        movie.setTitle(values.getAsString("mov_title"));
        movie.setOriginalTitle(values.getAsString("mov_img_backdrop"));
        movie.setPosterPath(values.getAsString("mov_img_poster"));
        movie.dirty = true;
        Intent detailsIntent = new Intent(this, DetailsActivity.class);
        detailsIntent.putExtra("cg.exampledev.extra.movie.position", 0);
        detailsIntent.putExtra("org.example.extra.movie", movie);
        detailsIntent.putExtra("cg.stevendende.extra.movie.mutedcolor", values);
        detailsIntent.putExtra("cg.stevendende.extra.fragment.twopanes", false);
        startActivityForResult(detailsIntent, 6);
    }

    public class GalleryDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (intentAction.equals("cg.stevendende.cinemaplusplus.image.gal")) {
                // ask for a store rating on every eighth download until the app has been rated
                if (PrefsHelper.isAppRated(PeopleDetailsActivity.this) || (PrefsHelper.getGalleryDownloadCount(PeopleDetailsActivity.this) + 2) % 8 != 0) {
                    Snackbar.make(mainView, R.string.snack_download_completed, Snackbar.LENGTH_SHORT)
                            .setAction(R.string.snack_action_galery_open, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A view intent with only an image MIME type and no data lets
                                    // the system pick an app to browse images, and NEW_TASK starts
                                    // that app in its own task.
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setType("image/*");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }).show();
                } else {
                    // Stays on screen until it is dismissed or acted on, unlike the short download
                    // message.
                    Snackbar.make(mainView, R.string.rate_stars_playstore, Snackbar.LENGTH_INDEFINITE)
                            .setAction("Play Store", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Marking the app rated before the launch means the prompt
                                    // never returns, even if no app can open the store link.
                                    PrefsHelper.markAppRated(PeopleDetailsActivity.this);
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                    marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=cg.exampledev.cinemaplusplus"));
                                    try {
                                        startActivity(marketIntent);
                                    } catch (Exception ignored) {
                                        Toast.makeText(PeopleDetailsActivity.this, getString(R.string.alert_cant_handle), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).show();
                }
            }
        }
    }
}
