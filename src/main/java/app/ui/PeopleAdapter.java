package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b3.j_2;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import app.model.Movie;

/**
 * Shows people from a list of Movie objects, reusing its fields for person data.
 */
public class PeopleAdapter extends RecyclerView.h_2<PeopleAdapter.PersonViewHolder> {

    private Context context;
    private List<Movie> people;

    public PeopleAdapter(Context context, List<Movie> people) {
        this.context = context;
        this.people = people;
    }

    static class PersonViewHolder extends RecyclerView.f0_2 {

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
    public PersonViewHolder q(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_people, parent, false);
        return new PersonViewHolder(view);
    }

    public void bindPerson(PersonViewHolder holder, int position) {
        Movie person = people.get(position);

        // The name is read from getOverview and the role from getLanguage, as the list's objects
        // carry them.
        holder.nameText.setText(person.getOverview());

        String profilePath = person.getLanguage();
        // Empty or null role hides the role line entirely.
        if (profilePath != null && !profilePath.isEmpty()) {
            holder.roleText.setText(profilePath);
            holder.roleText.setVisibility(View.VISIBLE);
        } else {
            holder.roleText.setVisibility(View.GONE);
        }

        // Load profile image
        String profileFull = person.getBackdropPath();
        // The literal text "null" counts as no image, as do null and empty.
        if (profileFull != null && !profileFull.isEmpty() && !profileFull.equals("null")) {
            com.bumptech.glide.b_2.t(context)
                    .t("https://image.tmdb.org/t/p/" + SyncIntentService.profileSize + profileFull)
                    .b0(R.drawable.alt_image)
                    .O0(k3.k_2.l())
                    .h(j_2.a)
                    .F0(holder.photoImage);
        } else {
            holder.photoImage.setImageResource(R.drawable.alt_image);
        }

        // The click handler deliberately does nothing but still makes the row clickable.
        holder.q.setOnClickListener(v -> {
        });

    }

    @Override
    public void o(PersonViewHolder holder, int position) {
        bindPerson(holder, position);
    }

    @Override
    public int e() {
        return people.size();
    }

}
