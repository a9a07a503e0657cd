package listener;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.tabs.TabLayout;

import cg.stevendende.cinemaplusplus.R;

/**
 * Colours the custom view of the details screen's tabs (a text with its icon on top, as
 * DetailsFragment.setupTabs makes them): the selected tab in the accent colour, the others in the
 * plain tab colour.
 */
public class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    private final int selectedColor;
    private final int unselectedColor;

    public TabSelectionListener(Resources resources) {
        selectedColor = resources.getColor(R.color.colorAccent);
        unselectedColor = resources.getColor(R.color.tabText);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tint(tab, selectedColor);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tint(tab, unselectedColor);
    }

    /**
     * A reselected tab is already in the accent colour, so nothing changes.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private static void tint(TabLayout.Tab tab, int color) {
        View view = tab.getCustomView();
        // Tabs without a TextView custom view, such as default tabs, keep their colours.
        if (!(view instanceof TextView)) return;
        TextView text = (TextView) view;
        text.setTextColor(color);
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the icon above the
        // text.
        Drawable top = text.getCompoundDrawables()[1];
        if (top != null) {
            // mutate keeps the tint from spreading to other drawables that share this resource's
            // constant state.
            top = DrawableCompat.wrap(top).mutate();
            DrawableCompat.setTint(top, color);
            // Only the top slot is set, so any left, right or bottom drawable is cleared.
            text.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        }
    }
}
