/*
 * Carries a person as a parcelable value object. The lists fill it through setters, and bundles
 * and intents carry it whole. The parcel constructor and writeToParcel read and write every field
 * in one fixed order and type. isFavorite and getName are second names for the watched and
 * overview fields. Several fields have a setter but no getter, so outside this class their values
 * can only be read back after a trip through a parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a person (cast or crew) between screens: the lists put the person's name in the
 * overview, the profile path in the backdrop path, the favourite flag in watched and the
 * placeholder colour in the position.
 * Travels in intents and bundles, so every field is written to and read from the parcel.
 */
public class Movie implements Parcelable {

    private long id;
    private String overview;
    /**
     * There is no setter: a Movie built with the empty constructor keeps a null language unless it
     * was read from a parcel.
     */
    private String language;
    private String backdropPath;
    /**
     * Has a setter but no getter; it is only carried through the parcel.
     */
    private long lastWatched;
    /**
     * Also read by isFavorite, so setWatched sets the person's favourite flag.
     */
    private boolean watched;
    private int year;
    private String filePath;
    private int position;
    private String birthday;
    private String deathday;
    private String birthplace;
    private String biography;
    private int gender;
    private String job;
    private String certification;
    private String imdbId;

    /**
     * Fields start at 0, null and false until the setters fill them.
     */
    public Movie() {
    }

    /**
     * Must read the same types in the same order as writeToParcel; adding a field to one without
     * the other shifts every value read after it.
     */
    protected Movie(Parcel in) {
        id = in.readLong();
        overview = in.readString();
        language = in.readString();
        backdropPath = in.readString();
        lastWatched = in.readLong();
        // The boolean travels as one byte: 1 is written for true, and any non-zero byte reads back
        // as true.
        watched = in.readByte() != 0;
        year = in.readInt();
        filePath = in.readString();
        position = in.readInt();
        birthday = in.readString();
        deathday = in.readString();
        birthplace = in.readString();
        biography = in.readString();
        gender = in.readInt();
        job = in.readString();
        certification = in.readString();
        imdbId = in.readString();
    }

    /**
     * Android looks this static field up by the name CREATOR to rebuild a Movie from a parcel, so
     * it must stay public and keep its name.
     */
    public static final Parcelable.Creator<Movie> CREATOR = new Parcelable.Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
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
        dest.writeLong(id);
        dest.writeString(overview);
        dest.writeString(language);
        dest.writeString(backdropPath);
        dest.writeLong(lastWatched);
        dest.writeByte((byte) (watched ? 1 : 0));
        dest.writeInt(year);
        dest.writeString(filePath);
        dest.writeInt(position);
        dest.writeString(birthday);
        dest.writeString(deathday);
        dest.writeString(birthplace);
        dest.writeString(biography);
        dest.writeInt(gender);
        dest.writeString(job);
        dest.writeString(certification);
        dest.writeString(imdbId);
    }

    /**
     * The TMDB person id; the person screen builds its store queries and its web API URL from it.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getLanguage() {
        return language;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    public void setLastWatched(long lastWatched) {
        this.lastWatched = lastWatched;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** A person's favourite flag, which the lists keep in watched. */
    public boolean isFavorite() {
        return watched;
    }

    /** A person's name, which the lists keep in the overview. */
    public String getName() {
        return overview;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDeathday(String deathday) {
        this.deathday = deathday;
    }

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    /**
     * imdbId, like the other fields set from here on, has no getter and leaves the object only
     * through the parcel.
     */
    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }
}
