package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Movie;
import app.movie.PrefsHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.Random;

/**
 * Binds cast rows from a cursor into circular profile cards; each row's columns are read by fixed
 * index, so the query's projection order must match.
 */
public class CastAdapter extends CursorRecyclerAdapter {


    /**
     * Static, so one listener is shared by every instance of this adapter; it is cleared when any
     * instance is detached.
     */
    private static OnPersonClickListener personClickListener;
    /**
     * One generator per adapter, used only to pick placeholder colours.
     */
    Random random = new Random();
    /**
     * Used both in the image URL and, through the file path, in the click handler.
     */
    public String imageSize = SyncIntentService.profileW45;
    /**
     * This default is replaced in the constructor by the stored preference.
     */
    private int imageLoadLimit = 10;
    public boolean loadImages = true;
    /**
     * Never changed here, so every row reports the same view type.
     */
    private int viewType = 1;
    private int columnCount = 2;
    private int[] materialColors;
    Context context;

    public CastAdapter(Context context) {
        // The adapter starts with no cursor; rows appear once a cursor is supplied.
        super(null);
        this.context = context;
        // The colour array must not be empty, or nextInt throws during binding. That exception is
        // caught and logged, and the row stays partly bound.
        materialColors = context.getResources().getIntArray(R.array.materialColors);
        // Rows at or past this cursor position load their image without the extra transition
        // applied to the first rows.
        imageLoadLimit = PrefsHelper.getMaxCastImages(context);
    }

    @Override
    protected void bindCursor(RecyclerView.ViewHolder holder, Cursor cursor) {
        // The cast holds because onCreateViewHolder only creates PersonViewHolder.
        bindPerson((PersonViewHolder) holder, cursor);
    }

    protected void bindPerson(PersonViewHolder holder, Cursor cursor) {


        try {

        // Column indexes used here: 0 is the character, 2 the person id, 3 the name, 4 the profile
        // path, 6 the favourite flag and 7 the last-watched value.
        holder.nameView.setContentDescription(cursor.getString(3));

        holder.nameView.setText(cursor.getString(3));
        //set the character view with the character name
        holder.characterView.setText(cursor.getString(0));
        //set favorite icon

        holder.favorite = cursor.getInt(6) == 1;

        // A row counts as a favourite only when column 6 is exactly 1.
        if (holder.favorite) {

            // Both branches load a bundled drawable with the same RESOURCE cache option; only the
            // resource differs.
            Glide.with(holder.itemView.getContext()).load(R.drawable.ic_heart_on).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.favIcon);
        } else {

            Glide.with(holder.itemView.getContext()).load(R.drawable.ic_heart_off).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.favIcon);
        }

        // The colour is picked once per holder, so a recycled holder keeps its first random colour
        // for later rows. The recorded cursorPosition is likewise that of its first row.
        if (holder.color == 0) {
            // A colour of 0 makes the holder look unassigned, so a new colour is picked on its
            // next bind.
            holder.color = materialColors[random.nextInt(materialColors.length)];
            holder.cursorPosition = cursor.getPosition();
            holder.placeholderImage.setColorFilter(holder.color);
        }


        //get person ID and set it to the person model

        holder.person.setId(cursor.getLong(2));

        // Column 4 is the profile path, which is also appended to the image URL below.
        holder.person.setBackdropPath(cursor.getString(4));
        // The person's name (column 3) is stored as the overview; onClick uses it as the Snackbar
        // text.
        holder.person.setOverview(cursor.getString(3));
        //get 'last watched' info
        holder.person.setLastWatched(cursor.getLong(7));
        // The image size string is stored in the file path so the click handler receives the size
        // used for this row.
        holder.person.setFilePath(imageSize);


        //set person name hint text (shows when the profile_image fails)
        holder.nameHintView.setText(cursor.getString(3));


