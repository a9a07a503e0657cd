/*
 * Binds people rows from a database cursor into a search list. Each row shows a name, birth and
 * death dates, a year badge, a favourite heart, a tinted placeholder and a profile photo. Each
 * holder keeps one reused Movie object that bindPerson refills from cursor columns and that a row
 * tap hands to the listener. The heart toggles the person's favourite flag through the content
 * resolver and offers an Undo snackbar. The listener is static, so one registration serves all
 * instances. getItemCount reports counts to it on every call, and detaching clears it along with
 * the cursor.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

import app.model.Movie;
import app.movie.DeviceUtils;
import app.movie.PrefsHelper;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class PeopleSearchAdapter extends LoggingCursorRecyclerAdapter {
    /**
     * Static, so setListener on any instance replaces it for all, and detaching any instance sets
     * it to null for all.
     */
    private static PeopleSearchListener listener = null;

    public interface PeopleSearchListener {
        void onItemClicked(int position, Movie person, int extra);

        void onResultsChanged(int visibility, boolean emptyQuery, int count);
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView badgeText;
        RelativeLayout badgeContainer;
        TextView birthDate;
        /**
         * Zero means no colour has been picked yet. bindPerson picks one and keeps it for the
         * holder's lifetime.
         */
        int color = 0;
        TextView deathDate;
        LinearLayout deathDateContainer;
        /**
         * Cursor position recorded when the colour was picked. It is not updated on later binds.
         */
        int position = 0;
        AppCompatTextView name;
        AppCompatTextView nameHint;
        ImageView favoriteIcon;
        /**
         * Favourite state as last bound from the cursor, read when the heart is tapped.
         */
        private boolean favorite = false;
        CircleImageView placeholderImage;
        CircleImageView profileImage;
        RelativeLayout favContainer;
        /**
         * One object per holder, overwritten on each bind, so a reference kept by the listener
         * changes when this row is rebound.
         */
        private Movie person = new Movie();

        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.favContainer) {
                // Writes the inverse of the shown state; Undo writes back the state at the tap, for
                // the person tapped (by then the list may have reloaded and this holder show another
                // person). The list holds favourites only, so the snackbar says removed.
                final long id = this.person.getId();
                final String name = this.person.getOverview();
                final boolean favorite = this.favorite;
                ContentValues values = new ContentValues();
                values.put("p_fav", Boolean.valueOf(!this.favorite));
                v.getContext().getApplicationContext().getContentResolver().update(
                        CinemaContract.PeopleEntry.buildPersonUri(this.person.getId()), values, null, null);
                Snackbar snackbar = Snackbar.make(v, this.person.getOverview() + " removed from favorites", Snackbar.LENGTH_LONG);
                snackbar.setAction("Undo", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContentValues values = new ContentValues();
                        values.put("p_fav", Boolean.valueOf(favorite));
                        // The toast appears only if the update touched at least one row.
                        if (v.getContext().getApplicationContext().getContentResolver().update(
                                CinemaContract.PeopleEntry.buildPersonUri(id), values, null, null) > 0) {
                            Toast.makeText(v.getContext(), name + v.getResources().getString(R.string.restored_as_fav_suffix), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                snackbar.show();
                return;
            }
            // The holder's colour reaches the listener through the person's position field.
            this.person.setPosition(this.color);
            if (listener != null) {
                // The extra argument is always 0 from this adapter.
                listener.onItemClicked(getAdapterPosition(), this.person, 0);
            }
        }

        public PersonViewHolder(View itemView) {
            super(itemView);
            this.name = (AppCompatTextView) itemView.findViewById(R.id.name);
            this.birthDate = (TextView) itemView.findViewById(R.id.peopleBithDate);
            this.deathDate = (TextView) itemView.findViewById(R.id.peopleDeathDate);
            this.badgeText = (TextView) itemView.findViewById(R.id.badgeTv);
            this.placeholderImage = (CircleImageView) itemView.findViewById(R.id.imagePlaceholder);
            this.profileImage = (CircleImageView) itemView.findViewById(R.id.profleImage);
            this.nameHint = (AppCompatTextView) itemView.findViewById(R.id.nameHint);
            this.favoriteIcon = (ImageView) itemView.findViewById(R.id.imageFav);
            this.favContainer = (RelativeLayout) itemView.findViewById(R.id.favContainer);
            this.deathDateContainer = (LinearLayout) itemView.findViewById(R.id.peopleDeathDateContainer);
            this.badgeContainer = (RelativeLayout) itemView.findViewById(R.id.badgeContainer);
            // Both the heart area and the whole row route to onClick, which tells them apart by
            // the view id.
            this.favContainer.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }
    }

    private int[] colors;
    public boolean enabled = true;
    /**
     * Size segment inserted into each profile image URL. It is also stored on each person through
     * setFilePath.
     */
    public String imageSize = SyncIntentService.profileW45;
    /**
     * Rows at cursor positions below this count get the fuller image treatment. The constructor
     * replaces the 10 with a value read from preferences.
     */
    private int imageLimit = 10;
    public String query;
    Random random = new Random();

    public void setQuery(String query) {
        this.query = query;
    }

    public void setListener(PeopleSearchListener listener) {
        PeopleSearchAdapter.listener = listener;
    }

    public PeopleSearchAdapter(Context context) {
        // Passes null, so no cursor is bound yet.
        super(null);
        // Palette for placeholder tints. A holder picks one entry at random on its first bind.
        this.colors = context.getResources().getIntArray(R.array.materialColors);
        this.imageLimit = PrefsHelper.getMaxCastImages(context);
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_people_search, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    protected void bindCursor(RecyclerView.ViewHolder holder, Cursor cursor) {
        bindPerson((PersonViewHolder) holder, cursor);
    }

    public void recycleViewHolder(PersonViewHolder holder) {
        // Runs the parent's recycle handling. onViewRecycled routes here.
        super.onViewRecycled(holder);
    }

    // Reports the row count to the listener together with the visibility to apply
    @Override
    public int getItemCount() {
        // RecyclerView may call this often, so the listener hears results on each call, not only
        // when the cursor changes.
        int numRows = super.getItemCount();
        if (numRows == 0 && listener != null) {
            // VISIBLE is shown only for no rows; the flag tells an empty query from a
            // query with no matches.
            listener.onResultsChanged(View.VISIBLE, this.query == null || this.query.isEmpty(), numRows);
        } else if (listener != null) {
            // INVISIBLE is applied whenever rows exist.
            listener.onResultsChanged(View.INVISIBLE, false, numRows);
        }
        return numRows;
    }

    protected void bindPerson(PersonViewHolder holder, Cursor cursor) {
        // Column 2 is the name. It fills the content description, the name text, the hint and the
        // person's overview field.
        holder.name.setContentDescription(cursor.getString(2));
        boolean isFavorite = true;
        holder.name.setText(cursor.getString(2));
        // Column 7 equal to 1 means favourite. Any other value, including 0, shows the empty
        // heart.
        if (cursor.getInt(7) != 1) {
            isFavorite = false;
        }
        holder.favorite = isFavorite;
        if (holder.favorite) {
            holder.favoriteIcon.setImageResource(R.drawable.ic_heart_on);
        } else {
            holder.favoriteIcon.setImageResource(R.drawable.ic_heart_off);
        }
        // Colour and position are set only on a holder that has no colour, so a recycled holder
        // keeps its first colour across people. A palette entry of 0 would be picked again on the
        // next bind.
        if (holder.color == 0) {
            holder.color = this.colors[this.random.nextInt(this.colors.length)];
            holder.position = cursor.getPosition();
            holder.placeholderImage.setColorFilter(holder.color);
        }
        // Column mapping onto the person: 1 is the id, 3 the profile path (stored as
        // backdropPath), 8 lastWatched, 7 watched and 9 year.
        holder.person.setId(cursor.getLong(1));
        holder.person.setBackdropPath(cursor.getString(3));
        holder.person.setOverview(cursor.getString(2));
        holder.person.setLastWatched(cursor.getLong(8));
        holder.person.setWatched(cursor.getInt(7) == 1);
        holder.person.setYear(cursor.getInt(9));
        holder.person.setFilePath(this.imageSize);
        String birthDate = cursor.getString(5);
        String deadDate = cursor.getString(6);
        // Strings of three characters or fewer are not formatted and show no birth date.
        if (birthDate != null && birthDate.length() > 3) {
            holder.birthDate.setText(DeviceUtils.formatDate(birthDate, null));
        } else {
            holder.birthDate.setText("");
        }
        if (deadDate == null || deadDate.length() <= 3) {
            // INVISIBLE keeps the death-date space, so rows line up whether or not a date exists.
            // For example "1950-01-01" is shown, while "" or "n/a" is hidden.
            holder.deathDateContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.deathDateContainer.setVisibility(View.VISIBLE);
            holder.deathDate.setText(DeviceUtils.formatDate(deadDate, null));
        }
        // A year of 0 hides the badge. Any other value, for example 1987, is shown as text.
        if (holder.person.getYear() != 0) {
            holder.badgeText.setText(String.valueOf(holder.person.getYear()));
            holder.badgeContainer.setVisibility(View.VISIBLE);
        } else {
            holder.badgeContainer.setVisibility(View.INVISIBLE);
        }
        holder.nameHint.setText(cursor.getString(2));
        // Only rows below the image limit get the cross-fade and the other cache strategy
        String profileUrl = null;
        // A null path or a row at or past the limit uses cache strategy RESOURCE; earlier rows add the
        // cross-fade with strategy ALL.
        if (cursor.getString(3) == null || cursor.getPosition() >= this.imageLimit) {
            // The URL joins the fixed base, the size segment and the stored path directly, so any
            // slash before the path comes from the stored value.
            profileUrl = "https://image.tmdb.org/t/p/" + this.imageSize + cursor.getString(3);
            Glide.with(holder.itemView.getContext()).load(profileUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.profileImage);
        } else {
            profileUrl = "https://image.tmdb.org/t/p/" + this.imageSize + cursor.getString(3);
            Glide.with(holder.itemView.getContext()).load(profileUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).into(holder.profileImage);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((PersonViewHolder) holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        listener = null;
        // Switches the adapter to no cursor. Together with clearing the static listener, this
        // stops result callbacks after detaching.
        changeCursor(null);
    }
}
