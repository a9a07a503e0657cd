/*
 * Exposes the app's SQLite tables (movies, reviews, trailers, people with their characters, and
 * toto entries) as an Android content provider. Each public operation matches the incoming URI to
 * an integer code through a shared static UriMatcher, then switches on that code to run a query,
 * insert, update or delete. Every operation opens the database through the helper created in
 * onCreate. Movie, review and trailer reads use static SQLiteQueryBuilder objects whose table
 * lists are joined by the selection each helper method supplies. Bulk inserts run each batch in
 * one transaction and, for movies, people and toto rows, merge a unique-constraint conflict into
 * the existing row. Changed URIs are announced through the content resolver so that cursors
 * registered on them reload.
 */
package cg.stevendende.cinemaplusplus.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.PeopleEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.ReviewEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.TotoEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.TrailerEntry;

public class PopMoviesProvider extends ContentProvider {
    /**
     * Created in onCreate and closed in shutdown; every operation asks it for a readable or
     * writable database, so no method may run before onCreate.
     */
    private CinemaDbHelper dbHelper;
    /**
     * Built once at class initialisation; the match codes it uses are compile-time constants, so
     * they are already set when buildUriMatcher runs.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();
    /**
     * Match codes returned by uriMatcher.match and switched on by query, insert, bulkInsert,
     * update, delete and getType; a URI with no registered pattern yields UriMatcher.NO_MATCH
     * (-1).
     */
    public static final int MOVIES = 100;
    public static final int MOVIES_WITH_ID = 102;
    public static final int MOVIE = 101;
    public static final int REVIEWS = 200;
    public static final int REVIEW  = 201;
    public static final int TRAILER = 301;
    public static final int TRAILERS = 300;
    public static final int PEOPLE = 400;
    public static final int PEOPLE_MOVIE_QUERY = 401;
    public static final int TOTO = 500;
    public static final int CHARACTER = 600;
    public static final int TOTO_NEW = 501;
    private static final SQLiteQueryBuilder trailersQueryBuilder;
    private static final SQLiteQueryBuilder reviewsQueryBuilder;
    private static final SQLiteQueryBuilder movieQueryBuilder;

    static {
        trailersQueryBuilder = new SQLiteQueryBuilder();


        // Listing two tables gives a cross join; queryMovieTrailers narrows it with
        // "trailers.movie_id=movie._id" in its selection, so a read without that condition would
        // pair every trailer with every movie.
        trailersQueryBuilder.setTables("trailers,movie");


        reviewsQueryBuilder = new SQLiteQueryBuilder();
        // Joined the same way as the trailers builder; queryMovieReviews supplies the
        // "movie._id=reviews.mov_id" condition.
        reviewsQueryBuilder.setTables("reviews,movie");

        movieQueryBuilder = new SQLiteQueryBuilder();
        movieQueryBuilder.setTables("movie");
    }
    /**
     * Registers every path under one authority; "#" matches a numeric segment and "*" any text
     * segment. Several paths share a code, so a handler for a code must cope with every path form
     * registered for it, such as MOVIES with and without a trailing segment.
     */
    static UriMatcher buildUriMatcher(){
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI("cg.example.cinemaplusplus", "movies", MOVIES);
        matcher.addURI("cg.example.cinemaplusplus", "movies/*", MOVIES);
        matcher.addURI("cg.example.cinemaplusplus", "movies/#/#", MOVIES_WITH_ID);
        matcher.addURI("cg.example.cinemaplusplus", "movies/#", MOVIES);
        matcher.addURI("cg.example.cinemaplusplus", "movie/#", MOVIE);
        matcher.addURI("cg.example.cinemaplusplus", "movie", MOVIE);
        matcher.addURI("cg.example.cinemaplusplus", "reviews/#", REVIEWS);
        matcher.addURI("cg.example.cinemaplusplus", "review", REVIEW);
        matcher.addURI("cg.example.cinemaplusplus", "review/#", REVIEW);
        matcher.addURI("cg.example.cinemaplusplus", "trailers/#", TRAILERS);
        matcher.addURI("cg.example.cinemaplusplus", "trailer", TRAILER);
        matcher.addURI("cg.example.cinemaplusplus", "trailer/#", TRAILER);
        matcher.addURI("cg.example.cinemaplusplus", "people", PEOPLE);
        matcher.addURI("cg.example.cinemaplusplus", "people/#", PEOPLE);
        matcher.addURI("cg.example.cinemaplusplus", "people/*", PEOPLE_MOVIE_QUERY);
        matcher.addURI("cg.example.cinemaplusplus", "toto", TOTO);
        // The four wildcard segments carry the keyword, the load-more flag, the previous id and
        // the initial id that the TOTO branch of query reads by position.
        matcher.addURI("cg.example.cinemaplusplus", "toto/*/#/#/#/", TOTO);
        matcher.addURI("cg.example.cinemaplusplus", "toto/#", TOTO_NEW);
        matcher.addURI("cg.example.cinemaplusplus", "character", CHARACTER);

        return matcher;
    }




