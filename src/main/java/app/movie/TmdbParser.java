/*
 * Turns JSON responses about movies, people, credits, reviews, videos and playlist items into
 * Android ContentValues rows keyed by column names such as mov_title or p_name, and also returns a
 * few JSON strings and one updated Movie model. Every method is static and keeps no state between
 * calls. The list parsers gather rows in a Vector and copy them into an exactly sized array,
 * giving a zero-length array when nothing was parsed. genreNames is shared by the movie parsers to
 * turn genre id arrays into readable names. Where each method places its try blocks decides
 * whether a bad field aborts the whole call or only skips one entry.
 */
package app.movie;

import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.model.Movie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Being abstract, the class cannot be instantiated itself; callers reach every member statically,
 * as in TmdbParser.parseMovieList(...).
 */
public abstract class TmdbParser {

    /**
     * Fills the given model from a person details response and builds a ContentValues row for the
     * same person. The returned array holds, in this order, the same Movie instance now updated,
     * the row, and a List<String> of profile image paths, so callers must cast by position.
     * Missing also_known_as, gender, imdb_id, birthday, deathday, place_of_birth or biography
     * throws JSONException before the model is changed, while failures in the credits or images
     * sections are only logged.
     */
    public static Object[] parsePerson(Movie person_model, JSONObject jsonPerson) throws JSONException {
        ContentValues person = new ContentValues();
        List<String> personImages = new ArrayList<>();

        // The favourite flag comes from the model, not from the response, so p_fav in the row
        // matches what the model already held.
        Boolean isFavorite = person_model.isFavorite();

        person.put("p_fav", isFavorite);

        // also_known_as is a JSON array, and getString returns its JSON text, so p_names holds
        // that whole text rather than separate names.
        person.put("p_names", jsonPerson.getString("also_known_as"));
        person.put("p_gender", jsonPerson.getInt("gender"));
        person.put("imdb_id", jsonPerson.getString("imdb_id"));

        person.put("p_name", person_model.getName());
        // Writes 0 for movie_id, where parseCredits writes the movie id followed by '#' and
        // parsePersonSearch writes "search#".
        person.put("movie_id", 0);

        String birthday = jsonPerson.getString("birthday");
        String deathday = jsonPerson.getString("deathday");
        String birthplace = jsonPerson.getString("place_of_birth");
        String biography = jsonPerson.getString("biography");

        // getString returns the text "null" for a JSON null, so that text is filtered out as well
        // as a null reference. The length > 2 test also drops very short values such as "" or
        // "ab". A skipped value leaves p_birth absent, and getAsString later reads it as null.
        if(birthday != null && !birthday.equals("null") && birthday.length() > 2){
            person.put("p_birth", birthday);
        }
        if(deathday != null && !deathday.equals("null") && deathday.length() > 2){
            person.put("p_death", deathday);
        }
        if(birthplace != null && birthplace.length() > 2 && !birthplace.equals("null")){
            person.put("p_birthplace", birthplace);
        }
        // Unlike the three dates and places above, any non-empty biography is accepted, however
        // short.
        if(biography != null && !biography.equals("null") && !biography.isEmpty()){
            person.put("p_bio", biography);
        }

        //************* JOBS

        try {
            // Builds a comma-separated job list that always starts with Actor and appends each
            // crew job not yet present. contains is a substring test, so crew jobs Director,
            // Producer, Director give "Actor,Director,Producer". If movie_credits, crew or any job
            // is missing, the put below is never reached, p_job stays absent and the model's job
            // becomes null.
            JSONArray jobs = jsonPerson.getJSONObject("movie_credits").getJSONArray("crew");

            String recentJobs = "Actor";
            for(int j = 0; j < jobs.length(); j++){
                String job = jobs.getJSONObject(j).getString("job");
                if(!recentJobs.contains(job)){
                    recentJobs += ","+job;
                }
            }

            person.put("p_job", recentJobs);

        }catch (JSONException e){

            e.printStackTrace();

            Log.e("crash", "____ extra people parse" );
        }

        try {
            // Paths are added in response order. An error part way through keeps the paths already
            // collected and still lets the method return.
            JSONArray personImagesJson = jsonPerson.getJSONObject("images").getJSONArray("profiles");

            for(int i = 0; i < personImagesJson.length(); i++){
                String img = personImagesJson.getJSONObject(i).getString("file_path");

                personImages.add(img);
            }
        }catch (JSONException e){

            e.printStackTrace();

            Log.e("crash", "____ extra people images parse" );
        }

        // Copies the parsed values onto the model. Keys that were filtered out above read back as
        // null through getAsString, so the matching model fields become null.
        person_model.setBirthday(person.getAsString("p_birth")); // Date of birth
        person_model.setDeathday(person.getAsString("p_death")); // Date of death
        person_model.setBirthplace(person.getAsString("p_birthplace")); // Place of birth
        person_model.setBiography(person.getAsString("p_bio")); // Biography
        person_model.setGender(person.getAsInteger("p_gender")); // Gender
        person_model.setJob(person.getAsString("p_job")); // Profession

        return new Object[]{person_model, person, personImages};
    }

