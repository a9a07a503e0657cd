/*
 * Hosts a DetailsFragment for a show passed in through the launching intent and forwards cast
 * selections to PeopleDetailsActivity. On a fresh start it builds the fragment from the intent
 * extras and records the show's original title as movieKey. If the show is a favorite, it also
 * clears the show's new flag through the content resolver. On recreation it reuses the fragment
 * found by tag and restores movieKey, which onSaveInstanceState writes under the same key.
 * movieKey is later stamped onto each selected cast entry.
 */
package cg.stevendende.cinemaplusplus.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import app.details.CastsFragment;
import app.details.DetailsFragment;
import app.model.Movie;
import app.model.TvShow;

import cg.stevendende.cinemaplusplus.PeopleDetailsActivity;
import cg.stevendende.cinemaplusplus.data.CinemaContract;

import com.google.android.gms.ads.AdView;

/**
 * Represents the activity that hosts the movie details view
 */
public class DetailsActivity extends androidx.appcompat.app.AppCompatActivity implements CastsFragment.CastSelectionListener,
		DetailsFragment.DetailsCallbacks {
	/**
	 * On recreation this is looked up by its tag, so the existing fragment instance is reused
	 * instead of a new one.
	 */
	DetailsFragment detailsFragment;
	private AdView adView;
	private LinearLayout contentLayout;
	/**
	 * True only when the activity is created from saved state; onResume checks it before showing
	 * the content and resuming the ad.
	 */
	private boolean restoring = false;
	boolean ready = false;
	/**
	 * Original title of the shown item, carried across recreation through the saved-state bundle.
	 */
	String movieKey;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(cg.stevendende.cinemaplusplus.R.layout.activity_details);

		final int orientation = getResources().getConfiguration().orientation;
		if (savedInstanceState != null) {
			restoring = true;
			movieKey = savedInstanceState.getString("org.example.cinemaplusplus.moviebd");
			// The lookup depends on the same tag being used when the fragment was first committed
			// below.
			detailsFragment = (DetailsFragment) getSupportFragmentManager().findFragmentByTag("tag.details.fragment");
			if (!detailsFragment.isAdded())
				getSupportFragmentManager().beginTransaction()
						.replace(cg.stevendende.cinemaplusplus.R.id.fragment_details, detailsFragment, "tag.details.fragment").commit();
		} else
			restoring = false;

		Bundle extras;
		if (savedInstanceState == null) {
			extras = getIntent().getExtras();
			if (extras != null) {
				// getting the wrapper
				TvShow wrapper = null;
				try {
					detailsFragment = new DetailsFragment();
					wrapper = extras.getParcelable("org.example.extra.movie");
					movieKey = wrapper.getOriginalTitle();
					// The whole extras bundle, including the show and its list position, becomes
					// the fragment's arguments.
					detailsFragment.setArguments(extras);
									Log.e("tmdb", "overview 1: " + wrapper.getBackdropPath());
				Log.e("tmdb", "id 1: " + wrapper.getId());

					getSupportFragmentManager().beginTransaction().replace(cg.stevendende.cinemaplusplus.R.id.fragment_details, detailsFragment, "tag.details.fragment").commit();

				} catch (IllegalStateException ise) {
					ise.printStackTrace();
				} catch (NullPointerException npe) {
					npe.printStackTrace();
				} finally {
					// Because this is in finally, a favorite's new flag is cleared even if
					// creating or committing the fragment threw, as long as the parcelable was
					// read first.
					if (wrapper != null && wrapper.getFavorite()==true) {
						ContentValues values = new ContentValues();
						values.put("mov_new", false);
						// The row is addressed by a URI built from the show's ID, and only the new
						// column is written.
						getContentResolver().update(CinemaContract.MovieEntry.buildMovieUri(wrapper.getId()), values, null, null);
					}
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null)
			movieKey = savedInstanceState.getString("org.example.cinemaplusplus.moviebd");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null && restoring) {
			contentLayout.setVisibility(View.VISIBLE);
			adView.resume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// movieKey is written before super saves the bundle. onCreate and onRestoreInstanceState
		// both read it back under this key.
		outState.putString("org.example.cinemaplusplus.moviebd", movieKey);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onCastSelected(int index, Movie cast) {
		// The cast entry carries the current movieKey in its IMDb id field when it is passed to
		// PeopleDetailsActivity.
		cast.setImdbId(movieKey);
		Intent intent = new Intent(this, PeopleDetailsActivity.class);
		intent.putExtra("org.example.cinemaplusplus.people", cast);
		this.startActivity(intent);
	}

}
