/*
 * Carries a movie or TV show row as a parcelable value object. List and detail screens fill it
 * through setters and pass it in bundles, e.g. under the "cg.exampledev.extra.movie" argument that
 * the details tabs read. The parcel constructor and writeToParcel handle the public dirty flag
 * first and then every private field, in one fixed order and type. formatCountLabel builds a
 * display line from the season and episode counts. Many fields have only a setter, so their values
 * leave the object only by being parcelled.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie or TV show row as the lists, the details screen and the notifications pass it around.
 * Travels in intents and bundles, so every field is written to and read from the parcel.
 */
public class TvShow implements Parcelable {

    /**
     * Set for a title that is not stored locally yet; the details screen then inserts it when it
     * is marked as favorite.
     */
    public boolean dirty;

    /**
     * The provider row id; the details tabs and the options dialog build their content URIs from
     * it.
     */
    private long id;
    private String title;
    private String originalTitle;
    /**
     * ReviewsFragment passes this field to its adapter as the header text.
     */
    private String language;
    /**
     * The options dialog reads this as the favourite state the card showed; it is a separate field
     * from favorite, and each is parcelled on its own.
     */
    private boolean watched;
    private long timestamp;
    private String backdropPath;
    /**
     * seasonsOf takes its first four characters as the season year.
     */
    private String releaseDate;
    /**
     * Shown elsewhere with one decimal as "x/10".
     */
    private float rating;
    private String posterPath;
    private String contentRating;
    private int sortOrder;
    private String homepage;
    private long dateAdded;
    private String originalLanguage;
    private boolean adult;
    private String imdbId;
    private float popularity;
    private long budget;
    private long revenue;
    private int runtime;
    private String companies;
    private String countries;
    private String productionTeam;
    private String crewMembers;
    private String network;
    private String overview;
    /**
     * Separate from watched; only getFavorite and setFavorite reach it.
     */
    private boolean favorite;
    private long voteCount;
    private String genres;
    /**
     * Zero for a movie; seasonsOf makes one season per count, and formatCountLabel leaves out a
     * count of zero or less.
     */
    private int seasonCount;
    private int episodeCount;
    private String slug;

    /**
     * Fields start at 0, null and false until the setters fill them.
     */
    public TvShow() {
    }

    /**
     * Must read the same types in the same order as writeToParcel, starting with the dirty byte;
     * any mismatch shifts every value read after it.
     */
    protected TvShow(Parcel in) {
        // Booleans travel as one byte each; any non-zero byte reads back as true.
        dirty = in.readByte() != 0;
        id = in.readLong();
        title = in.readString();
        originalTitle = in.readString();
        language = in.readString();
        watched = in.readByte() != 0;
        timestamp = in.readLong();
        backdropPath = in.readString();
        releaseDate = in.readString();
        rating = in.readFloat();
        posterPath = in.readString();
        contentRating = in.readString();
        sortOrder = in.readInt();
        homepage = in.readString();
        dateAdded = in.readLong();
        originalLanguage = in.readString();
        adult = in.readByte() != 0;
        imdbId = in.readString();
        popularity = in.readFloat();
        budget = in.readLong();
        revenue = in.readLong();
        runtime = in.readInt();
        companies = in.readString();
        countries = in.readString();
        productionTeam = in.readString();
        crewMembers = in.readString();
        network = in.readString();
        overview = in.readString();
        favorite = in.readByte() != 0;
        voteCount = in.readLong();
        genres = in.readString();
        seasonCount = in.readInt();
        episodeCount = in.readInt();
        slug = in.readString();
    }

