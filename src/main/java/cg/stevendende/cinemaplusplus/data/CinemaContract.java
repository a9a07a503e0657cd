/*
 * Defines the names shared by the local SQLite schema and by the content URIs for movies,
 * trailers, reviews, characters, people and the toto table: table names, column names, prebuilt
 * projections and URI builders. Every URI starts from baseUri, with one path segment per table or
 * per single-row kind, and the builder methods append a numeric id or extra segments to those
 * roots. Projections put the table name before each column, so they still resolve when two tables
 * are joined. Callers such as CinemaDbHelper read results by position, so the order of entries in
 * each array is part of the contract.
 */
package cg.stevendende.cinemaplusplus.data;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Declared abstract, so it cannot be instantiated; it holds only static constants, static helpers
 * and nested entry classes.
 */
public abstract class CinemaContract {

    public static final Uri baseUri = Uri.parse("content://cg.example.cinemaplusplus");

    /**
     * The first ten entries match movieDetailProjection; here index 10 is popularity and index 11
     * is rating, where the detail projection has overview and release date.
     */
    public static final String[] movieProjection={
                                                    MovieEntry.TABLE_NAME +"."+MovieEntry._ID,
                                                    MovieEntry.TABLE_NAME +"."+MovieEntry.COLUMN_TITLE,
                                                    MovieEntry.TABLE_NAME +"."+MovieEntry.COLUMN_POSTER,
                                                    MovieEntry.TABLE_NAME +"."+MovieEntry.COLUMN_LOCAL,
                                                    MovieEntry.TABLE_NAME +"."+MovieEntry.COLUMN_IMAGE,
                                                    MovieEntry.TABLE_NAME +"."+MovieEntry.COLUMN_TAGLINE,
                                                    MovieEntry.TABLE_NAME +"."+MovieEntry.COLUMN_CATEGORIES,
                                                    MovieEntry.TABLE_NAME +"."+MovieEntry.COLUMN_SPECIFIC_TIMESTAMP,
                                                    MovieEntry.TABLE_NAME +"."+MovieEntry.COLUMN_NEW,
                                                    MovieEntry.TABLE_NAME +"."+MovieEntry.COLUMN_ORIGINAL_TITLE,
                                                    MovieEntry.TABLE_NAME +"."+MovieEntry.COLUMN_POPULARITY,
                                                    MovieEntry.TABLE_NAME +"."+MovieEntry.COLUMN_RATING
                                    };

    /**
     * CinemaDbHelper's movie lookups read this projection by index: 0 is _ID, 1 is the title, 2 is
     * the poster and 7 is the specific timestamp. Inserting or reordering entries shifts those
     * indices and changes what they read without any error. The trailing comma is legal in a Java
     * array initializer and adds no element.
     */
    public static final String[] movieDetailProjection = new String[]{
            MovieEntry.TABLE_NAME+"."+MovieEntry._ID,
            MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_TITLE,
            MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_POSTER,
            MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_LOCAL,
            MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_IMAGE,
            MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_TAGLINE,
            MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_CATEGORIES,
            MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_SPECIFIC_TIMESTAMP,
            MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_NEW,
            MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_ORIGINAL_TITLE,
            MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_OVERVIEW,
            MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_RELEASE_DATE,
    };

    /**
     * Names for the movie table. BaseColumns supplies _ID ("_id"), which the schema makes the
     * integer primary key, so a movie row is addressed by that value in the URIs below.
     */
    public static abstract class MovieEntry implements BaseColumns {

