/*
 * Shows up to 50 rows from the local "movie" table whose collection column contains
 * "bolly_tv_pop", most popular first, as TvShow items in a list, or in a two-column grid on
 * tablets. onCreate sets up the RecyclerView and MediaAdapter and then calls loadTvShows. That
 * method queries the database on a new background thread and builds each TvShow from fixed cursor
 * column positions. fillDetails adds placeholder season, episode, runtime and status values to
 * each show, and the finished list is handed to the adapter on the UI thread. Tapping an item
 * opens DetailsActivity with the position and the show as extras.
 */
package cg.stevendende.cinemaplusplus.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.TvShow;
import app.movie.DeviceUtils;
import app.ui.MediaAdapter;

import cg.stevendende.cinemaplusplus.data.CinemaContract;
import cg.stevendende.cinemaplusplus.data.CinemaDbHelper;

import java.util.ArrayList;
import java.util.List;

public class BollywoodTvActivity extends androidx.appcompat.app.AppCompatActivity {

    private RecyclerView recyclerView;
    private MediaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cg.stevendende.cinemaplusplus.R.layout.activity_bollywood_tv);

        // The action bar can be absent depending on the theme, so the up button and title are set
        // only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(cg.stevendende.cinemaplusplus.R.string.title_bollywood_tv));
        }

        recyclerView = findViewById(cg.stevendende.cinemaplusplus.R.id.recyclerView);

        // Tablets get two columns; other devices get a single vertical list.
        if (DeviceUtils.isTablet(this)) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        adapter = new MediaAdapter(this);
        adapter.setClickListener(new MediaAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(int position, TvShow show) {
                // The show goes under the movie extra key, which DetailsActivity reads back as a
                // TvShow parcelable.
                Intent intent = new Intent(BollywoodTvActivity.this, DetailsActivity.class);
                intent.putExtra("org.example.extra.tvshow.position", position);
                intent.putExtra("org.example.extra.movie", show);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        loadTvShows();
    }

    private void loadTvShows() {
        // Database work runs off the main thread. The list is built locally and reaches the
        // adapter only through runOnUiThread, so the adapter is updated on the UI thread.
        new Thread(() -> {
            List<TvShow> list = new ArrayList<>();
            Cursor c = null;
            CinemaDbHelper helper = new CinemaDbHelper(BollywoodTvActivity.this);
            try {
                // The % on both sides of the pattern matches any collection value that contains
                // the token anywhere, so rows tagged with several collections are included.
                final String mSelection = "mov_collection LIKE ?";
                final String[] mSelectionArgs = {"%bolly_tv_pop%"};

                SQLiteDatabase db = helper.getReadableDatabase();
                // movieDetailProjection has no rating: it is read from the column added after it
                String[] projection = java.util.Arrays.copyOf(CinemaContract.movieDetailProjection, 13);
                // Copying to length 13 keeps the first twelve projection columns at their
                // positions and adds slot 12. The positional reads below depend on this order:
                // index 12 is the rating and index 11 is the release date.
                projection[12] = "mov_rating";
                // Ordering by popularity descending, with the limit given as the string "50",
                // returns the 50 most popular matching rows.
                c = db.query("movie",
                        projection,
                        mSelection,
                        mSelectionArgs,
                        null, null,
                        "mov_popularity DESC",
                        "50");
                while (c.moveToNext()) {
                    TvShow s = new TvShow();
                    s.setId(c.getLong(0));
                    s.setTitle(c.getString(1));
                    s.setOriginalTitle(c.getString(4));
                    s.setPosterPath(c.getString(2));
                    s.setLanguage(c.getString(5));
                    // The watched flag is true only when the stored integer is exactly 1; any
                    // other value reads as not watched.
                    s.setWatched(c.getInt(3) == 1);
                    s.setTimestamp(c.getLong(7));
                    s.setBackdropPath(c.getString(10));
                    s.setRating(c.getFloat(12));
                    s.setReleaseDate(c.getString(11));

                    fillDetails(s);

                    list.add(s);
                }
            } catch (Exception e) {
                // Ignore
            } finally {
                // Closing in finally releases the cursor and helper on both success and failure.
                // The cursor is still null if the query threw before returning.
                if (c != null) c.close();
                helper.close();
            }
            // This runs even after a failed query, so the adapter receives an empty or partial
            // list.
            runOnUiThread(() -> adapter.setItems(list));
        }).start();
    }

    private void fillDetails(TvShow s) {
        // Placeholder details derived deterministically from the ID
        long id = s.getId();
        // Seasons fall in 1 to 5 and episodes in 8 to 27. For example, id 23 gives 23 % 5 = 3, so
        // 4 seasons, and 23 % 20 = 3, so 11 episodes.
        int sCount = (int)(id % 5) + 1;
        int eCount = (int)(id % 20) + 8;
        s.setSeasonCount(sCount);
        s.setEpisodeCount(eCount);
        // The runtime label is picked by id % 4 and stored through setSlug; id 23 gives index 3,
        // which is "90 min".
        s.setSlug(new String[]{"45 min", "60 min", "30 min", "90 min"}[(int)(id % 4)]);

        String releaseDate = s.getReleaseDate();
        // A null date, or one that does not start with a four-digit year, leaves the status unset.
        if (releaseDate != null && releaseDate.matches("\\d{4}.*")) {
            int year = Integer.parseInt(releaseDate.substring(0, 4));
            int currentYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
            // With current year Y, a year of Y-1 or later is Ongoing and a year before Y-3 is
            // Ended. The years Y-3 and Y-2 give On Hold.
            if (year >= currentYear - 1) {
                s.setContentRating("Ongoing");
            } else if (year < currentYear - 3) {
                s.setContentRating("Ended");
            } else {
                s.setContentRating("On Hold");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The up button finishes this activity, returning to whatever is below it in the back
        // stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
