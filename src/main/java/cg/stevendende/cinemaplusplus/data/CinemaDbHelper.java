/*
 * Creates and versions the SQLite file behind the contract's tables, and offers a few direct read
 * helpers for movie and people rows. onCreate builds all six tables from CinemaContract names;
 * onUpgrade drops them all and calls onCreate, so any version bump discards stored data. Each read
 * helper opens the database through getReadableDatabase, runs one query, maps the rows by column
 * position into a count or a TvShow, and closes the cursor and the database before returning. Most
 * helpers print or swallow exceptions and return a default, while findMovieByTimestamp lets them
 * reach the caller.
 */
package cg.stevendende.cinemaplusplus.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cg.stevendende.cinemaplusplus.data.CinemaContract.CharacterEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.PeopleEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.ReviewEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.TotoEntry;
import cg.stevendende.cinemaplusplus.data.CinemaContract.TrailerEntry;
import app.model.TvShow;
import app.movie.DeviceUtils;

public class CinemaDbHelper extends SQLiteOpenHelper {

    /**
     * Passes a null CursorFactory, so default cursors are used. SQLiteOpenHelper creates or
     * upgrades the file on the first getReadableDatabase or getWritableDatabase call, not in this
     * constructor.
     */
    public CinemaDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    //this method is used to ask how many persons are associated to each movie
    public int countPeopleForMovie(String movieId) {
        // Stays 0 if opening or querying fails, if the cursor is null, or if no people row
        // matches.
        int result = 0;
        // The outer try silently catches failures from getReadableDatabase; the inner one prints
        // query errors. In either case the method returns the count so far instead of throwing.
        try {
            SQLiteDatabase database= getReadableDatabase();
            Cursor cursor = null;
            try {
                // Selects only the _ID of people rows whose movie reference equals movieId, and
                // the row count is the answer: three people stored with movie_id "550" give 3 for
                // "550". Because the people table keeps one row per person id, a person linked to
                // several movies counts only under the movie stored in that row.
                cursor = database.query(PeopleEntry.TABLE_NAME,
                                            new String [] {PeopleEntry._ID},
                                            PeopleEntry.COLUMN_MOVIE_REF+"=?",
                                            new String [] {movieId},
                                            null,null,null);
                // With no cursor there is nothing to count, so the database is closed and 0 is
                // returned.
                if(cursor==null){
                    database.close();
                    return result;
                }
                result = cursor.getCount();
                cursor.close();
                database.close();

            }catch (Exception e){e.printStackTrace();}

        }catch (Exception e){
        }
        return  result;
    }

    /**
     * Returns the first movie whose collection text contains the given string, or null when none
     * does or any step throws.
     */
    public TvShow findMovieByCollection(Context context, String collection) {
        SQLiteDatabase database = null;
        Cursor cursor=null;
        TvShow movie=null;
        try {
            database=getReadableDatabase();
            // LIKE with % on both sides is a substring match, so "Ring" matches "Ring Series".
            // SQLite LIKE ignores ASCII case by default, and any % or _ inside collection also act
            // as wildcards. The limit "1" returns at most one row, in the order given by
            // DeviceUtils.getSortOrder.
            cursor = database.query(MovieEntry.TABLE_NAME,
                                    CinemaContract.movieDetailProjection,
                                    MovieEntry.COLUMN_COLLECTION+" LIKE ?",
                                    new String[] {"%"+collection+"%"},
                                    null, null,
                                    DeviceUtils.getSortOrder(context, collection),
                                    "1");
            // Because of the limit, the loop runs at most once. movie only becomes non-null here,
            // with the id, the title and two more fields read by index from movieDetailProjection.
            if(cursor!=null && cursor.getCount()>0){
                TvShow temp=null;
                while(cursor.moveToNext()){
                     temp= new TvShow();
                    movie= temp;
                    temp.setId(cursor.getLong(0));
                    temp.setTitle(cursor.getString(1));
                    temp.setLanguage(cursor.getString(5));
                    temp.setOriginalTitle(cursor.getString(4));
                }
            }
            cursor.close();
            database.close();

        }catch (Exception e){
            // Any exception, including one from getReadableDatabase, is printed. The method then
            // returns movie, which is null unless a row was already mapped.
            e.printStackTrace();
        }
        return movie;
    }