    /**
     * Builds one movie row per entry in movie_credits.cast of a person response and returns them
     * in a raw ArrayList of ContentValues. Only id, title, original_title, release_date,
     * poster_path and character are read from each entry. There is no per-entry try, so one entry
     * missing any of those keys throws JSONException out of the whole call and no list is
     * returned.
     */
    public static ArrayList parseMovieCast(JSONObject jsonObject) throws JSONException {

        ArrayList listMovies = new ArrayList();

        // A response without movie_credits or its cast array throws here before any row is built.
        JSONArray jsonMovieArray = jsonObject.getJSONObject("movie_credits").getJSONArray("cast");

        for(int i = 0; i < jsonMovieArray.length(); i++){
            JSONObject jsonMovieObject = jsonMovieArray.getJSONObject(i);

            ContentValues movie = new ContentValues();

            movie.put("mov_fav_local", false);
            movie.put("_id", jsonMovieObject.getLong("id"));
            movie.put("mov_title", jsonMovieObject.getString("title"));
            movie.put("mov_origin_title", jsonMovieObject.getString("original_title"));
            movie.put("mov_rel_date", jsonMovieObject.getString("release_date"));
            movie.put("mov_img_poster", jsonMovieObject.getString("poster_path"));

            // These columns get fixed values instead of values read from the cast entry, so
            // rating, popularity and vote count are all 0.
            movie.put("mov_rating", 0);
            movie.put("mov_popularity", 0);
            movie.put("mov_overview", "...");
            movie.put("mov_origin_language", "?");
            movie.put("mov_votes_count", 0);
            movie.put("mov_img_backdrop", jsonMovieObject.getString("poster_path"));
            movie.put("mov_overview", "...");
            movie.put("mov_categories", "[}");
            movie.put("mov_categories", "other");
            movie.put("mov_categories", "other");

            //character
            movie.put("p_character", jsonMovieObject.getString("character"));

            listMovies.add(movie);
        }

        return listMovies;
    }


    //This method parses JSON string and extract playlist items and return Trailer and extra from the playlist arranged in content value array
    public static ContentValues[] parsePlaylistItems(JSONObject jsonObj, String type) throws JSONException {

        // items is required. Each item's snippet, title, publishedAt and resourceId.videoId are
        // required too, so one missing field throws out of the whole call.
        JSONArray jsonArray = jsonObj.getJSONArray("items");

        //elements that finally will return
        Vector<ContentValues> contentVector = new Vector<ContentValues>(jsonArray.length());

        // Walks items from last to first, so the rows come back in reverse response order. For
        // example, items A, B, C give rows C, B, A.
        for (int i = jsonArray.length()-1; i > -1; i--) {

            JSONObject snippet = jsonArray.getJSONObject(i).getJSONObject("snippet");
            ContentValues video = new ContentValues();

            // The caller's type text is stored unchanged in every row from this call.
            video.put("t_type", type);
            video.put("t_title", snippet.getString("title"));
            // publishedAt is not stored as received. It first passes through
            // DeviceUtils.formatDate with null as the second argument.
            video.put("t_pubdate", DeviceUtils.formatDate(snippet.getString("publishedAt"), null));
            video.put("t_movkey", snippet.getJSONObject("resourceId").getString("videoId"));
            // description is optional. A missing key is swallowed by the empty catch and an empty
            // text is skipped, and in both cases t_desc is left out while the row is still added.
            try{
                String desc = snippet.getString("description");


                if(! (desc == null || desc.isEmpty()) )
                    video.put("t_desc", desc);
            }
            catch (JSONException e){}

            contentVector.add(video);
        }

        // The Vector is copied into an exactly sized array. When it is empty the array stays null,
        // and the return line turns that into a zero-length array, so this method never returns
        // null.
        ContentValues[] items_cv = null;

        if ( contentVector.size() > 0 ) {
            items_cv = new ContentValues[ contentVector.size() ];
            contentVector.toArray(items_cv);
        }

        //clear memory
        contentVector.clear();

        return items_cv == null?new ContentValues[0]:items_cv;
    }