        // The first imageLoadLimit rows with a profile path get the cross-fade transition. The else
        // branch also covers a null path, giving a URL ending in "null".
        if (cursor.getString(4)!=null && cursor.getPosition() < imageLoadLimit) {

        //build the complete path to the person's profile_image with the chosen image size
        String url = "https://image.tmdb.org/t/p/" + imageSize + cursor.getString(4);
                //load image with glide
                Glide
                        .with(holder.itemView.getContext())
                        .load(url)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.imageView);
            } else {
                //build the complete path to the person's profile_image with the chosen image size
                String url = "https://image.tmdb.org/t/p/" + imageSize + cursor.getString(4);
                //load image with glide
                Glide
                        .with(holder.itemView.getContext())
                        .load(url)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.imageView);
            }
        }
        catch (Exception e){
            // Any failure while reading the cursor or binding views is logged and leaves the
            // holder partly bound.
            e.printStackTrace();
        }

    }


    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored; every row inflates item_people.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_people, parent, false);

        return new PersonViewHolder(view);
    }

    public void recycleHolder(PersonViewHolder holder) {
        // Delegates to the superclass onViewRecycled, which onViewRecycled below overrides to route here.
        super.onViewRecycled(holder);
    }


    public void setPersonClickListener(OnPersonClickListener listener) {
        personClickListener = listener;
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Always the field's value, 1.
        return viewType;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        personClickListener = null;
        // Detaching drops the shared listener and the cursor so neither outlives the RecyclerView.
        swapCursor(null);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Routes to recycleHolder, which calls the superclass implementation.
        recycleHolder((PersonViewHolder) holder);
    }

    public interface OnPersonClickListener {
        void onPersonClick(int clickPosition, Movie person);
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final CircleImageView placeholderImage;
        AppCompatTextView nameView, nameHintView, characterView;
        CircleImageView imageView;
        ImageView favIcon;
        Movie person = new Movie();
        RelativeLayout favContainerView;
        boolean favorite = false;
        /**
         * A color of 0 means the placeholder has not been tinted yet.
         */
        int tag=0,color=0,cursorPosition=0;

        public PersonViewHolder(View itemView) {
            super(itemView);

            //placeholder view behind the image, used for coloring
            placeholderImage = (CircleImageView) itemView.findViewById(R.id.imagePlaceholder);
            //cast name
            nameView = (AppCompatTextView) itemView.findViewById(R.id.name);
            //name hint text which shows up if the actual profile_image fails to load
            nameHintView = (AppCompatTextView) itemView.findViewById(R.id.nameHint);
            //character name
            characterView = (AppCompatTextView) itemView.findViewById(R.id.character);

            //person's profile_image
            imageView = (CircleImageView) itemView.findViewById(R.id.image);

            //favorite icon (heart)
            favIcon = (ImageView) itemView.findViewById(R.id.imageFav);
            //favorite container (fav icon wrapped in a relative layout)
            favContainerView = (RelativeLayout) itemView.findViewById(R.id.favContainer);

            // Layouts without R.id.image provide R.id.imageWithoutCirle instead; one of the two
            // must exist or the setter below throws.
            if (imageView == null) {
                // The fallback view is also cast to CircleImageView, so it must be one.
                imageView = (CircleImageView) itemView.findViewById(R.id.imageWithoutCirle);
                //disable cropping which makes the image circular

                imageView.setDisableCircularTransformation(true);

            }

            // The row and the favourite container share one handler and are told apart by view id.
            itemView.setOnClickListener(this);

            // A layout without R.id.favContainer throws here.
            favContainerView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // A tap on the heart writes the flag through the content resolver. Any other tap on
            // the row goes to the shared listener.
            if (v.getId() == R.id.favContainer) {
                //update fav status to the opposite
                ContentValues cv = new ContentValues();
                // Writes the inverse of the state bound last; the list redraws with the new value
                // only when the cursor reloads.
                cv.put("p_fav", !favorite);

                // Updates the person row by its id; the "p_fav" value is stored as a boolean.
                v.getContext().getApplicationContext().getContentResolver().update(
                        CinemaContract.PeopleEntry.buildPersonUri(person.getId()),
                        cv,
                        null,
                        null);

                // The message is worded from the old state: true means it was just removed.
                Snackbar.make(v, person.getOverview() + (favorite ? " removed from favorites" : " added to favorites"), Snackbar.LENGTH_SHORT).show();
                Log.i("Fav clicked", "_________________ fav");

            } else {
                // Model fields are reused to carry the favourite flag and the placeholder colour
                // to the listener.
                person.setWatched(favorite);
                person.setPosition(color);
                // The listener is null after any adapter is detached; the click is then ignored.
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder is
                // being removed.
                if (personClickListener != null)
                    personClickListener.onPersonClick(getAdapterPosition(), person);
            }
        }
    }


}
