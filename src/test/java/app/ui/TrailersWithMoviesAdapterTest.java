/*
 * Checks how TrailersWithMoviesAdapter mixes trailer rows from a cursor with movie cards. It
 * covers the item count and view types, what a trailer row shows and reports on a click, and which
 * movie a card shows across rebinds and cursor swaps. It also checks that the last trailer maps to
 * the last position once the cursor grows.
 */
package app.ui;

import android.content.Context;
import android.database.MatrixCursor;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cg.stevendende.cinemaplusplus.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TrailersWithMoviesAdapterTest {

    static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void putsAMovieCardAfterEveryTwoTrailers() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "t_movkey", "t_title", "t_position", "t_info"});
        // There are seven trailer rows, each with t_info "hi", which the row is expected to show
        // as Hindi.
        for (int i = 0; i < 7; i++) cursor.addRow(new Object[]{i, "key" + i, "Clip " + i, i, "hi"});
        TrailersWithMoviesAdapter adapter = new TrailersWithMoviesAdapter(context, cursor);
        List<String> chosen = new ArrayList<>();
        adapter.setListener((position, item) -> chosen.add(position + ":" + item));
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));

        assertEquals(9, adapter.getItemCount());
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < 9; i++) types.add(adapter.getItemViewType(i));
        // Three trailers come first, then a card fills every third slot: 7 rows plus 2 cards give
        // 9 items, with cards at 3 and 6.
        assertEquals(List.of(0, 0, 0, 1, 0, 0, 1, 0, 0), types);

        RecyclerView.ViewHolder trailer = adapter.createViewHolder(parent, 0);
        // Position 4 has one card before it, so it shows cursor row 3; the listener gets the
        // adapter position and that row's t_movkey.
        adapter.bindViewHolder(trailer, 4);
        assertEquals("Clip 3", text(trailer, R.id.name));
        assertEquals("Hindi", text(trailer, R.id.language));
        trailer.itemView.performClick();
        assertEquals(List.of("4:key3"), chosen);

        RecyclerView.ViewHolder card = adapter.createViewHolder(parent, 1);
        adapter.bindViewHolder(card, 3);
        assertEquals("Hera Pheri", text(card, R.id.movieTitle));
        // Each card bind takes the next movie, so binding position 3 twice gives two titles;
        // swapCursor starts the movies over from the first.
        adapter.bindViewHolder(card, 3);
        assertEquals("Andaz Apna Apna", text(card, R.id.movieTitle));
        adapter.swapCursor(cursor);
        adapter.bindViewHolder(card, 6);
        assertEquals("Hera Pheri", text(card, R.id.movieTitle));

        // ten rows: every one of them shows, the last at the last position
        for (int i = 7; i < 10; i++) cursor.addRow(new Object[]{i, "key" + i, "Clip " + i, i, "hi"});
        adapter.swapCursor(cursor);
        // Ten rows give four cards, at 3, 6, 9 and 12, and 14 items in all; position 13 minus the
        // four cards is row 9.
        assertEquals(14, adapter.getItemCount());
        adapter.bindViewHolder(trailer, 13);
        assertEquals("Clip 9", text(trailer, R.id.name));
    }
}