    /**
     * Returns the JSON array text of crew members whose lower-cased job contains any keyJobs entry
     * as a substring, each reduced to id, name, job, department and profile_path. Because the
     * match is by substring, "Assistant Director" matches "director" and "Executive Producer"
     * matches "producer". A person listed with several matching jobs appears once per job. An
     * entry missing id, name, job or department is skipped, but a missing credits or crew throws.
     */
    public static String extractKeyCrew(JSONObject mDetailsJson) throws JSONException{
        JSONObject json_credits = mDetailsJson.getJSONObject("credits");
        JSONArray jsonArray_crew = json_credits.getJSONArray("crew");

        //array that collects all key crew jobs
        JSONArray keyCrew = new JSONArray();
        // The entries are lower case to match the lower-cased job. Their order only decides which
        // entry ends the inner loop, not whether the crew member is kept.
        String[] keyJobs = {"director", "producer", "writer", "screenplay", "music", "director of photography", "editor", "executive producer", "co-producer", "associate producer", "music supervisor", "composer", "cinematographer", "film editor"};

        for(int i = 0; i < jsonArray_crew.length(); i++){
            try{
                JSONObject crewObject = jsonArray_crew.getJSONObject(i);

                String job = crewObject.getString("job").toLowerCase();

                for(int j = 0; j < keyJobs.length; j++){
                    if(job.contains(keyJobs[j])){

                        JSONObject finalJson_job = new JSONObject();
                        finalJson_job.put("id", crewObject.getLong("id"));
                        finalJson_job.put("name", crewObject.getString("name"));
                        // The job is copied with its original casing, since only the local copy
                        // used for matching was lower-cased.
                        finalJson_job.put("job", crewObject.getString("job"));
                        finalJson_job.put("department", crewObject.getString("department"));
                        // Uses optString with an empty fallback, so a person without profile_path
                        // is still kept instead of being skipped by the catch.
                        finalJson_job.put("profile_path", crewObject.optString("profile_path", ""));

                        keyCrew.put(finalJson_job);
                        // Stops at the first matching key word, so a job such as "Music Editor",
                        // which contains both "music" and "editor", adds the crew member only
                        // once.
                        break;
                    }
                }

            }catch (Exception e){ }

        }

        return keyCrew.toString();
    }