    private Cursor queryMovieById(Uri uri, String[] projection, String sortOrder, String[] selectionArgs){
        // Caller arguments, when given, replace the id taken from the URI, but the selection is
        // fixed, so they must hold exactly one value for the single placeholder.
        selectionArgs = selectionArgs == null? new String[] {""+MovieEntry.getMovieId(uri)} : selectionArgs;
        String selection = "movie._id = ? ";

        // The caller's own selection is not taken by this method, so a MOVIE read always filters
        // on movie._id only.
        return movieQueryBuilder.query(dbHelper.getReadableDatabase(),
                projection,
                selection,
                selectionArgs,
                null,null,
                sortOrder

        );
    }
    private Cursor queryMovies(Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        // With neither selection nor arguments given, "LIKE '%'" is bound, which keeps every movie
        // whose mov_collection is not NULL. If only one of the two is supplied, the other stays as
        // given and must match its partner.
        selectionArgs = selectionArgs == null && selection == null ? new String[] {"%"} : selectionArgs;
        selection = selection == null? "movie.mov_collection LIKE ? " : selection;
        // movies without a poster go last
        if (sortOrder == null || sortOrder.isEmpty())
            sortOrder = "mov_specific_timestamp DESC, CASE WHEN mov_img_poster IS NULL OR mov_img_poster = '' OR "+
                    "mov_img_poster = 'null' THEN 1 ELSE 0 END ASC";
        else {
            // A caller sort order is kept as the primary key and the poster rule is appended as a
            // tie-breaker; for example "mov_title ASC" becomes "mov_title ASC, CASE ... END ASC",
            // so within equal titles rows with a poster come first.
            sortOrder += ", CASE WHEN mov_img_poster IS NULL OR mov_img_poster = '' OR "+
                    "mov_img_poster = 'null' THEN 1 ELSE 0 END ASC";
        }

        // Results are capped at 500 rows.
        return movieQueryBuilder.query(dbHelper.getReadableDatabase(),
                projection,
                selection,
                selectionArgs,
                null,null,
                sortOrder,
                "500"

                );
    }

