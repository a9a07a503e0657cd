/*
 * A vertical layout that clips its text child to a line limit and shows a second TextView as an
 * expand/collapse toggle only when the text is longer than that limit. Each setText flags the next
 * onMeasure to measure the text unbounded, then decide on the toggle and clip. Clicking the toggle
 * flips the shared expanded flag and calls collapse or expand. Unlike ExpandableTextLayout, short
 * text keeps its size.
 */
package cg.stevendende.cinemaplusplus.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cg.stevendende.cinemaplusplus.R;

import app.movie.AttributeIds;

public class ExpandableTextLayoutMain extends LinearLayout{

    private String expandText;
    private String collapseText;
    private int maxLines = 0;
    private TextView showTextView;
    private TextView moreTextView;

    private int defaultTextSize = 0;
    private boolean needsMeasure = false;
    private boolean expanded =false;

    public ExpandableTextLayoutMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.singleAttrIds);
        // The line limit comes from index 0 of the attributes read via AttributeIds.singleAttrIds;
        // without it the limit is 3.
        maxLines = a.getInteger(0, 3);
        a.recycle();

        expandText = context.getString(R.string.review_card_expand);
        collapseText = context.getString(R.string.review_card_collapse);
    }

    private void bindViews() {
        showTextView = (TextView) findViewById(R.id.expandable_id_show_textview);
        moreTextView = (TextView) findViewById(R.id.expandable_id_more_textview);
        // Stored but not read anywhere else in this class.
        defaultTextSize = (int) showTextView.getTextSize();

        moreTextView.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // Toggling first means expand() runs with the flag true; the next click turns it
                // false and collapse() restores the limit.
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
        // Reassigning the current text makes the TextView lay out again with the shorter limit.
        showTextView.setText(showTextView.getText());

    }


    public void expand(){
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
        // When GONE the pending measure stays flagged until the layout is visible.
        if(getVisibility() == GONE) return;
        if(needsMeasure){
            needsMeasure = false;
            // The toggle is hidden and the limit lifted so getLineCount reflects the full new text
            // rather than an old clip.
            moreTextView.setVisibility(GONE);
            showTextView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);


            // Text with exactly maxLines lines or fewer keeps the toggle hidden and no limit, e.g.
            // 3 lines against a limit of 3.
            if (showTextView.getLineCount() > maxLines){
                moreTextView.setVisibility(VISIBLE);
                if(!expanded){
                    showTextView.setMaxLines(maxLines);
                }
                // Measures again because the toggle's visibility and the text height both changed.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

    }


    public void setText(String movieReview) {
        needsMeasure =true;
        showTextView.setText(movieReview);
    }

    /**
     * Does not trigger a new measure, so the toggle is not shown or hidden until the next setText.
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
