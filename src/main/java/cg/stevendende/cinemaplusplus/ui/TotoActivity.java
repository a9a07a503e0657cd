package cg.stevendende.cinemaplusplus.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract.TotoEntry;

/**
 * Lists the playlist entries of one collection (the extra
 * "com.example.cinemaplusplus.collection.toto", for example "english"), newest first, from the
 * provider's toto URI; opened from the playlist notification.
 */
public class TotoActivity extends AppCompatActivity {

    /**
     * The extra carries only the collection name; getStringExtra gives null when a caller leaves
     * it out.
     */
    public static final String EXTRA_COLLECTION = "com.example.cinemaplusplus.collection.toto";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toto);
        String collection = getIntent().getStringExtra(EXTRA_COLLECTION);
        setTitle(collection);
        // type, load-more flag 1 and previous id 0: the newest page of the collection
        Cursor cursor = getContentResolver().query(TotoEntry.buildTotoKeyUri(collection, 1, 0, 0),
                TotoEntry.totoProjection, null, null, null);
        ListView list = findViewById(R.id.totoList);
        // The empty view also shows when the query returns no rows.
        list.setEmptyView(findViewById(R.id.totoEmpty));
        // Flags 0 register no content observer, so the list shows the rows as they were when
        // queried and does not follow later provider changes.
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{TotoEntry.COLUMN_TOTO_MOVIE_TITLE, TotoEntry.COLUMN_TOTO_MOVIE_DATE},
                new int[]{android.R.id.text1, android.R.id.text2}, 0));
    }
}