        /**
         * <p>
         * this is the general contract for our database [INSERT, UPDATE............]
         * </p>
         */
        public static final String TABLE_NAME = "movie";
        public static final String COLUMN_TITLE ="mov_title";
        public static final String COLUMN_ORIGINAL_TITLE="mov_origin_title";
        public static final String COLUMN_RATING ="mov_rating";
        public static final String COLUMN_POPULARITY="mov_popularity";
        public static final String COLUMN_VOTES_COUNT="mov_votes_count";
        public static final String COLUMN_RELEASE_DATE ="mov_rel_date";
        public static final String COLUMN_OVERVIEW ="mov_overview";
        public static final String COLUMN_ADULT="mov_adult";
        public static final String COLUMN_LOCAL="mov_fav_local";
        public static final String COLUMN_TRAILER_LAST="mov_trailers_last";
        public static final String COLUMN_CREDITS_LAST="mov_casts_last";
        public static final String COLUMN_REVIEWS_LAST="mov_reviews_last";
        public static final String COLUMN_UNIVERSE ="mov_universe";
        public static final String COLUMN_POSTER ="mov_img_poster";
        public static final String COLUMN_IMAGE ="mov_img_backdrop";
        public static final String COLUMN_LANGUAGE="mov_origin_language";
        public static final String COLUMN_COLLECTION="mov_collection";
        public static final String COLUMN_BUDGET="mov_budget";
        public static final String COLUMN_REVENUE="mov_revenue";
        public static final String COLUMN_TAGLINE="mov_tagline";
        public static final String COLUMN_STATUS="mov_status";
        public static final String COLUMN_RUN_TIME="mov_runtime";
        /**
         * This column and the country and crew columns default to the text '[]' in the schema, so
         * readers must handle that empty value.
         */
        public static final String COLUMN_PRODUCTION_COMPANY="mov_companies";
        public static final String COLUMN_COUNTRY="mov_countries";
        public static final String COLUMN_PRODUCTION_TEAM="mov_production_team";
        public static final String COLUMN_CREW_MEMBERS="mov_crew_members";
        /**
         * CinemaDbHelper.findMovieByTimestamp matches this column exactly, but no projection here
         * returns it; projections return COLUMN_SPECIFIC_TIMESTAMP instead.
         */
        public static final String COLUMN_TIMES_STAMP="mov_timestamp";
        public static final String COLUMN_SPECIFIC_TIMESTAMP="mov_specific_timestamp";
        /**
         * The schema default is true, so rows are inserted with this flag set unless the insert
         * gives a value.
         */
        public static final String COLUMN_NEW="mov_new";
        public static final String COLUMN_CATEGORIES="mov_categories";
        //this is the base for interacting with the movie table
        public static final Uri moviesUri = baseUri.buildUpon().appendPath("movies").build();
        //basic URI for single movie [details]
        public static final Uri movieUri = baseUri.buildUpon().appendPath("movie").build();

        /**
         * This projection differs from the outer ones from index 7 on: here 7 is the original
         * title, 8 the release date, 9 the rating and 10 the specific timestamp. An index that is
         * valid for one movie projection does not carry over to another.
         */
        public static final String[] movieListProjection = new String[]{
                MovieEntry.TABLE_NAME+"."+MovieEntry._ID,
                MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_TITLE,
                MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_POSTER,
                MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_LOCAL,
                MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_IMAGE,
                MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_TAGLINE,
                MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_CATEGORIES,
                MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_ORIGINAL_TITLE,
                MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_RELEASE_DATE,
                MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_RATING,
                MovieEntry.TABLE_NAME+"."+MovieEntry.COLUMN_SPECIFIC_TIMESTAMP,
        };

        public static Uri buildMovieUri(long _id) {
            return ContentUris.withAppendedId(movieUri, _id);
        }

        /**
         * Appends the id to the plural path: 42 gives .../movies/42, which is a different URI from
         * buildMovieUri(42).
         */
        public static Uri buildMoviesUri(long movieId){
            return ContentUris.withAppendedId(moviesUri, movieId);
        }

        /**
         * Reads the second path segment, so both .../movie/42 and .../movies/42 (segments "movie"
         * and "42") yield 42. A URI with fewer than two segments throws IndexOutOfBoundsException,
         * and a non-numeric segment throws NumberFormatException.
         */
        public static long getMovieId(Uri uri){
            return Long.parseLong(uri.getPathSegments().get(1));
        }
    }//End of movie entry....


