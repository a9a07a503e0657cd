/*
 * Shows a list of crew members, each row with name, job, department and a circular profile photo,
 * and reports taps back to one registered listener. The row layout is picked from the horizontal
 * flag given to the constructor, so one adapter instance never mixes the two layouts. Data arrives
 * through setCrewMembers, which swaps the whole list and redraws every row. Binding and clicks
 * both read the current list by position.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cg.stevendende.cinemaplusplus.R;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.model.CrewMember;

/**
 * Adapter for crew members RecyclerView
 */
public class CrewMembersAdapter extends RecyclerView.Adapter {
    /**
     * Used both to inflate rows and as Glide's context for image loads.
     */
    private Context context;
    /**
     * Raw list whose elements are cast to CrewMember on bind and on click. It is never null, since
     * the constructor and setCrewMembers both supply an empty list instead.
     */
    private List crew;
    private boolean horizontal;
    /**
     * May stay null, in which case taps are ignored.
     */
    private CrewClickListener listener;

    public interface CrewClickListener {
        void onCrewClick(CrewMember member);
    }

    public CrewMembersAdapter(Context context) {
        this(context, false);
    }

    public CrewMembersAdapter(Context context, boolean horizontal) {
        this.context = context;
        this.crew = new ArrayList<>();
        this.horizontal = horizontal;
    }

    public void setCrewMembers(List members) {
        // A null argument becomes an empty list so getItemCount never fails. A non-null list is
        // kept by reference, not copied.
        this.crew = members != null ? members : new ArrayList();
        Log.d("CrewMembersAdapter", "setCrewMembers: count=" + this.crew.size());
        // Redraws all rows, since no finer change information is known here.
        notifyDataSetChanged();
    }

    public void setOnCrewClickListener(CrewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CrewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = horizontal ? R.layout.item_crew_member_horizontal : R.layout.item_crew_member;
        // Inflates with the adapter's context rather than the parent's, and without attaching,
        // because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context)
                .inflate(layoutId, parent, false);
        return new CrewViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return crew.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCrewMember((CrewViewHolder) holder, position);
    }

    public void bindCrewMember(CrewViewHolder holder, int position) {
        // The cast throws if the list holds anything other than CrewMember objects.
        final CrewMember member = (CrewMember) crew.get(position);
        holder.bind(member);
    }

    class CrewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleImageView profileImage;
        private TextView nameView;
        private TextView jobView;
        private TextView departmentView;

        public CrewViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.crew_profile_image);
            nameView = itemView.findViewById(R.id.crew_name);
            jobView = itemView.findViewById(R.id.crew_job);
            departmentView = itemView.findViewById(R.id.crew_department);
            
            // The whole row is the tap target. The listener is read at tap time, so setting it
            // after rows exist still works.
            itemView.setOnClickListener(this);
        }

        public void bind(CrewMember member) {
            nameView.setText(member.getName());
            jobView.setText(member.getJob());
            departmentView.setText(member.getDepartment());
            
            // A missing or empty path skips the network and sets the fallback image directly,
            // replacing any photo left from the member this recycled row showed before.
            if (member.getProfilePath() != null && !member.getProfilePath().isEmpty()) {
                // The stored path is appended to a fixed w500 image base, for example "/abc.jpg"
                // gives ".../t/p/w500/abc.jpg".
                String imageUrl = "https://image.tmdb.org/t/p/w500" + member.getProfilePath();
                // The fallback image shows while loading and also if the load fails. Both the
                // original and the resized images are cached on disk.
                Glide.with(context)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.alt_image)
                        .error(R.drawable.alt_image)
                        .into(profileImage);
            } else {
                profileImage.setImageResource(R.drawable.alt_image);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                final int adapterPosition = getAdapterPosition();
                // NO_POSITION means the row was removed, or the data changed before layout caught
                // up, so no member can be matched to the tap.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onCrewClick((CrewMember) crew.get(adapterPosition));
                }
            }
        }
    }
}
