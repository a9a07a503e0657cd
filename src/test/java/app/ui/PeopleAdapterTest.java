package app.ui;

import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model.Movie;
import cg.stevendende.cinemaplusplus.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleAdapterTest {

    /** A person as the lists carry one: the name as overview, the role as language, the profile as backdrop. */
    static Movie person(String name, String role, String profile) {
        Parcel parcel = Parcel.obtain();
        parcel.writeLong(1);
        parcel.writeString(name);
        parcel.writeString(role);
        parcel.writeString(profile);
        parcel.setDataPosition(0);
        return Movie.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void showsEachPersonsNameAndRoleAndHidesAnEmptyRole() {
        Context context = RuntimeEnvironment.getApplication();
        PeopleAdapter adapter = new PeopleAdapter(context, List.of(
                person("Brad Pitt", "Tyler Durden", "null"), person("Edward Norton", "", null)));
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        assertEquals(2, adapter.getItemCount());

        PeopleAdapter.PersonViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        TextView role = holder.itemView.findViewById(R.id.character);
        assertEquals("Brad Pitt", ((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
        assertEquals("Tyler Durden", role.getText().toString());
        assertEquals(View.VISIBLE, role.getVisibility());
        assertEquals(R.drawable.alt_image, shadowOf(((android.widget.ImageView) holder.itemView.findViewById(R.id.image))
                .getDrawable()).getCreatedFromResId());

        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, role.getVisibility());
    }
}