    /**
     * Names for the trailers table. Each row points at a movie through COLUMN_MOVIE_REF, which the
     * schema declares as a foreign key to movie._id.
     */
    public static abstract class TrailerEntry implements BaseColumns{
        /**
         * this is the general contract for our database [INSERT, UPDATE............]
         */
        public static final String TABLE_NAME = "trailers";
        /**
         * The schema makes this text id UNIQUE with default conflict handling, so a second insert
         * of the same value is rejected.
         */
        public static final String COLUMN_TRAILER_ID="trail_id";
        public static final String COLUMN_TRAILER_NAME="trail_name";
        public static final String COLUMN_TRAILER_VIDEO="trail_video";
        /**
         * Uses the same column name "movie_id" as PeopleEntry.COLUMN_MOVIE_REF, so a query joining
         * those two tables must put the table name before it.
         */
        public static final String COLUMN_MOVIE_REF="movie_id";
        public static final String COLUMN_TRAILER_SOURCE="trail_source";
        public static final String COLUMN_TRAILER_LANGUAGE="trail_language";

        /**
         * The plural root, .../trailers; buildTrailersUri appends a movie id to it.
         */
        public static final Uri trailersUri= baseUri.buildUpon().appendPath("trailers").build();
        //basic URI for single trailer
        public static final Uri trailerUri =baseUri.buildUpon().appendPath("trailer").build();

        /**
         * Trailer 5 gives .../trailer/5, and getTrailerId turns that back into 5.
         */
        public static Uri buildTrailerUri(long _id) {
            return ContentUris.withAppendedId(trailerUri, _id);
        }

        public static Uri buildTrailersUri(long movieId){
            return ContentUris.withAppendedId(trailersUri, movieId);
        }

        /**
         * Takes the last path segment, so it also returns the movie id from a buildTrailersUri
         * URI. A non-numeric last segment throws NumberFormatException.
         */
        public static long getTrailerId(Uri uri){
            return Long.parseLong(uri.getLastPathSegment());
        }
    }

    /**
     * Each row ties a movie to a person together with a character name. The schema creates no _id
     * column for this table despite BaseColumns; rows are keyed by COLUMN_CHARACTER_UNIQUE.
     */
    public static abstract class CharacterEntry implements BaseColumns{

        public static final String TABLE_NAME ="character";

        public static final String COLUMN_CHARACTER_NAME="c_name";
        public static final String COLUMN_MOVIE_REF="c_movie";
        public static final String COLUMN_PEOPLE_REF="c_people";

        /**
         * This text is the table's primary key, so the inserting code must make it distinct for
         * each movie and person pair it stores.
         */
        public static final String COLUMN_CHARACTER_UNIQUE="c_unique";

        /**
         * The path comes from TABLE_NAME, giving .../character; this entry offers no per-id
         * builder.
         */
        public static final Uri characterUri = baseUri.buildUpon().appendPath(TABLE_NAME).build();
    }

    public static abstract class ReviewEntry implements BaseColumns{

        public static final String TABLE_NAME = "reviews";

        public static final String COLUMN_REVIEW_ID="rev_id";
        public static final String COLUMN_REVIEW_AUTHOR="rev_author";
        public static final String COLUMN_REVIEW_CONTENT="rev_content";
        public static final String COLUMN_REVIEW_URL="rev_url";
        /**
         * Named "mov_id", unlike the "movie_id" reference column in trailers and people, so code
         * written for those tables cannot reuse the name here.
         */
        public static final String COLUMN_MOVIE_REF="mov_id";

        public static final Uri reviewsUri = baseUri.buildUpon().appendPath(TABLE_NAME).build();
        /**
         * Drops the last character of TABLE_NAME to form the singular path: "reviews" becomes
         * "review". Renaming the table therefore changes this URI too.
         */
        public static final Uri reviewUri = baseUri.buildUpon().appendPath(TABLE_NAME.substring(0, TABLE_NAME.length()-1)).build();


        /**
         * Review 3 gives .../review/3.
         */
        public static Uri buildReviewUri(long _id) {
            return ContentUris.withAppendedId(reviewUri, _id);
        }
        public static Uri buildReviewsUri(long movieId){
            return ContentUris.withAppendedId(reviewsUri, movieId);
        }

        /**
         * Parses the last segment, so it equally returns the movie id from a buildReviewsUri URI.
         */
        public static long getReviewId(Uri uri){
            return Long.parseLong(uri.getLastPathSegment());
        }
    }

    public static abstract class PeopleEntry implements BaseColumns{

        public static final String TABLE_NAME ="people";

