/*
 * Builds an ExpandableTextLayoutMain in code with its two children. It checks that measuring cuts
 * long text to three lines and shows a toggle, and that short text hides the toggle. It also
 * checks that clicking the toggle switches between full and cut text and changes its label.
 */
package cg.stevendende.cinemaplusplus.ui.customviews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cg.stevendende.cinemaplusplus.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExpandableTextLayoutMainTest {

    static TextView child(Context context, int id) {
        TextView view = new TextView(context);
        view.setId(id);
        return view;
    }

    /**
     * An exact width of 480 pixels with an unspecified height, so the text can report its full
     * line count.
     */
    static void measure(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        view.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Test
    public void longTextIsCutToThreeLinesAndTheToggleExpandsAndCollapsesIt() {
        Context context = RuntimeEnvironment.getApplication();
        ExpandableTextLayoutMain layout = new ExpandableTextLayoutMain(context, Robolectric.buildAttributeSet().build());
        TextView text = child(context, R.id.expandable_id_show_textview);
        TextView more = child(context, R.id.expandable_id_more_textview);
        layout.addView(text);
        layout.addView(more);
        // Called by hand after both children are added, since nothing is inflated here; the
        // children carry the ids that the layout uses.
        layout.onFinishInflate();

        layout.setText("Short review");
        // Visibility is checked after measuring, once the line count is known.
        measure(layout);
        assertEquals(View.GONE, more.getVisibility());

        layout.setText("one\ntwo\nthree\nfour\nfive");
        measure(layout);
        assertEquals(View.VISIBLE, more.getVisibility());
        // Five lines exceed three, so the text is cut and the toggle is shown.
        assertEquals(3, text.getMaxLines());

        more.performClick();
        // Expanded means no line limit, and the label switches to the collapse text.
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        assertEquals(context.getString(R.string.review_card_collapse), more.getText().toString());
        more.performClick();
        assertEquals(3, text.getMaxLines());
        assertEquals(context.getString(R.string.review_card_expand), more.getText().toString());
    }
}