    /**
     * Reads movie_credits.cast of a person response into full movie rows with the same columns as
     * parseMovieList, but skips any entry that fails to parse instead of aborting. A null object
     * returns null rather than an empty array, so callers must handle both results. A missing
     * movie_credits or cast still throws.
     */
    public static ContentValues[] parseCastMovies(JSONObject jsonObjCastJobDetails, String type, String genresJsonString) throws JSONException {

        if(jsonObjCastJobDetails == null){
            return null;
        }

        JSONArray jsonArray = jsonObjCastJobDetails.getJSONObject("movie_credits").getJSONArray("cast");

        //elements that finally will return
        Vector<ContentValues> contentVector = new Vector<ContentValues>(jsonArray.length());


        // One timestamp is read before the loop, so every row from this call carries the same
        // mov_timestamp.
        long timestamp = System.currentTimeMillis();

        for(int i = 0; i < jsonArray.length(); i++){
            try{
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                ContentValues movie = new ContentValues();

                movie.put("_id", jsonObject.getLong("id"));
                movie.put("mov_title", jsonObject.getString("title"));
                movie.put("mov_origin_title", jsonObject.getString("original_title"));
                movie.put("mov_img_poster", jsonObject.getString("poster_path"));
                movie.put("mov_img_backdrop", jsonObject.getString("backdrop_path"));
                movie.put("mov_overview", jsonObject.getString("overview"));
                movie.put("mov_origin_language", jsonObject.getString("original_language"));
                movie.put("mov_rel_date", jsonObject.getString("release_date"));
                // vote_average is narrowed to float, while vote_count and popularity are kept as
                // double.
                movie.put("mov_rating", (float)jsonObject.getDouble("vote_average"));
                movie.put("mov_votes_count", jsonObject.getDouble("vote_count"));
                movie.put("mov_popularity", jsonObject.getDouble("popularity"));
                movie.put("mov_adult", jsonObject.getBoolean("adult"));

                movie.put("mov_timestamp", timestamp);
                movie.put("mov_collection", type);

                // genre_ids is turned back into JSON text so genreNames can map the ids to names
                // using the caller's genre list.
                movie.put("mov_categories", genreNames(jsonObject.getJSONArray("genre_ids").toString(), genresJsonString));

                contentVector.add(movie);

            }catch (Exception e){

            }

        }

        ContentValues[] movies_cv = null;

        if ( contentVector.size() > 0 ) {
            movies_cv = new ContentValues[ contentVector.size() ];
            contentVector.toArray(movies_cv);
        }

        //clear memory
        contentVector.clear();

        return movies_cv == null?new ContentValues[0]:movies_cv;
    }

    /**
     * Maps a JSON array text of genre ids to a comma-separated list of names, looking up each id
     * in a JSON array text of objects that have id and name. The output follows the order of the
     * ids, and ids with no match are left out. For example, ids [28, 99, 12] against genres where
     * 28 is Action and 12 is Adventure give "Action, Adventure". Any JSONException stops the work
     * and returns the names built so far, or "" if either text fails to parse.
     */
    public static String genreNames(String genreIDsJsonArray, String genresJsonArray) {

        String names = "";

        try {
            JSONArray genreIds = new JSONArray(genreIDsJsonArray);
            JSONArray genres = new JSONArray(genresJsonArray);

            for(int i = 0; i < genreIds.length(); i++){
                int id = genreIds.getInt(i);

                for(int j = 0; j < genres.length(); j++){
                    int id_genre = genres.getJSONObject(j).getInt("id");

                    if(id == id_genre){

                        // The ", " separator is added only before the second and later names, so
                        // the text never starts or ends with a separator.
                        if(names.isEmpty())
                            names += genres.getJSONObject(j).getString("name");
                        else
                            names += ", " + genres.getJSONObject(j).getString("name");

                        // Stops at the first genre whose id matches, so a duplicated genre id in
                        // the list contributes only one name.
                        break;

                    }
                }
            }

       } catch (JSONException e) {

        }

        return names;

    }