    /**
     * Matched by "movies/#/#"; the person id bound to the placeholder is path segment 1. The
     * projection, selection, arguments and sort order passed in are all ignored.
     */
    private Cursor queryMoviePeople(Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        // Uses rawQuery so the column list and ordering are fixed here; the join needs
        // people.movie_id to equal movie._id exactly, and rows are ordered only by whether a
        // poster is present, with no row limit.
        return dbHelper.getReadableDatabase()

                .rawQuery("SELECT movie._id,"+
                "movie.mov_title,"+
                "movie.mov_origin_title,"+
                "movie.mov_img_backdrop,"+
                "movie.mov_fav_local,"+
                "movie.mov_specific_timestamp,"+
                "movie.mov_categories,"+
                "movie.mov_rel_date"+
                " FROM movie,people"+
                " WHERE movie._id=people.movie_id"+
                " AND people._id=?"+

                " ORDER BY "+
                "CASE WHEN movie.mov_img_poster IS NULL OR movie.mov_img_poster = '' OR "+
                "movie.mov_img_poster = 'null' THEN 1 ELSE 0 END ASC",
                new String[]{uri.getPathSegments().get(1)}
        );


    }
    private Cursor queryMovieReviews(Uri uri, String[] projection, String sortOrder) {
        // The value returned by ReviewEntry.getReviewId is bound as movie._id, so the URI's
        // numeric segment selects which movie's reviews are returned.
        long movieId = ReviewEntry.getReviewId(uri);
        String[] selectionArgs = {""+movieId};
        // This selection supplies the join condition for the cross-joined reviews and movie
        // tables.
        String selection = "movie._id=reviews.mov_id AND movie._id=?";
        return reviewsQueryBuilder.query(dbHelper.getReadableDatabase(),
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );
    }
    private Cursor queryMovieTrailers(Uri uri, String[] projection, String sortOrder) {
        String[] selectionArgs = new String[1];
        String selection = "trailers.movie_id=movie._id AND movie._id=?";
        // The assignment inside the log call is what fills the only selection argument; removing
        // the log line would leave the placeholder bound to null.
        Log.i("___provider trail movId", selectionArgs[0] = "" + TrailerEntry.getTrailerId(uri));
        Log.i("___provider trail query", trailersQueryBuilder.getTables());
        return trailersQueryBuilder.query(dbHelper.getReadableDatabase(),
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );
    }

