/*
 * Holds the text for one entry of the seasons list; DetailsHomeFragment builds these with a null
 * overview and a year that may be null when the release date is too short.
 */
package app.model;

/**
 * One season of a TV show as the seasons list shows it.
 */
public class Season {

    private String displayTitle;
    private int episodeCount;
    private String year;
    private String overview;
    private String posterPath;

    public Season(String displayTitle, int episodeCount, String year, String overview, String posterPath) {
        this.displayTitle = displayTitle;
        this.episodeCount = episodeCount;
        this.year = year;
        this.overview = overview;
        this.posterPath = posterPath;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public String getYear() {
        return year;
    }

    public String getOverview() {
        return overview;
    }

    public String getPosterPath() {
        return posterPath;
    }
}