    /**
     * Finds the movie whose COLUMN_TIMES_STAMP equals timestamp exactly. This helper has no try
     * block, so database and query errors reach the caller.
     */
    public TvShow findMovieByTimestamp(long timestamp) {
        SQLiteDatabase database = getReadableDatabase();
        // The number is passed as its decimal text: 1500 becomes "1500". The column's INTEGER
        // affinity makes SQLite compare it numerically with the stored value.
        Cursor cursor= database.query(MovieEntry.TABLE_NAME,
                                    CinemaContract.movieDetailProjection,
                                    MovieEntry.COLUMN_TIMES_STAMP+"=?",
                                    new String[] {""+timestamp},
                                    null, null, null,"1");
        // Created before any row is read, so a timestamp with no match still returns a non-null
        // TvShow with none of the setters called. Callers cannot use null to detect "not found".
        TvShow movie= new TvShow();
        while (cursor.moveToNext()){
                movie.setId(cursor.getLong(0));
                movie.setTitle(cursor.getString(1));
                movie.setOriginalTitle(cursor.getString(4));
                movie.setPosterPath(cursor.getString(2));
                // Index 7 of movieDetailProjection is COLUMN_SPECIFIC_TIMESTAMP, not the
                // COLUMN_TIMES_STAMP column used in the selection.
                movie.setTimestamp(cursor.getLong(7));
        }
        cursor.close();
        database.close();
        return movie;
    }