    /**
     * Each table branch wraps the whole batch in one transaction, counts only rows that
     * insertOrThrow really added, and notifies the URI only when that count is above zero. A batch
     * made up solely of merges into existing rows therefore returns 0 and sends no notification.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int returnCount = 0;
        final int match = uriMatcher.match(uri);
        switch (match) {
            case MOVIES:
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        // Every new movie row is flagged as new; the flag is removed again below
                        // before merging into an existing row, so an existing row's flag is left
                        // as it was.
                        value.put("mov_new", true);
                        try {
                            long _id = db.insertOrThrow("movie", null, value);
                            if (_id != -1)
                                returnCount++;
                        }catch (SQLiteConstraintException e){
                            e.printStackTrace();
                            Log.e("Provider: ___ 1","SQLiteConstraintException: "+uri.getPath()+"  A arror occured in bulkinsert movies");
                            // From here the values are reused for an update of the existing row
                            // whose _id is the one being inserted.
                            value.remove("mov_new");
                            // the movie exists already: update it and append the new collection
                            long _id =0;
                            try {
                                _id = value.getAsLong("_id");
                            }catch (SQLException ex){
                                Log.e("Provider: ___ 2", uri.getPath()+" sqlupdate An arror occured in bulkinsert try-update movie");
                                continue;
                            }

                            try {
                                String newCol = value.getAsString("mov_collection");
                                long newTimeStamp = value.getAsLong("mov_timestamp");
                                // Identity, collection, overview and title are taken out so the
                                // update keeps the stored values. The timestamp is rewritten one
                                // lower than the incoming value, e.g. 1000 is stored as 999.
                                value.remove("_id");
                                value.remove("mov_collection");
                                value.remove("mov_overview");
                                value.remove("mov_title");
                                value.remove("mov_timestamp");
                                value.put("mov_timestamp", newTimeStamp-1);
                                // Updates the remaining columns first; the collection is merged
                                // separately by the SQL below so the old value is extended rather
                                // than overwritten.
                                db.update("movie", value, "_id = ?", new String[]{_id+""});
                                // Appends the new collection name only when the stored text does
                                // not already contain it; for example a stored "popular" receiving
                                // "top_rated" becomes "populartop_rated", while receiving
                                // "popular" again leaves it unchanged.
                                String query = " update movie SET "+
                                        "mov_collection = CASE WHEN "+
                                        "mov_collection LIKE ? THEN "+
                                        "mov_collection ELSE "+
                                        "mov_collection||? "+
                                        "END WHERE _id="+_id;
                                db.execSQL(query, new Object[]{"%"+newCol+"%", String.valueOf(newCol)});
                                Log.i("Provider", "SQL concat _____ "+query);

                                Log.i("Provider: ___ 2", "updated movie sqlupdate "+value.getAsString("mov_origin_title"));
                            }catch (SQLException ex){
                                Log.e("Provider: ___ 2", uri.getPath()+" sqlupdate An arror occured in bulkinsert try-update movie");
                            }

                        }
                        catch (SQLiteException  e){
                            e.printStackTrace();
                        }

                    }

                    // Reached unless an unchecked exception escapes the loop; in that case
                    // endTransaction in the finally block rolls the whole batch back.
                    db.setTransactionSuccessful();

                }finally {
                    db.endTransaction();
                }
                if (returnCount > 0){
                    getContext().getContentResolver().notifyChange(uri,null);
                }
                return returnCount;

            case REVIEWS:
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        try {
                            // Conflicting or failing review rows are logged and skipped, so one
                            // bad row never stops the rest of the batch.
                            long _id = db.insertOrThrow("reviews", null, value);
                            if (_id != -1)
                                returnCount++;
                        }
                        catch (SQLiteConstraintException e)
                        {
                            e.printStackTrace();
                        }
                        catch (SQLiteException e)
                        {
                            e.printStackTrace();
                        }
                    }



                    db.setTransactionSuccessful();
                }finally {
                    db.endTransaction();
                }
                if (returnCount > 0){
                    getContext().getContentResolver().notifyChange(uri,null);
                }
                return returnCount;

            case TRAILERS:
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        try {
                            // Same skip-and-continue handling as reviews: only successful inserts
                            // are counted.
                            long _id = db.insertOrThrow("trailers", null, value);
                            if (_id != -1)
                                returnCount++;
                        } catch (SQLiteConstraintException e) {
                            e.printStackTrace();
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                if (returnCount > 0){
                    getContext().getContentResolver().notifyChange(uri,null);
                }

                return returnCount;
            case PEOPLE:
                db.beginTransaction();
                // Holds the "p_id-movie_id" key of the last character row built; each character
                // insert rebuilds it before use.
                String uniq = null;
                try{
                    for (ContentValues value:values)
                    {
                        long _id = 0;

                        try {
                            _id = db.insertOrThrow("people", null, value);
                            if (_id != -1){
                                // A new person also gets a character row linking person and movie.
                                // The movie id has any "#" removed before parsing as a long: p_id
                                // 7 with movie_id "#42" gives c_movie 42 and c_unique "7-#42".
                                ContentValues charValues = new ContentValues();
                                String movie_id = value.getAsString("movie_id");

                                if(movie_id!=null) {
                                    uniq = value.getAsLong("p_id") + "-" + movie_id;
                                    charValues.put("c_movie", Long.valueOf(movie_id.replace("#", "")));
                                    charValues.put("c_people", value.getAsLong("p_id"));
                                    charValues.put("c_unique", uniq);
                                    charValues.put("c_name", value.getAsString("p_character"));
                                    try {
                                        db.insertOrThrow("character", null, charValues);
                                    } catch (SQLiteConstraintException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // Counted for the person row even when the character insert hits
                                // its own constraint and is skipped.
                                returnCount++;
                            }

                        }
                        catch (SQLiteConstraintException ex)
                        {
                            // the person exists already: append the movie id and add the character
                            ex.printStackTrace();
                            // For an existing person, the movie id is appended to people.movie_id
                            // unless already contained, e.g. "#10" plus "#42" becomes "#10#42",
                            // and a character row is still attempted. Only a new character row
                            // raises the count here.
                            _id = value.getAsLong("p_id");
                            String newMovieId = value.getAsString("movie_id");
                            if (newMovieId !=null){
                                String peopleMovieConcat = "movie_id LIKE ? THEN movie_id ELSE movie_id||? ";
                                String query = " update people SET movie_id = CASE WHEN "
                                        + peopleMovieConcat + "END WHERE p_id="+_id;
                                db.execSQL(query, new Object[]{"%"+newMovieId+"%", newMovieId});
                                ContentValues charValues = new ContentValues();
                                String movie_id = value.getAsString("movie_id");
                                uniq = value.getAsLong("p_id")+"-"+movie_id;
                                charValues.put("c_movie", Long.valueOf(movie_id.replace("#","")));
                                charValues.put("c_people",  value.getAsLong("p_id"));
                                charValues.put("c_unique",  uniq);
                                charValues.put("c_name",  value.getAsString("p_character"));
                                try {
                                    db.insertOrThrow("character", null, charValues);
                                    returnCount++;
                                } catch (SQLiteConstraintException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.d("Provider: ___ ","SQLiteConstraintException:  A arror occured in bulkinsert PEOPLE : Movie id: "+value.getAsString("movie_id"));

                        }
                    }
                    // An SQLException escaping the loop jumps past this call to the catch below,
                    // so endTransaction rolls back the batch instead of committing it.
                    db.setTransactionSuccessful();

                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }finally {
                    db.endTransaction();
                }
                if (returnCount > 0){
                    getContext().getContentResolver().notifyChange(uri,null);
                }
                return  returnCount;
            case TOTO:
                // The type is read from the first element, so the array must hold at least one
                // entry; an empty array throws ArrayIndexOutOfBoundsException before any
                // transaction starts.
                String  type = values[0].getAsString("t_type");
                db.beginTransaction();
                try{
                    for (ContentValues value:values)
                    {
                        long _id =0;

                        try {
                            _id = db.insertOrThrow("toto", null, value);
                            if (_id != -1)
                                returnCount++;
                        }
                        catch (SQLiteConstraintException e)
                        {
                            e.printStackTrace();
                            // On a duplicate, the existing row with the same t_movkey gets this
                            // batch's type appended to t_type unless it already contains it, so
                            // one row can carry several types.
                            String query = " update " +"toto"+ " SET "+
                                    "t_type"+ " = CASE WHEN "+
                                    "t_type" +" LIKE ? THEN "+
                                    "t_type"+" ELSE "+
                                    "t_type"+"||? "+
                                    "END WHERE "+ "t_movkey"+"=?";
                            db.execSQL(query, new Object[]{"%"+type+"%", String.valueOf(type),
                                    String.valueOf(value.getAsString("t_movkey"))});
                            Log.d("Provider: ___ ","SQLiteConstraintException:  A arror occured in bulkinsert toto");
                        }
                        catch (SQLiteException e){
                            e.printStackTrace();
                        }
                    }
                    db.setTransactionSuccessful();
                }finally {
                    db.endTransaction();
                }
                if (returnCount > 0){
                    getContext().getContentResolver().notifyChange(uri,null);
                }
                return returnCount;
            default:
                // Any other code falls back to the framework's default, which inserts the values
                // one by one through insert.
                return super.bulkInsert(uri, values);
        }
    }

    /**
     * A URI with no case here deletes nothing and returns 0 without throwing. Except for MOVIES,
     * the caller's selection is passed straight through, so a null selection deletes every row of
     * that table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deleted = 0;
        switch (match) {
            case MOVIES:
                // For MOVIES the last path segment is the movie _id; the caller's selection and
                // arguments are ignored.
                deleted = db.delete("movie", "_id=?", new String[]{uri.getLastPathSegment()});
                break;
            case MOVIE:
                deleted = db.delete("movie", selection, selectionArgs);
                break;
            case REVIEWS:
                deleted = db.delete("reviews", selection, selectionArgs);
                break;
            case TRAILERS:
                deleted = db.delete("trailers", selection, selectionArgs);
                break;

            case PEOPLE:
                deleted = db.delete("people", selection, selectionArgs);
                break;
            case CHARACTER:
                deleted = db.delete("character", selection, selectionArgs);
                break;

            case TOTO:
                deleted = db.delete("toto", selection, selectionArgs);
                break;

        }
        // Only a delete that removed rows notifies observers of the URI.
        if (deleted != 0) {getContext().getContentResolver().notifyChange(uri, null);}
        return deleted;
    }

    /**
     * TOTO and TOTO_NEW report the same MIME type as the people routes; an unknown URI throws
     * rather than returning null.
     */
    @Override
    public String getType(Uri uri) {
        final int match = uriMatcher.match(uri);
        switch (match) {
            case MOVIES:
            case MOVIES_WITH_ID:
                return  "vnd.android.cursor.dir/cg.example.cinemaplusplus/movies";
            case MOVIE: return  "vnd.android.cursor.dir/cg.example.cinemaplusplus/movie";
            case REVIEW: return "vnd.android.cursor.item/cg.example.cinemaplusplus/review";
            case  REVIEWS: return "vnd.android.cursor.dir/cg.example.cinemaplusplus/reviews";
            case TRAILER: return "vnd.android.cursor.item/cg.example.cinemaplusplus/trailer";
            case TRAILERS: return  "vnd.android.cursor.dir/cg.example.cinemaplusplus/trailers";

            case PEOPLE:
            case PEOPLE_MOVIE_QUERY:
            case TOTO:
            case TOTO_NEW:
                return "vnd.android.cursor.dir/cg.example.cinemaplusplus/people";

            case CHARACTER:
                return  "vnd.android.cursor.dir/cg.example.cinemaplusplus/character";

            default:
                throw new UnsupportedOperationException("Unknown uri: "+uri);

        }
    }