    /**
     * Builds people rows for one movie: first every entry of credits.<type> with cast fields, then
     * at most one director, one producer and one writer from credits.crew. The first loop reads
     * cast_id, character and order, so entries lacking them are skipped. A missing credits object
     * or type array throws, but a missing crew array is only printed, and the cast rows are still
     * returned.
     */
    public static ContentValues[] parseCredits(JSONObject moviesJson, long MOV_ID, String type) throws JSONException {

        ContentValues [] finalPeopleObject = null;

        JSONObject json_credits = moviesJson.getJSONObject("credits");
        JSONArray jsonArray = json_credits.getJSONArray(type);

        //elements that finally will return
        Vector<ContentValues> content = new Vector<ContentValues>(jsonArray.length());

        //cast
        for(int i=0; i < jsonArray.length(); i++){
            try{
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                ContentValues person = new ContentValues();

                // movie_id holds the id as text with a trailing '#'. For example, MOV_ID 42 gives
                // "42#".
                person.put("movie_id", MOV_ID + "#");
                person.put("p_id", jsonObject.getLong("id"));
                person.put("p_credit_id", jsonObject.getString("cast_id"));
                person.put("p_name", jsonObject.getString("name"));
                person.put("p_character", jsonObject.getString("character"));
                person.put("p_image", jsonObject.getString("profile_path"));
                person.put("p_order", jsonObject.getString("order"));

                content.add(person);

            }catch (Exception e){ }

        }

        //crew
        boolean foundDirector = false, foundWriter = false, foundProducer = false;
        try{
            JSONArray json_crew = json_credits.getJSONArray("crew");

            for(int i=0; i < json_crew.length(); i++){
                try{
                    // Any entry that fails to parse is skipped by the catch around it.
                    JSONObject crewObject = json_crew.getJSONObject(i);

                    ContentValues crewPerson = new ContentValues();

                    crewPerson.put("movie_id", MOV_ID + "#");
                    crewPerson.put("p_id", crewObject.getLong("id"));
                    crewPerson.put("p_credit_id", crewObject.getString("credit_id"));
                    crewPerson.put("p_name", crewObject.getString("name"));
                    crewPerson.put("p_job", crewObject.getString("job"));
                    // The job is also written as p_character, so crew rows carry their job in the
                    // same column where cast rows carry the character.
                    crewPerson.put("p_character", crewObject.getString("job"));
                    crewPerson.put("p_image", crewObject.getString("profile_path"));

                    // Crew rows get a fixed p_order of 1000 as an integer, while cast rows store
                    // the response's order value as text.
                    crewPerson.put("p_order", 1000);

                    // Keeps only the first crew entry for each role, matching the job exactly
                    // after lower-casing, so "Executive Producer" is not taken. Writer and
                    // Screenplay share one slot. For example, crew Writer A, Screenplay B,
                    // Director C yields A and C.
                    if(crewObject.getString("job").toLowerCase().equals("director") && !foundDirector){
                        content.add(crewPerson);
                        foundDirector = true;
                    }
                    else if(crewObject.getString("job").toLowerCase().equals("producer") && !foundProducer){
                        content.add(crewPerson);
                        foundProducer = true;
                    }
                    else if((crewObject.getString("job").toLowerCase().equals("writer") || crewObject.getString("job").toLowerCase().equals("screenplay")) && !foundWriter){
                        content.add(crewPerson);
                        foundWriter = true;
                    }

                }catch (Exception e){ }

            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        if ( content.size() > 0 ) {
            finalPeopleObject = new ContentValues[ content.size() ];
            content.toArray(finalPeopleObject);
        }

        //clear memory
        content.clear();

        return finalPeopleObject == null?new ContentValues[0]:finalPeopleObject;
    }

    //This method parses JSON string and extract movie data and return ContentValue Object containing the supplied movie data
    public static ContentValues parseMovieDetails(JSONObject moviesJson, boolean stampTime) throws JSONException {

        // Reads the fields of one movie object into a single row. budget, revenue, status,
        // runtime, vote_average, original_language, popularity, production_companies,
        // production_countries, title, overview and tagline must all be present, or JSONException
        // is thrown. budget, revenue and runtime are kept as text.
        ContentValues mDetailsContentValue = new ContentValues();

        mDetailsContentValue.put("mov_budget", moviesJson.getString("budget"));
        mDetailsContentValue.put("mov_revenue", moviesJson.getString("revenue"));
        mDetailsContentValue.put("mov_status", moviesJson.getString("status"));
        mDetailsContentValue.put("mov_runtime", moviesJson.getString("runtime"));

        mDetailsContentValue.put("mov_rating", moviesJson.getDouble("vote_average"));


        mDetailsContentValue.put("mov_origin_language", moviesJson.getString("original_language"));
        mDetailsContentValue.put("mov_popularity", moviesJson.getDouble("popularity"));
        // production_companies and production_countries are JSON arrays, and getString stores each
        // as its JSON text for the reader to parse later.
        mDetailsContentValue.put("mov_companies", moviesJson.getString("production_companies"));
        mDetailsContentValue.put("mov_countries", moviesJson.getString("production_countries"));
        mDetailsContentValue.put("mov_title", moviesJson.getString("title"));

        String overview = moviesJson.getString("overview");
        // A JSON null overview arrives from getString as the text "null" and is left out of the
        // row rather than stored as that text.
        if(overview != null && !overview.equals("null")){
            mDetailsContentValue.put("mov_overview", overview);
            Log.i("ApI parser", "overview = "+overview);
        }
        else{
            Log.i("ApI parser", "overview is null = "+overview);
        }

        String tagline = moviesJson.getString("tagline");
        // Only an empty tagline is left out of the row.
        if(tagline != null && !tagline.isEmpty()){
            mDetailsContentValue.put("mov_tagline", tagline);
        }

        // The row gets mov_specific_timestamp, set to the current time, only when stampTime is
        // true. Otherwise that key is absent.
        if(stampTime)
            mDetailsContentValue.put("mov_specific_timestamp", System.currentTimeMillis());

        return mDetailsContentValue;

    }

    //This method parses JSON string and extract reviews data and return ContentValues Object collecton containing the supplied reviews data
    public static ContentValues[] parseReviews(JSONObject moviesJson, long MOV_ID) throws JSONException {

        // Every review needs id, content, author and url. There is no per-entry try, so one
        // incomplete review throws out of the call and no rows are returned. The movie key here is
        // mov_id, holding MOV_ID as a number, while parseCredits writes text ending in '#'.
        ContentValues [] finalReviewsObject = null;

        JSONObject json_reviews = moviesJson.getJSONObject("reviews");
        JSONArray jsonArray = json_reviews.getJSONArray("results");

        //elements that finally will return
        Vector<ContentValues> content = new Vector<ContentValues>(jsonArray.length());

        for(int i=0; i < jsonArray.length(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            ContentValues mReviewsContentValue = new ContentValues();

            mReviewsContentValue.put("mov_id", MOV_ID);
            mReviewsContentValue.put("rev_id", jsonObject.getString("id"));
            mReviewsContentValue.put("rev_content", jsonObject.getString("content"));
            mReviewsContentValue.put("rev_author", jsonObject.getString("author"));
            mReviewsContentValue.put("rev_url", jsonObject.getString("url"));

            content.add(mReviewsContentValue);
        }

        if ( content.size() > 0 ) {
            finalReviewsObject = new ContentValues[ content.size() ];
            content.toArray(finalReviewsObject);
        }

        //clear memory
        content.clear();

        return finalReviewsObject == null?new ContentValues[0]:finalReviewsObject;

    }

    //This method parses JSON string and extract trailers data and return ContentValues Object collecton containing the supplied trailers data
    public static ContentValues[] parseTrailers(JSONObject moviesJson, long MOV_ID) throws JSONException {

        // Reads videos.results into trailer rows in response order. An entry missing id, site,
        // name, key or iso_639_1 is skipped and the rest are kept. trail_video holds the key field
        // and trail_source holds the site field.
        ContentValues [] finalVideosObject = null;

        JSONObject json_videos = moviesJson.getJSONObject("videos");
        JSONArray jsonArray_videos = json_videos.getJSONArray("results");

        //elements that finally will return
        Vector<ContentValues> contentVideos = new Vector<ContentValues>(jsonArray_videos.length());

        //videos
        for(int j = 0; j < jsonArray_videos.length(); j++ ) {
            try{
                JSONObject trailerObject = jsonArray_videos.getJSONObject(j);
                ContentValues content = new ContentValues();

                content.put("movie_id", MOV_ID);
                content.put("trail_id", trailerObject.getString("id"));
                content.put("trail_source", trailerObject.getString("site"));
                content.put("trail_name", trailerObject.getString("name"));
                content.put("trail_video", trailerObject.getString("key"));
                content.put("trail_language", trailerObject.getString("iso_639_1"));

                contentVideos.add(content);

            }catch (Exception e){

            }

        }

        if ( contentVideos.size() > 0 ) {
            finalVideosObject = new ContentValues[ contentVideos.size() ];
            contentVideos.toArray(finalVideosObject);
        }

        //clear memory
        contentVideos.clear();

        return finalVideosObject == null?new ContentValues[0]:finalVideosObject;

    }

    //This method parses JSON string and extract movie data and return ContentValue Objects list containing the supplied movie data
    public static ContentValues[] parseMovieList(JSONObject moviesJson, String type, String genresJsonString) throws JSONException {

        // A null response returns null, while a response with an empty results array returns a
        // zero-length array.
        if(moviesJson == null)
            return null;

        ContentValues[] internalMoviesArray ;

        JSONArray jsonArray = moviesJson.getJSONArray("results");

        //elements that finally will return
        Vector<ContentValues> contentVector = new Vector<ContentValues>(jsonArray.length());

        long timestamp = System.currentTimeMillis();

        for(int i=0; i < jsonArray.length(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            ContentValues mContentValue = new ContentValues();

            mContentValue.put("_id", jsonObject.getLong("id"));

            // Entries without title fall back to name, and a JSON null read as the text "null"
            // counts as missing. For example, an entry with no title and name "X" gets mov_title
            // "X", and an entry with neither gets "".
            String title = jsonObject.optString("title", null);

            if(title == null || title.equals("null")){
                title = jsonObject.optString("name", "");
            }

            // original_title falls back to original_name in the same way as title does, with ""
            // when both are missing.
            String originalTitle = jsonObject.optString("original_title", null);

            if(originalTitle == null || originalTitle.equals("null")){
                originalTitle = jsonObject.optString("original_name", "");
            }

            mContentValue.put("mov_title", title);
            mContentValue.put("mov_origin_title", originalTitle);
            // The remaining fields, including genre_ids and adult, are required. There is no
            // per-entry try, so one incomplete result throws out of the whole call.
            mContentValue.put("mov_img_poster", jsonObject.getString("poster_path"));
            mContentValue.put("mov_img_backdrop", jsonObject.getString("backdrop_path"));
            mContentValue.put("mov_overview", jsonObject.getString("overview"));
            mContentValue.put("mov_origin_language", jsonObject.getString("original_language"));

            String date =  jsonObject.optString("release_date", null);

            // release_date falls back to first_air_date, and then to "" when both are missing.
            if(date == null || date.equals("null")){
                date = jsonObject.optString("first_air_date", "");
            }

            mContentValue.put("mov_rel_date", date);
            mContentValue.put("mov_rating", (float)jsonObject.getDouble("vote_average"));
            mContentValue.put("mov_votes_count", jsonObject.getDouble("vote_count"));
            mContentValue.put("mov_popularity", jsonObject.getDouble("popularity"));
            mContentValue.put("mov_adult", jsonObject.getBoolean("adult"));

            // Every row from this call shares the one timestamp read before the loop, and each is
            // tagged with the caller's type as mov_collection.
            mContentValue.put("mov_timestamp", timestamp);
            mContentValue.put("mov_collection", type);

            mContentValue.put("mov_categories", genreNames(jsonObject.getJSONArray("genre_ids").toString(), genresJsonString));
            contentVector.add(mContentValue);

        }

        // if any data were fetched
        if ( contentVector.size() > 0 ) {
            internalMoviesArray = new ContentValues[ contentVector.size() ];
            contentVector.toArray(internalMoviesArray);
        }
        else {
            internalMoviesArray = null;
        }

        //clear memory
        contentVector.clear();

        return internalMoviesArray == null?new ContentValues[0]:internalMoviesArray;

    }

    /**
     * Returns a JSON object text that maps each role to the first person found for it, for example
     * {"director":"A","writer":"B"}. Jobs are matched exactly after lower-casing, and has() keeps
     * the first name per role. Writer and Screenplay share the writer key, and Director of
     * Photography is stored under cinematographer. Roles with no match are absent, so a crew with
     * no matching jobs gives "{}". Entries lacking job or name are skipped.
     */
    public static String extractCrewJobs(JSONObject mDetailsJson) throws JSONException {
        JSONObject json_credits = mDetailsJson.getJSONObject("credits");
        JSONArray jsonArray_crew = json_credits.getJSONArray("crew");
        JSONObject finalJson_job = new JSONObject();

        for(int i = 0; i < jsonArray_crew.length(); i++){
            try{
                JSONObject crewObject = jsonArray_crew.getJSONObject(i);
                String job = crewObject.getString("job").toLowerCase();
                String person_name = crewObject.getString("name");
                if(job.equals("director") && !finalJson_job.has("director")){
                    finalJson_job.put("director", person_name);
                }
                else if(job.equals("producer") && !finalJson_job.has("producer")){
                    finalJson_job.put("producer", person_name);
                }
                else if((job.equals("writer") || job.equals("screenplay")) && !finalJson_job.has("writer")){
                    finalJson_job.put("writer", person_name);
                }
                else if (job.equals("music") && !finalJson_job.has("music")){
                    finalJson_job.put("music", person_name);
                }
                else if (job.equals("director of photography") && !finalJson_job.has("cinematographer")){
                    finalJson_job.put("cinematographer", person_name);
                }
                else if (job.equals("editor") && !finalJson_job.has("editor")){
                    finalJson_job.put("editor", person_name);
                }

            }catch (Exception e){ }

        }

        return finalJson_job.toString();
    }

    /**
     * Builds one row per person search result with id, name and profile_path, returned in a raw
     * ArrayList of ContentValues. movie_id is the fixed text "search#", in the same column where
     * parseCredits writes a movie id followed by '#'. A result missing any of the three keys
     * throws out of the whole call.
     */
    public static ArrayList parsePersonSearch(JSONObject jsonObject) throws JSONException {
        ArrayList listPeople = new ArrayList();

        JSONArray jsonPeopleArray = jsonObject.getJSONArray("results");

        for(int i = 0; i < jsonPeopleArray.length(); i++){
            JSONObject jsonPersonObject = jsonPeopleArray.getJSONObject(i);

            ContentValues person = new ContentValues();
            person.put("p_id", jsonPersonObject.getLong("id"));
            person.put("p_name", jsonPersonObject.getString("name"));
            person.put("p_image", jsonPersonObject.getString("profile_path"));

            person.put("movie_id", "search#");

            listPeople.add(person);
        }

        return listPeople;
    }

    /**
     * Search rows have the columns of parseMovieList except mov_timestamp, mov_collection and
     * mov_adult, and add mov_fav_local set to false. Only title and original_title are read, with
     * no fallback to name, so a result lacking title is skipped, like any entry that throws. The
     * kept results stay in response order.
     */
    public static ArrayList parseMovieSearch(JSONObject jsonObject, String genresJsonString) throws JSONException {
        ArrayList listMovies = new ArrayList();

        JSONArray jsonMovieArray = jsonObject.getJSONArray("results");

        for(int i = 0; i < jsonMovieArray.length(); i++){
            try {
                JSONObject jsonMovieObject = jsonMovieArray.getJSONObject(i);

                ContentValues movie = new ContentValues();

                movie.put("_id", jsonMovieObject.getLong("id"));
                movie.put("mov_title", jsonMovieObject.getString("title"));
                movie.put("mov_rating", (float)jsonMovieObject.getDouble("vote_average"));
                movie.put("mov_fav_local", false);

                movie.put("mov_categories", genreNames(jsonMovieObject.getJSONArray("genre_ids").toString(), genresJsonString));
                movie.put("mov_img_poster", jsonMovieObject.getString("poster_path"));
                movie.put("mov_overview", jsonMovieObject.getString("overview"));
                movie.put("mov_origin_title", jsonMovieObject.getString("original_title"));
                movie.put("mov_img_backdrop", jsonMovieObject.getString("backdrop_path"));
                movie.put("mov_origin_language", jsonMovieObject.getString("original_language"));
                movie.put("mov_rel_date", jsonMovieObject.getString("release_date"));
                movie.put("mov_votes_count", jsonMovieObject.getDouble("vote_count"));
                movie.put("mov_popularity", jsonMovieObject.getDouble("popularity"));

                listMovies.add(movie);

            }catch (Exception e){ }

        }

        return listMovies;
    }

}