    /**
     * Counts the movie rows by fetching every _ID value and taking the cursor's row count.
     */
    public int countMovies() {
        int result=0;
        try {
            SQLiteDatabase database = getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT "+MovieEntry._ID+" FROM "+MovieEntry.TABLE_NAME, null);
            // On an empty table moveToNext is false and result stays 0; otherwise getCount gives
            // the total, so 20 stored movies give 20.
            if(cursor!=null && cursor.moveToNext()){
                result=cursor.getCount();
            }
            cursor.close();
            database.close();
        }catch (Exception e){
            // The error is printed, and the method returns 0 or the count already read.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * <p>
     * Extension of SQLiteOpenhelper class... This class help us create and upgrade our databases.
     * </p>
     */

    private static final int DATABASE_VERSION = 3;
    /**
     * The file name under the app's databases directory. Changing it starts a fresh, empty
     * database rather than migrating the old file. Raising DATABASE_VERSION makes SQLiteOpenHelper
     * call onUpgrade on the next open.
     */
    private static final String DATABASE_NAME="cinemovies.db";

    /**
     * <p>
     * Performed on the creation of the database. This is the place where the tables are created or modified.
     * </p>
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Movie _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so an _id given on insert
        // becomes the row id. Every column marked NOT NULL without a default, such as the titles,
        // rating, vote count, release date, overview, categories, images, language and collection,
        // must be supplied on each insert or the insert fails.
        final String CREATE_MOVIE_TABLE="CREATE TABLE " + MovieEntry.TABLE_NAME + " (" +
                MovieEntry._ID + " INTEGER PRIMARY KEY NOT NULL," +
                MovieEntry.COLUMN_TITLE + " TEXT NOT NULL, " +
                MovieEntry.COLUMN_ORIGINAL_TITLE + " TEXT NOT NULL, " +
                MovieEntry.COLUMN_RATING + " REAL NOT NULL, " +
                MovieEntry.COLUMN_POPULARITY + " REAL DEFAULT 0, " +
                MovieEntry.COLUMN_VOTES_COUNT + " INTEGER NOT NULL, " +
                MovieEntry.COLUMN_RELEASE_DATE + " TEXT NOT NULL, " +
                MovieEntry.COLUMN_OVERVIEW + " TEXT NOT NULL, " +
                MovieEntry.COLUMN_ADULT + " BOOLEAN DEFAULT 0, " +
                MovieEntry.COLUMN_LOCAL + " BOOLEAN DEFAULT 0, " +
                MovieEntry.COLUMN_TRAILER_LAST + " INTEGER DEFAULT 0, " +
                MovieEntry.COLUMN_CREDITS_LAST + " INTEGER DEFAULT 0, " +
                MovieEntry.COLUMN_REVIEWS_LAST + " INTEGER DEFAULT 0, " +
                MovieEntry.COLUMN_CATEGORIES + " TEXT NOT NULL, " +
                MovieEntry.COLUMN_POSTER+" TEXT NOT NULL, "+
                MovieEntry.COLUMN_IMAGE+" TEXT NOT NULL, "+
                MovieEntry.COLUMN_LANGUAGE+" TEXT NOT NULL, "+
                MovieEntry.COLUMN_COLLECTION+" TEXT NOT NULL, "+
                MovieEntry.COLUMN_BUDGET+" INTEGER DEFAULT 0, "+
                MovieEntry.COLUMN_REVENUE+" INTEGER DEFAULT 0, "+
                MovieEntry.COLUMN_TAGLINE+" TEXT DEFAULT '', "+
                MovieEntry.COLUMN_STATUS+" TEXT DEFAULT 'unknown', "+
                MovieEntry.COLUMN_RUN_TIME+" INTEGER DEFAULT 0, "+
                MovieEntry.COLUMN_PRODUCTION_COMPANY+" TEXT DEFAULT '[]', "+
                MovieEntry.COLUMN_COUNTRY+" TEXT DEFAULT '[]', "+
                MovieEntry.COLUMN_PRODUCTION_TEAM+" TEXT DEFAULT '', "+
                MovieEntry.COLUMN_CREW_MEMBERS+" TEXT DEFAULT '[]', "+
                MovieEntry.COLUMN_TIMES_STAMP+" INTEGER DEFAULT 0, "+
                MovieEntry.COLUMN_SPECIFIC_TIMESTAMP+" INTEGER DEFAULT 0, "+
                MovieEntry.COLUMN_NEW+" BOOLEAN DEFAULT true, "+
                MovieEntry.COLUMN_UNIVERSE+" INTEGER DEFAULT 1, "+
                " UNIQUE (" + MovieEntry._ID + ") ON CONFLICT IGNORE"+");";

        db.execSQL(CREATE_MOVIE_TABLE);

        // trail_id is UNIQUE, so the same trailer cannot be stored twice. SQLite enforces the
        // declared foreign key only when foreign key support is enabled on the connection, and
        // this helper does not enable it.
        final String CREATE_TRAILER_TABLE="CREATE TABLE " + TrailerEntry.TABLE_NAME + " (" +
                TrailerEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                TrailerEntry.COLUMN_TRAILER_ID + " TEXT NOT NULL, " +
                TrailerEntry.COLUMN_TRAILER_NAME + " TEXT NOT NULL, " +
                TrailerEntry.COLUMN_TRAILER_VIDEO + " TEXT NOT NULL, " +
                TrailerEntry.COLUMN_MOVIE_REF + " INTEGER NOT NULL,"+
                TrailerEntry.COLUMN_TRAILER_LANGUAGE + " TEXT NOT NULL,"+
                TrailerEntry.COLUMN_TRAILER_SOURCE +" TEXT NOT NULL,"+

                // Set up the movie reference as a foreign key to the movie table.
                " FOREIGN KEY (" + TrailerEntry.COLUMN_MOVIE_REF+ ") REFERENCES " +
                MovieEntry.TABLE_NAME + " (" + MovieEntry._ID + "), " +

                " UNIQUE (" + TrailerEntry.COLUMN_TRAILER_ID + ")" + " );";

        db.execSQL(CREATE_TRAILER_TABLE);


        // Same layout as trailers: the review text id is UNIQUE, the URL is the only nullable
        // column, and the movie reference is an integer foreign key.
        final String CREATE_REVIEWS_TABLE="CREATE TABLE " + ReviewEntry.TABLE_NAME + " (" +
                ReviewEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ReviewEntry.COLUMN_REVIEW_ID + " TEXT NOT NULL, " +
                ReviewEntry.COLUMN_REVIEW_AUTHOR + " TEXT NOT NULL, " +
                ReviewEntry.COLUMN_REVIEW_CONTENT + " TEXT NOT NULL, " +
                ReviewEntry.COLUMN_REVIEW_URL + " TEXT, " +
                ReviewEntry.COLUMN_MOVIE_REF + " INTEGER NOT NULL, "+

                // Set up the movie reference as a foreign key to the movie table.
                " FOREIGN KEY (" + ReviewEntry.COLUMN_MOVIE_REF+ ") REFERENCES " +
                MovieEntry.TABLE_NAME + " (" + MovieEntry._ID + "), " +

                " UNIQUE (" + ReviewEntry.COLUMN_REVIEW_ID + ")" + " );";

        db.execSQL(CREATE_REVIEWS_TABLE);

        // This table has no _id column; rows are identified by the text c_unique key. The movie
        // and people references are plain integers with no foreign key.
        final String CREATE_CHARACTER_TABLE="CREATE TABLE " + CharacterEntry.TABLE_NAME + " (" +
                CharacterEntry.COLUMN_CHARACTER_UNIQUE + " TEXT PRIMARY KEY, " +
                CharacterEntry.COLUMN_CHARACTER_NAME + " TEXT DEFAULT '?', " +
                CharacterEntry.COLUMN_MOVIE_REF + " INTEGER NOT NULL, " +
                CharacterEntry.COLUMN_PEOPLE_REF + " INTEGER NOT NULL, "+
                " UNIQUE (" + CharacterEntry.COLUMN_CHARACTER_UNIQUE + ")" + " );";

        db.execSQL(CREATE_CHARACTER_TABLE);

        // p_id is UNIQUE, so storing a person a second time is rejected rather than added. The
        // movie reference is TEXT, and most descriptive columns have defaults, so inserts need
        // only p_id, p_name and the movie reference.
        final String CREATE_PEOPLE_TABLE="CREATE TABLE " + PeopleEntry.TABLE_NAME + " (" +
                PeopleEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PeopleEntry.COLUMN_PEOPLE_ID + " INTEGER NOT NULL, " +
                PeopleEntry.COLUMN_CREDIT_ID + " TEXT, " +
                PeopleEntry.COLUMN_PEOPLE_NAME + " TEXT NOT NULL, " +
                PeopleEntry.COLUMN_CHARACTER + " TEXT DEFAULT '?', " +
                PeopleEntry.COLUMN_IMAGE + " TEXT, " +
                PeopleEntry.COLUMN_ORDER + " INTEGER DEFAULT 1000, " +
                PeopleEntry.COLUMN_MOVIE_REF + " TEXT NOT NULL, " +
                PeopleEntry.COLUMN_FAVOURITE + " BOOLEAN DEFAULT 0, "+
                PeopleEntry.COLUMN_BIO + " TEXT DEFAULT '?', "+
                PeopleEntry.COLUMN_DEATH_DAY + " TEXT DEFAULT '', "+
                PeopleEntry.COLUMN_BIRTH_DAY + " TEXT DEFAULT '', "+
                PeopleEntry.COLUMN_BIRTH_PLACE + " TEXT DEFAULT '?', "+
                PeopleEntry.COLUMN_GENDER + " INTEGER DEFAULT 0, "+
                PeopleEntry.COLUMN_HOMEPAGE_ID + " TEXT, "+
                PeopleEntry.COLUMN_NAMES + " TEXT, "+
                PeopleEntry.COLUMN_IMDB_ID + " TEXT, "+
                PeopleEntry.COLUMN_LAST_UPDATE + " INTEGER DEFAULT 0, "+
                PeopleEntry.COLUMN_MOVIE_COUNT + " INTEGER DEFAULT 0, "+
                PeopleEntry.COLUMN_FAMOUS_MOVIE + " TEXT DEFAULT 'actor', "+
                PeopleEntry.COLUMN_JOB + " TEXT DEFAULT 'actor', "+

                " UNIQUE (" + PeopleEntry.COLUMN_PEOPLE_ID + ")" + " );";


        db.execSQL(CREATE_PEOPLE_TABLE);

        // One row per t_movkey. The date is stored as TEXT, so a long passed through TotoEntry
        // URIs becomes its decimal text.
        final String CREATE_TOTO_TABLE="CREATE TABLE " + TotoEntry.TABLE_NAME + " (" +
                TotoEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                TotoEntry.COLUMN_TOTO_MOVIE_KEY + " TEXT NOT NULL, " +
                TotoEntry.COLUMN_TOTO_MOVIE_TITLE + " TEXT, " +
                TotoEntry.COLUMN_TOTO_MOVIE_POSITION + " INTEGER, " +
                TotoEntry.COLUMN_TOTO_MOVIE_DATE + " TEXT, " +
                TotoEntry.COLUMN_TOTO_MOVIE_LANGUAGE + " TEXT DEFAULT 'english', "+
                TotoEntry.COLUMN_TOTO_MOVIE_SUMMARY + " TEXT, " +
                " UNIQUE (" + TotoEntry.COLUMN_TOTO_MOVIE_KEY + ")" + " );";


        db.execSQL(CREATE_TOTO_TABLE);

    }

    /**
     * <p>
     *     This method is used when the database version is changed. Invoked in case oldVersion is lower than the newVersion.
     * </p>
     * @param db
     * @param oldVersion
     * @param newVersion
     */

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops the tables that reference movie before movie itself, and IF EXISTS lets this run
        // when an older version lacked a table. oldVersion is not consulted, so every upgrade, for
        // example from 2 to 3, loses all stored rows.
        db.execSQL("DROP TABLE IF EXISTS " + TotoEntry.TABLE_NAME);

        db.execSQL("DROP TABLE IF EXISTS " + CharacterEntry.TABLE_NAME);

        db.execSQL("DROP TABLE IF EXISTS " + PeopleEntry.TABLE_NAME);

        db.execSQL("DROP TABLE IF EXISTS " + ReviewEntry.TABLE_NAME);

        db.execSQL("DROP TABLE IF EXISTS " + TrailerEntry.TABLE_NAME);

        db.execSQL("DROP TABLE IF EXISTS " + MovieEntry.TABLE_NAME);

        // Rebuilds the schema from the current definitions, so new tables or columns only need to
        // be added to onCreate to reach both fresh installs and upgraded ones.
        onCreate(db);

    }
}
