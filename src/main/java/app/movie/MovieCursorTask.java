/*
 * Runs off the main thread and turns the Cursor passed as the first argument into a single TvShow.
 * The second argument is cast to String and not used again. Each row that is reached builds a
 * fresh TvShow, so the result is the last one built. The result is null when the cursor is null or
 * has no rows. A failure while reading a row is logged, and the TvShow keeps the fields already
 * set. Any RuntimeException elsewhere is printed, and the task returns whatever it holds at that
 * point.
 */
package app.movie;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import app.model.TvShow;

public abstract class MovieCursorTask extends AsyncTask<Object, Void, TvShow> {

    @Override
    protected TvShow doInBackground(Object... objects) {
        // Stays null unless at least one row is reached; that null is what the caller gets for a
        // null or empty cursor.
        TvShow tvShow = null;
        try {
            // The arguments are positional: index 0 must be a Cursor and index 1 a String. A wrong
            // type throws ClassCastException, and fewer than two arguments throws
            // ArrayIndexOutOfBoundsException; the outer catch handles both.
            Cursor cursor = (Cursor) objects[0];
            String key = (String) objects[1];
            if (cursor == null) {
                Log.e("DetailsFrag AsyncTask", "error empty cursor");
            } else {
                while (cursor.moveToNext()) {
                    // A new object is made for each row, so only the last row reached remains in
                    // tvShow.
                    tvShow = new TvShow();

                    try {
                        // getColumnIndex returns -1 for a column the cursor lacks, and the get
                        // call that follows can then throw; the catch below skips the remaining
                        // setters for this row.
                        tvShow.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                        tvShow.setTitle(cursor.getString(cursor.getColumnIndex("mov_title")));
                        tvShow.setHomepage(cursor.getString(cursor.getColumnIndex("mov_origin_title")));
                        tvShow.setPosterPath(cursor.getString(cursor.getColumnIndex("mov_img_poster")));
                        tvShow.setOriginalTitle(cursor.getString(cursor.getColumnIndex("mov_img_backdrop")));
                        tvShow.setBackdropPath(cursor.getString(cursor.getColumnIndex("mov_overview")));
                        tvShow.setRating(cursor.getFloat(cursor.getColumnIndex("mov_rating")));
                        tvShow.setDateAdded(cursor.getLong(cursor.getColumnIndex("mov_votes_count")));
                        tvShow.setReleaseDate(cursor.getString(cursor.getColumnIndex("mov_rel_date")));
                        tvShow.setOriginalLanguage(cursor.getString(cursor.getColumnIndex("mov_origin_language")));
                        // The flag is stored as an integer, and only 1 maps to true; 0, 2 or -1
                        // all give false.
                        tvShow.setAdult(cursor.getInt(cursor.getColumnIndex("mov_adult")) == 1);
                        tvShow.setWatched(cursor.getInt(cursor.getColumnIndex("mov_fav_local")) == 1);
                        tvShow.setImdbId(cursor.getString(cursor.getColumnIndex("mov_collection")));
                        tvShow.setPopularity(cursor.getFloat(cursor.getColumnIndex("mov_popularity")));
                        tvShow.setBudget(cursor.getLong(cursor.getColumnIndex("mov_budget")));
                        tvShow.setRevenue(cursor.getLong(cursor.getColumnIndex("mov_revenue")));
                        tvShow.setRuntime(cursor.getInt(cursor.getColumnIndex("mov_runtime")));
                        tvShow.setContentRating(cursor.getString(cursor.getColumnIndex("mov_status")));
                        tvShow.setLanguage(cursor.getString(cursor.getColumnIndex("mov_tagline")));
                        tvShow.setCompanies(cursor.getString(cursor.getColumnIndex("mov_companies")));
                        tvShow.setCountries(cursor.getString(cursor.getColumnIndex("mov_countries")));
                        tvShow.setProductionTeam(cursor.getString(cursor.getColumnIndex("mov_production_team")));
                        tvShow.setCrewMembers(cursor.getString(cursor.getColumnIndex("mov_crew_members")));
                        tvShow.setTimestamp(cursor.getLong(cursor.getColumnIndex("mov_specific_timestamp")));
                        tvShow.setNetwork(cursor.getString(cursor.getColumnIndex("mov_categories")));
                        Log.i("DetailsFrag AsyncTask", "sucessfully read cursor data collectionType=" + tvShow.getImdbId());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("DetailsFrag AsyncTask", "error reading the cursor");
                    } finally {
                        // the cursor is closed after reading the first row
                        cursor.close();
                    }

                }
                // a cursor with no rows is closed here
                cursor.close();
            }

        } catch (RuntimeException e) {
            // Catches a RuntimeException from the casts or cursor calls; it is printed, and tvShow
            // is returned as it stood.
            e.printStackTrace();
        }
        return tvShow;
    }
}
