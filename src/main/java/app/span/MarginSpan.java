package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Indents the first lines of a paragraph by a margin, so that text flows beside a picture that
 * sits at its start (the reviewer's avatar on a review card) and uses the full width below it.
 */
public class MarginSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

    private final int lines;
    private final int margin;

    /**
     * @param lines  how many lines, from the paragraph's first, are indented
     * @param margin the indent in pixels
     */
    public MarginSpan(int lines, int margin) {
        this.lines = lines;
        this.margin = margin;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Only the first `lines` lines of the paragraph are passed first == true. Later lines get
        // 0 and use the full width.
        return first ? margin : 0;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return lines;
    }

    /**
     * Nothing is drawn; the margin is left empty for the picture beside the text.
     */
    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
    }
}