    /**
     * Each branch returns a URI built from the new row id when the insert succeeded and null when
     * it hit a conflict. An unknown URI throws.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int match = uriMatcher.match(uri);
        Uri returnUri = null;

        switch (match) {
            case MOVIES:
                long _id = 0;
                try {
                    _id = db.insertOrThrow("movie", null, values);

                }
                catch (SQLiteConstraintException e){
                    e.printStackTrace();
                    // A duplicate movie is updated through the "movies/<_id>" route, with the _id
                    // of the values; the returned URI stays null because _id remains 0.
                    update(MovieEntry.buildMoviesUri(values.getAsLong("_id")), values, null, null);
                }
                // _id stays 0 on the conflict path, so returnUri remains null even when the
                // existing row was updated.
                if (_id > 0) returnUri = MovieEntry.buildMoviesUri(_id);
                break;

            case TRAILER:
                _id = 0;
                try {
                    _id = db.insertOrThrow("trailers", null, values);
                }catch (SQLiteConstraintException e){
                }
                if (_id > 0)
                    returnUri = TrailerEntry.buildTrailerUri(_id);
                break;
            case REVIEW:
                _id = 0;
                try {
                    _id = db.insertOrThrow("reviews", null, values);
                }catch (SQLiteConstraintException e){
                }

                if (_id > 0)
                    returnUri = ReviewEntry.buildReviewUri(_id);
                break;
            case PEOPLE:
                _id = 0;
                try {
                    // This branch catches every SQLiteException, not only constraint conflicts, so
                    // any insert failure yields a null result.
                    _id = db.insertOrThrow("people", null, values);
                }catch (SQLiteException e){

                }

                if (_id > 0)
                    returnUri = PeopleEntry.buildPersonUri(_id);
                break;

            case TOTO:
                _id = 0;
                try {
                    _id = db.insertOrThrow("toto", null, values);
                }catch (SQLiteConstraintException e){
                    Log.e("Provider: ___ ","________ SQLiteConstraintException: An arror occured in insert TOTO ");
                }
                if (_id > 0)
                    returnUri = TotoEntry.buildTotoUri(_id);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: "+uri);
        }
        // Notification is sent whenever a known URI was handled, including when the insert failed
        // and null is returned.
        getContext().getContentResolver().notifyChange(uri, null);
        return returnUri;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; the database itself is opened lazily by the
        // first getReadableDatabase or getWritableDatabase call.
        dbHelper = new CinemaDbHelper(getContext());
        return true;
    }

    /**
     * Any SQLiteException is logged and swallowed, so callers must expect a null cursor. Unknown
     * URIs throw UnsupportedOperationException, which the catch does not cover.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            final int match = uriMatcher.match(uri);
            switch (match) {
                case MOVIES:
                    cursor = queryMovies(uri, projection, selection, selectionArgs, sortOrder);
                    break;
                case MOVIE:
                    cursor = queryMovieById(uri, projection, sortOrder, selectionArgs);
                    break;
                case MOVIES_WITH_ID:
                    cursor = queryMoviePeople(uri, projection, selection, selectionArgs, sortOrder);
                    break;

                case REVIEWS:
                    cursor = queryMovieReviews(uri, projection, sortOrder);
                    break;
                case REVIEW:
                    // A single review is read by its own _id; the caller's selection and arguments
                    // are replaced.
                    selectionArgs = new String[]{"" + ReviewEntry.getReviewId(uri)};
                    selection = "_id = ? ";
                    cursor = dbHelper.getReadableDatabase().query("reviews", projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;

                case TRAILERS:
                    cursor = queryMovieTrailers(uri, projection, sortOrder);
                    break;
                case TRAILER:
                    selectionArgs = new String[]{"" + TrailerEntry.getTrailerId(uri)};
                    selection = "_id=?";
                    cursor = dbHelper.getReadableDatabase().query("trailers", projection,
                            selection, selectionArgs, null, null, sortOrder);
                    break;

                case PEOPLE:
                    String personId = uri.getLastPathSegment();

                    // A first selection argument of "1" reads people alone; otherwise the
                    // character table is joined (by the default selection, on the person's
                    // characters). Passing selectionArgs with zero entries throws
                    // ArrayIndexOutOfBoundsException.
                    String table = selectionArgs != null  && selectionArgs[0].equals("1") ?
                            "people" :
                            "character,people";
                    // Example: "people/7" with no selection or arguments reads "character,people"
                    // with "people.p_id = ? AND character.c_people = people.p_id", binds "7" and
                    // returns at most 100 rows. Caller arguments, when given, replace the URI id
                    // as the bound values.
                    selection = selection == null ? "people.p_id = ? " + (table.equals("people") ? "" : "AND character.c_people = people.p_id ") : selection;
                    selectionArgs = selectionArgs == null ? new String[]{personId} : selectionArgs;
                    cursor = dbHelper.getReadableDatabase().query(table, projection, selection,
                            selectionArgs, null, null, sortOrder, "100");
                    break;
                case PEOPLE_MOVIE_QUERY:
                    // Passes the caller's selection through unchanged against people only, capped
                    // at 1000 rows.
                    cursor = dbHelper.getReadableDatabase().query("people", projection, selection,
                            selectionArgs, null, null, sortOrder, "1000");
                    break;

                case TOTO:
                    String keyWord = uri.getPathSegments().get(1);
                    int loadMore = Integer.parseInt(uri.getPathSegments().get(2));

                    String idPrev = uri.getPathSegments().get(3);
                    String initial = uri.getPathSegments().get(4);
                    if (idPrev.equals("0")){
                        // An idPrev of "0" is replaced by a large upper bound so that the "_id <
                        // ?" test of a first load-more page keeps every row.
                        idPrev = "100000000000";
                    }
                    // With loadMore equal to 1 the next page holds older rows below idPrev; otherwise
                    // rows newer than the initial id are read. Pages hold 25 rows, newest first.
                    selection = selection == null ? "t_type LIKE ? AND _id" + (loadMore == 1 ? " < ? " : " > ? ") : selection;
                    if (selectionArgs == null){
                        // Example: "toto/action/1/0/0" binds "%action%" and the large bound,
                        // giving the 25 highest ids whose type contains "action". The default "_id
                        // DESC" order is set only here, so caller arguments keep the caller's own
                        // sort order.
                        selectionArgs = new String[]{"%"+keyWord+"%",""+(loadMore == 1 ? idPrev : initial)};
                        sortOrder = "_id DESC";
                    }

                    cursor = dbHelper.getReadableDatabase().query("toto", projection, selection,
                            selectionArgs, null, null, sortOrder, "25");
                    break;

                case TOTO_NEW:
                    String id2Query = uri.getLastPathSegment();
                    selection = selection == null ? "_id=?" : selection;
                    selectionArgs = selectionArgs == null ? new String[]{id2Query} : selectionArgs;
                    // Reads at most one row; any caller sort order is ignored.
                    cursor = dbHelper.getReadableDatabase().query("toto", projection, selection,
                            selectionArgs, null, null, null, "1");
                    break;

                default:
                    throw new UnsupportedOperationException("Unknown uri: " + uri);
            }

            // Registers the cursor on the exact request URI, so a notifyChange on that URI tells
            // its observers to reload.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }catch (SQLiteException e){
            e.printStackTrace();
        }
        return cursor;
    }

    @Override
    public void shutdown() {
        // Closes the shared helper and every database opened through it; no operation may run
        // afterwards.
        dbHelper.close();
        super.shutdown();
    }

    /**
     * Most branches build their own selection from the URI and ignore the caller's selection.
     * Unknown URIs throw, and observers are notified only when rows changed, except in the PEOPLE
     * branch.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);

        int updated = 0;
        switch (match) {
            case MOVIE:
                // The caller's arguments, when present, replace the id from the URI for the fixed
                // "movie._id=?" filter; the caller's selection text is not used.
                updated = db.update("movie", values, "movie._id=?",(selectionArgs == null ) ? new String[]{ "" + MovieEntry.getMovieId(uri)}: selectionArgs) ;
                break;
            case REVIEW:
                updated = db.update("reviews", values, "_id = ? ",new String[]{""+ReviewEntry.getReviewId(uri)});
                break;
            case TRAILER:
                updated = db.update("trailers", values, "_id = ? ", new String[]{""+TrailerEntry.getTrailerId(uri)});
                break;
            case MOVIES:
                Log.i("Provider_update", "/movies");
                // Reached from insert on a duplicate movie. The last segment must parse as a long,
                // so a text path such as "movies/popular" throws NumberFormatException.
                updated = db.update("movie", values,"_id = ?",new String[]{""+Long.valueOf(uri.getLastPathSegment())});
                break;
            case PEOPLE:
                updated = db.update("people", values, "p_id = ? ",new String[]{""+Long.valueOf(uri.getLastPathSegment())});
                // Notifies the general people URI rather than the request URI, even when nothing
                // was updated, and returns before the common notification below.
                getContext().getContentResolver().notifyChange(PeopleEntry.peopleUri,null);
                return updated;
            case TOTO_NEW:
                // Updates one toto row whose _id is the last path segment.
                updated = db.update("toto", values, "_id = ? ",new String[]{""+Long.valueOf(uri.getLastPathSegment())});
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: "+uri);
        }
        if (updated != 0) {getContext().getContentResolver().notifyChange(uri, null);
        Log.e("change notified", "change has notified update for "+uri);
        }
        return updated;
    }


}