    /**
     * Android looks this static field up by the name CREATOR to rebuild a TvShow from a parcel, so
     * it must stay public and keep its name.
     */
    public static final Parcelable.Creator<TvShow> CREATOR = new Parcelable.Creator<TvShow>() {
        @Override
        public TvShow createFromParcel(Parcel in) {
            return new TvShow(in);
        }

        @Override
        public TvShow[] newArray(int size) {
            return new TvShow[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor above.
        dest.writeByte((byte) (dirty ? 1 : 0));
        // Each line below matches the constructor's read at the same place; a new field must go in
        // at the same position in both.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(originalTitle);
        dest.writeString(language);
        dest.writeByte((byte) (watched ? 1 : 0));
        dest.writeLong(timestamp);
        dest.writeString(backdropPath);
        dest.writeString(releaseDate);
        dest.writeFloat(rating);
        dest.writeString(posterPath);
        dest.writeString(contentRating);
        dest.writeInt(sortOrder);
        dest.writeString(homepage);
        dest.writeLong(dateAdded);
        dest.writeString(originalLanguage);
        dest.writeByte((byte) (adult ? 1 : 0));
        dest.writeString(imdbId);
        dest.writeFloat(popularity);
        dest.writeLong(budget);
        dest.writeLong(revenue);
        dest.writeInt(runtime);
        dest.writeString(companies);
        dest.writeString(countries);
        dest.writeString(productionTeam);
        dest.writeString(crewMembers);
        dest.writeString(network);
        dest.writeString(overview);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeLong(voteCount);
        dest.writeString(genres);
        dest.writeInt(seasonCount);
        dest.writeInt(episodeCount);
        dest.writeString(slug);
    }

    /**
     * Season and episode counts for one line of a list row, e.g. "4 Seasons \u2022 11 Episodes".
     * A count of zero or less is left out; with both left out the result is empty.
     */
    public String formatCountLabel() {
        // Built in place so the separator can depend on what is already there.
        StringBuilder label = new StringBuilder();
        // The singular is used only for exactly 1, e.g. 1 gives "1 Season" and 2 gives "2
        // Seasons".
        if (seasonCount > 0) {
            label.append(seasonCount).append(seasonCount == 1 ? " Season" : " Seasons");
        }
        if (episodeCount > 0) {
            // The separator goes in only after a season part, so 0 seasons and 8 episodes give "8
            // Episodes" with no leading dot.
            if (label.length() > 0) {
                label.append(" \u2022 ");
            }
            label.append(episodeCount).append(episodeCount == 1 ? " Episode" : " Episodes");
        }
        return label.toString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Named get rather than is; callers use getWatched to read the flag.
     */
    public boolean getWatched() {
        return watched;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public String getContentRating() {
        return contentRating;
    }

    public void setContentRating(String contentRating) {
        this.contentRating = contentRating;
    }

    /**
     * sortOrder, like many fields set from here on, has a setter but no getter.
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setOriginalLanguage(String originalLanguage) {
        this.originalLanguage = originalLanguage;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public String getImdbId() {
        return imdbId;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public float getPopularity() {
        return popularity;
    }

    public void setPopularity(float popularity) {
        this.popularity = popularity;
    }

    public void setBudget(long budget) {
        this.budget = budget;
    }

    public void setRevenue(long revenue) {
        this.revenue = revenue;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public void setCompanies(String companies) {
        this.companies = companies;
    }

    public void setCountries(String countries) {
        this.countries = countries;
    }

    public void setProductionTeam(String productionTeam) {
        this.productionTeam = productionTeam;
    }

    public void setCrewMembers(String crewMembers) {
        this.crewMembers = crewMembers;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    /**
     * The overview has no getter here, so it is read back only after the object has been parcelled
     * and rebuilt.
     */
    public void setOverview(String overview) {
        this.overview = overview;
    }

    /**
     * Reads the favorite field, not watched.
     */
    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setVoteCount(long voteCount) {
        this.voteCount = voteCount;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    /**
     * seasonsOf loops from 1 up to this value, so zero or a negative count gives no seasons.
     */
    public int getSeasonCount() {
        return seasonCount;
    }

    public void setSeasonCount(int seasonCount) {
        this.seasonCount = seasonCount;
    }

    /**
     * The same total is given to every Season that seasonsOf builds.
     */
    public int getEpisodeCount() {
        return episodeCount;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    /**
     * The slug has no getter; it is only carried through the parcel.
     */
    public void setSlug(String slug) {
        this.slug = slug;
    }
}
