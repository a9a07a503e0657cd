package app.ui;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager for the search screen's pages, held in parallel fragment and title lists.
 */
public class SearchPagerAdapter extends FragmentPagerAdapter {

    public final List fragments = new ArrayList();
    public final List titles = new ArrayList();

    public SearchPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * POSITION_NONE makes every page rebuild on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence)titles.get(position);
    }

    /**
     * Fixed at 2, so at least two fragments must be added before the pager asks for pages, and any
     * further ones are never shown.
     */
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment)fragments.get(position);
    }

    /**
     * A recreated screen gets back the pages that its fragment manager restored, not the new ones
     * added: the list holds the page shown, so calls on fragments reach it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
