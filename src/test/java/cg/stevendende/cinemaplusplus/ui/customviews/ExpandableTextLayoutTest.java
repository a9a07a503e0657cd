/*
 * Inflates the review card layout and checks the expandable text inside it. Long text is cut to
 * three lines behind a toggle that expands and collapses it. A short one-line text is shown at
 * twice the default size with no toggle, and the same card given long text again returns to the
 * default size.
 */
package cg.stevendende.cinemaplusplus.ui.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cg.stevendende.cinemaplusplus.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExpandableTextLayoutTest {

    static void measure(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        view.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Test
    public void aReviewCardCutsLongTextWithAToggleAndEnlargesShortText() {
        Context context = RuntimeEnvironment.getApplication();
        // With no parent, the card is inflated on its own, without layout params from a container.
        View card = LayoutInflater.from(context).inflate(R.layout.item_details_review, null);
        ExpandableTextLayout layout = card.findViewById(R.id.expandable_text);
        TextView text = card.findViewById(R.id.expandable_id_show_textview);
        TextView more = card.findViewById(R.id.expandable_id_more_textview);
        // The default size from the layout, recorded before any setText changes it.
        float size = text.getTextSize();

        layout.setText("one\ntwo\nthree\nfour\nfive");
        measure(layout);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(3, text.getMaxLines());
        more.performClick();
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        assertEquals(context.getString(R.string.review_card_collapse), more.getText().toString());
        more.performClick();
        assertEquals(3, text.getMaxLines());
        assertEquals(context.getString(R.string.review_card_expand), more.getText().toString());

        // one line is shown at twice the size, with no toggle
        layout.setText("Short");
        measure(layout);
        assertEquals(View.GONE, more.getVisibility());
        // Both sides are cut to whole pixels; for example, a default of 42.0 gives 84.
        assertEquals((int) size * 2, (int) text.getTextSize());

        // the card reused for a long text: back to the default size, cut with the toggle
        layout.setText("one\ntwo\nthree\nfour\nfive");
        measure(layout);
        // Reuse must undo the enlarged size, or a recycled card would show long text at twice the
        // size.
        assertEquals((int) size, (int) text.getTextSize());
        assertEquals(View.VISIBLE, more.getVisibility());
    }
}
