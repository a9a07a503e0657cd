/*
 * Serves the detail pages for one TV show from fragments registered in order with addFragment.
 * Each fragment is paired with its tab title at the same index. Before a fragment is returned,
 * getItem gives it arguments chosen by its position.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.model.TvShow;

public class DetailsPagerAdapter extends FragmentStatePagerAdapter {
    private TvShow movie;
    /**
     * Kept parallel to titles. getCount and both lookups index the two lists by the same position.
     */
    private final List<Fragment> fragments = new ArrayList();
    private final List<String> titles = new ArrayList();

    public DetailsPagerAdapter(FragmentManager fm, TvShow movie) {
        super(fm);
        this.movie = movie;
    }

    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE, so every page is recreated on a data change.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Pages 0 and 3 get the whole show as a parcelable. Every other page gets only its id and
        // its backdrop path, the latter under a key named for overview.
        if (position == 0 || position == 3) {
            bundle.putParcelable("cg.exampledev.extra.movie", this.movie);
        } else {
            bundle.putLong("cg.stevendende.cinemaplusplus.details.m.id", this.movie.getId());
            bundle.putString("cg.exampledev.cinemaplusplus.details.m.overview", this.movie.getBackdropPath());
        }
        // The registered fragment itself is returned, not a new one, so its arguments are replaced
        // on each call.
        this.fragments.get(position).setArguments(bundle);
        return this.fragments.get(position);
    }
}
