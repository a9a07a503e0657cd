package app.model;

/**
 * One season of a TV show as the seasons list shows it. The first commit only reads seasons, so
 * there is no constructor or setter yet.
 */
public class Season {

    private String displayTitle;
    private int episodeCount;
    private String year;
    private String overview;
    private String posterPath;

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
