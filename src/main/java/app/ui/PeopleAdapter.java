/*
 * Shows a fixed list of Movie records as people rows with a circular photo, a name and an optional
 * role line. Each row reads its name from getOverview, its role from getLanguage and its photo
 * path from getBackdropPath. The list passed to the constructor is used as given for both the
 * count and binding.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import app.model.Movie;

public class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.PersonViewHolder> {

    private Context context;
    private List<Movie> people;

    public PeopleAdapter(Context context, List<Movie> people) {
        this.context = context;
        // Stores the given list reference; later edits to it are shown only after the adapter is
        // notified.
        this.people = people;
    }

    static class PersonViewHolder extends RecyclerView.ViewHolder {

        CircleImageView photoImage;
        TextView nameText;
        TextView roleText;

        PersonViewHolder(View view) {
            super(view);
            photoImage = (CircleImageView) view.findViewById(R.id.image);
            nameText = (TextView) view.findViewById(R.id.name);
            roleText = (TextView) view.findViewById(R.id.character);
        }

    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_people, parent, false);
        return new PersonViewHolder(view);
    }

    public void bindPerson(PersonViewHolder holder, int position) {
        Movie person = people.get(position);

        holder.nameText.setText(person.getOverview());

        String role = person.getLanguage();
        // The role line is hidden when null or empty and shown again on each bind that has one,
        // since holders are reused across rows.
        if (role != null && !role.isEmpty()) {
            holder.roleText.setText(role);
            holder.roleText.setVisibility(View.VISIBLE);
        } else {
            holder.roleText.setVisibility(View.GONE);
        }

        // Load profile image
        String profileFull = person.getBackdropPath();
        // The photo URL joins the image host base, SyncIntentService.profileSize and the path; a
        // null, empty or literal "null" path shows the placeholder drawable instead, which also
        // clears a photo left by a recycled holder.
        if (profileFull != null && !profileFull.isEmpty() && !profileFull.equals("null")) {
            com.bumptech.glide.Glide.with(context)
                    .load("https://image.tmdb.org/t/p/" + SyncIntentService.profileSize + profileFull)
                    .placeholder(R.drawable.alt_image)
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.photoImage);
        } else {
            holder.photoImage.setImageResource(R.drawable.alt_image);
        }

        holder.itemView.setOnClickListener(v -> {
        });

    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, int position) {
        bindPerson(holder, position);
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

}