        /**
         * The schema makes this id UNIQUE, so each person has one row and therefore one
         * COLUMN_MOVIE_REF value at a time. Further movie links live in CharacterEntry rows.
         */
        public static final String COLUMN_PEOPLE_ID="p_id";
        public static final String COLUMN_CREDIT_ID="p_credit_id";
        public static final String COLUMN_PEOPLE_NAME="p_name";
        public static final String COLUMN_CHARACTER="p_character";
        public static final String COLUMN_IMAGE="p_image";
        /**
         * The schema defaults this to 1000, so rows inserted without an order sort after
         * explicitly ordered ones in ascending order.
         */
        public static final String COLUMN_ORDER="p_order";
        /**
         * Stored as TEXT in this table, unlike the INTEGER movie references in trailers and
         * reviews. CinemaDbHelper.countPeopleForMovie passes the id as a String to match.
         */
        public static final String COLUMN_MOVIE_REF="movie_id";
        public static final String COLUMN_FAVOURITE="p_fav";
        public static final String COLUMN_BIO="p_bio";
        public static final String COLUMN_DEATH_DAY="p_death";
        public static final String COLUMN_BIRTH_DAY="p_birth";
        public static final String COLUMN_BIRTH_PLACE="p_birthplace";
        public static final String COLUMN_GENDER="p_gender";
        public static final String COLUMN_HOMEPAGE_ID="p_homepage";
        public static final String COLUMN_NAMES="p_names";
        public static final String COLUMN_IMDB_ID="imdb_id";
        public static final String COLUMN_LAST_UPDATE="p_update";
        public static final String COLUMN_MOVIE_COUNT="p_movcount";
        /**
         * The column name is "p_department"; like COLUMN_JOB, the schema defaults it to 'actor'.
         */
        public static final String COLUMN_FAMOUS_MOVIE="p_department";
        public static final String COLUMN_JOB="p_job";

        /**
         * The root for people URIs, .../people; both builders below append to it.
         */
        public static final Uri peopleUri = baseUri.buildUpon().appendPath(TABLE_NAME).build();


        /**
         * Read positionally: index 0 is the row _ID, index 1 the person's external id, index 4 the
         * movie reference.
         */
        public static final String[] peopleListProjection= new String[]{
            TABLE_NAME+"."+_ID,
            TABLE_NAME+"."+COLUMN_PEOPLE_ID,
            TABLE_NAME+"."+COLUMN_PEOPLE_NAME,
            TABLE_NAME+"."+COLUMN_IMAGE,
            TABLE_NAME+"."+COLUMN_MOVIE_REF,
            TABLE_NAME+"."+COLUMN_BIRTH_DAY,
            TABLE_NAME+"."+COLUMN_DEATH_DAY,
            TABLE_NAME+"."+COLUMN_FAVOURITE,
            TABLE_NAME+"."+COLUMN_LAST_UPDATE,
            TABLE_NAME+"."+COLUMN_MOVIE_COUNT,
        };

        /**
         * Starts with COLUMN_NAMES rather than _ID, so positional readers must not assume that
         * index 0 is the row id here.
         */
        public static final String[] peopleDetailProjection={
                TABLE_NAME+"."+COLUMN_NAMES,
                TABLE_NAME+"."+COLUMN_PEOPLE_ID,
                TABLE_NAME+"."+COLUMN_PEOPLE_NAME,
                TABLE_NAME+"."+COLUMN_IMAGE,
                TABLE_NAME+"."+COLUMN_BIRTH_DAY,
                TABLE_NAME+"."+COLUMN_DEATH_DAY,
                TABLE_NAME+"."+COLUMN_BIRTH_PLACE,
                TABLE_NAME+"."+COLUMN_BIO,
                TABLE_NAME+"."+COLUMN_GENDER,
                TABLE_NAME+"."+COLUMN_IMDB_ID,
                TABLE_NAME+"."+COLUMN_HOMEPAGE_ID,
                TABLE_NAME+"."+COLUMN_JOB,
                TABLE_NAME+"."+COLUMN_FAVOURITE,
                TABLE_NAME+"."+COLUMN_LAST_UPDATE,
                TABLE_NAME+"."+COLUMN_MOVIE_COUNT,

        };

