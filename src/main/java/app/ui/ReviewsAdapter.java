/*
 * Lists reviews from a cursor, each with an author, an expandable body, a link and a share button,
 * under one tagline header shared by all rows. bindReview gives each holder a random accent colour
 * once and tints the avatar and atView with it. It wires click handlers that open the review's URL
 * or share its text, and it indents the body with a MarginSpan whose start depends on an
 * Arabic-locale check. The adapter's context is used for sharing and is set to null when the
 * adapter detaches.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.span.MarginSpan;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.ui.customviews.ExpandableTextLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;
import java.util.Random;

public class ReviewsAdapter extends LoggingCursorRecyclerAdapter {
    private int[] materialColors;
    private String header = "";
    private int textLeftMargin = 0;
    private Context context;

    public ReviewsAdapter(Context context, String tagLine) {
        super(null);
        materialColors = context.getResources().getIntArray(R.array.materialColors);
        textLeftMargin = (int) context.getResources().getDimension(R.dimen.reviews_text_left_margin);
        // A null or empty tagline leaves the header empty, so every row shows blank tagline text.
        if (tagLine != null && !tagLine.isEmpty())
            header = "*** " + tagLine;

        this.context = context;
        // The language code is lowercased before comparing, so any casing of "ar" sets rtl; rtl
        // decides where the margin span starts.
        if(Locale.getDefault().getLanguage().toLowerCase().equals("ar"))
            rtl = true;
    }

    @Override
    protected void bindCursor(RecyclerView.ViewHolder holder, Cursor cursor) {

        bindReview((ReviewsAdapter.ReviewViewHolder) holder, cursor);
    }
    //Random number generator
    Random random = new Random();

    private boolean rtl = false;

    protected void bindReview(ReviewsAdapter.ReviewViewHolder holder, Cursor cursor) {

        // Runs once per holder: reviewCount stores the row count when the holder was first bound,
        // cast to a byte, so counts over 127 wrap.
        if (holder.reviewCount == 0) {
            holder.reviewCount = (byte) cursor.getCount();
            holder.accentColor = materialColors[random.nextInt(materialColors.length)];
        }


        // The holder's stored colour is reapplied on every bind, so a recycled holder keeps its
        // colour across rows.
        holder.avatarView.setColorFilter(holder.accentColor);
        holder.atView.setTextColor(holder.accentColor);
        holder.imageHintView.setText(cursor.getString(1));
        holder.authorView.setText(cursor.getString(1));
        holder.tagLineView.setText(header);
        // If the cursor held exactly one review when this holder was first bound, the body is
        // capped at six lines.
        if (holder.reviewCount == 1)
            holder.expandableText.setTextMaxLines(6);

        // Final locals let the listeners below capture this row's URL and text. Both listeners are
        // replaced on every bind, so a recycled holder acts on its current row.
        final String url = cursor.getString(3), review = cursor.getString(2);
        View.OnClickListener openUrlListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                // Any failure to start the view intent, such as no app handling the URL, shows a
                // toast instead.
                try {

                    view.getContext().startActivity(intent);

                } catch (Exception ignored) {
                    Toast.makeText(view.getContext(), cg.stevendende.cinemaplusplus.R.string.alert_cant_handle,
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        holder.urlView.setOnClickListener(openUrlListener);
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, review);
                // Uses the adapter's stored context, which onDetachedFromRecyclerView sets to
                // null.
                context.startActivity(Intent.createChooser(intent, context.getResources().getString(cg.stevendende.cinemaplusplus.R.string.share_via)));
            }
        });

        SpannableString text = new SpannableString(cursor.getString(2));


        // The span runs from index 1 when rtl is set, otherwise from 0, to the end of the review
        // text.
        text.setSpan(new MarginSpan(3,textLeftMargin),rtl?1:0,text.length(),0);
        holder.expandableText.setText(text);
    }


    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_review, parent,false);

        return new ReviewViewHolder(view);
    }

    public void recycleHolder(ReviewViewHolder holder) {
        super.onViewRecycled(holder);
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();

    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        changeCursor(null);
        // The context reference is dropped after the cursor is released.
        context = null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((ReviewsAdapter.ReviewViewHolder) holder);
    }


    static class ReviewViewHolder extends RecyclerView.ViewHolder {


        final ExpandableTextLayout expandableText;

        /**
         * Both fields stay 0 until the first bind; bindReview uses a zero count to recognise a
         * fresh holder.
         */
        private byte reviewCount = 0;
        private int accentColor = 0;

        final CircleImageView avatarView;
        final ImageView shareButton;
        AppCompatTextView imageHintView;
        AppCompatTextView urlView;
        AppCompatTextView authorView;
        AppCompatTextView atView;
        AppCompatTextView tagLineView;

        public ReviewViewHolder(View itemView) {
            super(itemView);


            avatarView = (CircleImageView) itemView.findViewById(R.id.image);
            expandableText = (ExpandableTextLayout) itemView.findViewById(R.id.expandable_text);
            imageHintView = (AppCompatTextView) itemView.findViewById(R.id.imageHintText);
            urlView = (AppCompatTextView) itemView.findViewById(R.id.webUrl);
            authorView = (AppCompatTextView) itemView.findViewById(R.id.authorName);
            atView = (AppCompatTextView) itemView.findViewById(R.id.arobase);
            tagLineView = (AppCompatTextView) itemView.findViewById(R.id.movieTagLine);
            shareButton = (ImageView) itemView.findViewById(R.id.share);


        }


    }
}
