package app.model;

/**
 * One crew entry of a movie, parsed from the crew JSON kept in the preferences.
 */
public class CrewMember implements Comparable<CrewMember> {

    private long id;
    private String name;
    private String job;
    private String department;
    private String profilePath;

    public CrewMember(long id, String name, String job, String department, String profilePath) {
        this.id = id;
        this.name = name;
        this.job = job;
        this.department = department;
        this.profilePath = profilePath;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getJob() {
        return job;
    }

    public String getDepartment() {
        return department;
    }

    public String getProfilePath() {
        return profilePath;
    }

    /**
     * Orders by name, ignoring case; a null name sorts after every other name.
     */
    @Override
    public int compareTo(CrewMember other) {
        // Names that are equal ignoring case give 0, e.g. "adam" and "ADAM". A stable sort such as
        // Collections.sort keeps their order.
        if (name == null) {
            return other.name == null ? 0 : 1;
        }
        if (other.name == null) {
            return -1;
        }
        return name.compareToIgnoreCase(other.name);
    }
}