        /**
         * Mixes character and people columns, so it only resolves against a query that joins the
         * character table with people. Index 0 is the character name and the people columns
         * follow.
         */
        public static final String[] characterProjection={
                CharacterEntry.TABLE_NAME+"."+CharacterEntry.COLUMN_CHARACTER_NAME,
                PeopleEntry.TABLE_NAME+"."+PeopleEntry._ID,
                PeopleEntry.TABLE_NAME+"."+PeopleEntry.COLUMN_PEOPLE_ID,
                PeopleEntry.TABLE_NAME+"."+PeopleEntry.COLUMN_PEOPLE_NAME,
                PeopleEntry.TABLE_NAME+"."+PeopleEntry.COLUMN_IMAGE,
                PeopleEntry.TABLE_NAME+"."+PeopleEntry.COLUMN_ORDER,
                PeopleEntry.TABLE_NAME+"."+PeopleEntry.COLUMN_FAVOURITE,
                PeopleEntry.TABLE_NAME+"."+PeopleEntry.COLUMN_LAST_UPDATE,
                PeopleEntry.TABLE_NAME+"."+PeopleEntry.COLUMN_MOVIE_COUNT,
        };

        /**
         * Appends one arbitrary segment: "search" gives .../people/search. Uri.Builder.appendPath
         * encodes characters such as '/', so the argument stays a single segment.
         */
        public static Uri buildPeopleUriWithPath(String path){
            return peopleUri.buildUpon().appendPath(path).build();
        }

        /**
         * Id 7 gives .../people/7, under the same prefix as buildPeopleUriWithPath, so passing "7"
         * to that method produces the same URI.
         */
        public static Uri buildPersonUri(long id){
            return ContentUris.withAppendedId(peopleUri, id);
        }

    }

    /**
     * Names for the toto table, whose rows the schema keys uniquely by the text
     * COLUMN_TOTO_MOVIE_KEY.
     */
    public static abstract class TotoEntry implements BaseColumns{

        public static final String TABLE_NAME="toto";

        public static final String COLUMN_TOTO_MOVIE_KEY ="t_movkey";
        public static final String COLUMN_TOTO_MOVIE_TITLE="t_title";
        public static final String COLUMN_TOTO_MOVIE_POSITION="t_position";
        public static final String COLUMN_TOTO_MOVIE_DATE="t_pubdate";
        /**
         * Stored in the column "t_type"; the schema defaults it to 'english'.
         */
        public static final String COLUMN_TOTO_MOVIE_LANGUAGE="t_type";
        public static final String COLUMN_TOTO_MOVIE_SUMMARY="t_desc";


        public static final Uri totoUri = baseUri.buildUpon().appendPath(TABLE_NAME).build();

        /**
         * Row 9 gives .../toto/9.
         */
        public static Uri buildTotoUri(long _id) {
            return ContentUris.withAppendedId(totoUri, _id);
        }

        /**
         * Appends four segments in a fixed order: key, position, date, group. Each number is
         * converted to its decimal text, so key "abc", position 3, date 1000 and group 2 give
         * .../toto/abc/3/1000/2. Code that parses these URIs must read the segments in the same
         * order.
         */
        public static Uri buildTotoKeyUri(String key, int position, long date, long group){
            return  totoUri.buildUpon().appendPath(key)
                                        .appendPath(""+position)
                                        .appendPath(""+date)
                                        .appendPath(""+group).build();
        }

        /**
         * Unlike the other projections, these names carry no table prefix, so "_id" would be
         * ambiguous if toto were joined with another table that has that column.
         */
        public static final String [] totoProjection= {
                TotoEntry._ID,
                TotoEntry.COLUMN_TOTO_MOVIE_KEY,
                TotoEntry.COLUMN_TOTO_MOVIE_TITLE,
                TotoEntry.COLUMN_TOTO_MOVIE_POSITION,
                TotoEntry.COLUMN_TOTO_MOVIE_DATE,
                TotoEntry.COLUMN_TOTO_MOVIE_LANGUAGE,
                TotoEntry.COLUMN_TOTO_MOVIE_SUMMARY
        };

    }
}
