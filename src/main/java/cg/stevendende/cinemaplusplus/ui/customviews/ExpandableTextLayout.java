/*
 * A vertical layout that shows text in one child TextView, cut to a line limit, with a second
 * TextView acting as an expand/collapse toggle. setText stores the text and flags a fresh measure.
 * The next onMeasure measures the text with no line limit at the default size. Text that fits
 * within the limit gets a larger font by line count. Longer text shows the toggle and is clipped
 * unless the layout is expanded. Both children are found by id in onFinishInflate, so setText and
 * setTextMaxLines need inflation to have finished.
 */
package cg.stevendende.cinemaplusplus.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cg.stevendende.cinemaplusplus.R;

import app.movie.AttributeIds;

public class ExpandableTextLayout extends LinearLayout {
    private String expandText;
    private String collapseText;
    private int maxLines = 0;
    private TextView showTextView;
    private TextView moreTextView;

    private int defaultTextSize = 0;
    private boolean needsMeasure = false;
    private boolean expanded =false;

    public ExpandableTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        // Index 0 of the styled attributes read through AttributeIds.singleAttrIds gives the line
        // limit, which is 3 when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.singleAttrIds);
        maxLines = a.getInteger(0, 3);
        a.recycle();

        expandText = context.getString(R.string.review_card_expand);
        collapseText = context.getString(R.string.review_card_collapse);
    }

    private void bindViews() {
        showTextView = (TextView) findViewById(R.id.expandable_id_show_textview);
        moreTextView = (TextView) findViewById(R.id.expandable_id_more_textview);
        // The inflated text size in pixels, truncated to an int, is the baseline that onMeasure
        // restores and compares against before enlarging.
        defaultTextSize = (int) showTextView.getTextSize();

        moreTextView.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // The flag flips before the branch, so expand() sees it already true and does its
                // work; a second click flips it back and collapses.
                expanded=!expanded;
               if(!expanded){
                  collapse();
               }else{
                   expand();
               }
            }
        });
    }

    public void collapse(){

        moreTextView.setText(expandText);
        showTextView.setMaxLines(maxLines);
        // Setting the same text again makes the TextView lay it out again under the restored line
        // limit.
        showTextView.setText(showTextView.getText());

    }


    public void expand(){
        // Does nothing unless the expanded flag is already set, so calling it directly without a
        // click first has no effect.
        if(expanded){
            moreTextView.setText(collapseText);
            showTextView.setMaxLines(Integer.MAX_VALUE);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // needsMeasure is left set while the layout is GONE, so the text is measured once the
        // layout becomes visible again.
        if(getVisibility() == GONE) return;
        if(needsMeasure){
            // Clearing the flag first keeps the extra measure passes to once per new text, since
            // setTextSize and setMaxLines below may request another layout.
            needsMeasure = false;
            moreTextView.setVisibility(GONE);
            // Measure at the default size (a reused view may hold an enlarged one) with no limit
            // first so getLineCount reports the real number of lines of the new text.
            if ((int) showTextView.getTextSize() != defaultTextSize) {
                showTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            }
            showTextView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Only the branch matching the current line count can fire. The size check also skips
            // text that was already enlarged, e.g. a reused view measured twice.
            if (showTextView.getLineCount() <= maxLines){
                if (showTextView.getLineCount()==3&&(int)showTextView.getTextSize()==defaultTextSize){
                showTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultTextSize+defaultTextSize/6);
                }
                if (showTextView.getLineCount()==2&&(int)showTextView.getTextSize()==defaultTextSize){
                    showTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (defaultTextSize*1.5));
                }
                if (showTextView.getLineCount()==1&&(int)showTextView.getTextSize()==defaultTextSize){
                    showTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (defaultTextSize * 2));
                }

            } else {
                // The expanded flag carries over from earlier text, so new long text stays
                // unclipped if the user had expanded the previous one.
                moreTextView.setVisibility(VISIBLE);
                if(!expanded){
                    showTextView.setMaxLines(maxLines);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

    }


    /**
     * Requires bindViews to have run; the toggle state is decided at the next measure, not here.
     */
    public void setText(String movieReview) {
        needsMeasure =true;
        showTextView.setText(movieReview);
    }

    /**
     * Applies the new limit at once but does not set needsMeasure, so the toggle's visibility
     * stays as last computed until the next setText.
     */
    public void setTextMaxLines(int maxLines) {
        this.maxLines =maxLines;
        showTextView.setMaxLines(maxLines);
    }



    public void setText(SpannableString spannableString) {
      needsMeasure= true;
        showTextView.setText(spannableString);
    }



    public void setListener(ExpandListener expandListener) {

    }

    public interface ExpandListener{

    }


}
