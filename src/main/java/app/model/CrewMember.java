package app.model;

/**
 * One crew entry of a movie, parsed from the crew JSON kept in the preferences. The fields are
 * filled by position: the JSON job goes in role, the department in character and the profile path
 * in job, which the crew list then loads as the image path.
 */
public class CrewMember implements Comparable<CrewMember> {

    private long id;
    private String name;
    private String role;
    private String character;
    private String job;

    public CrewMember(long id, String name, String role, String character, String job) {
        this.id = id;
        this.name = name;
        this.role = role;
        this.character = character;
        this.job = job;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getCharacter() {
        return character;
    }

    public String getJob() {
        return job;
    }

    /**
     * Orders by name, ignoring case; a null name sorts after every other name.
     */
    @Override
    public int compareTo(CrewMember other) {
        if (name == null) {
            return other.name == null ? 0 : 1;
        }
        if (other.name == null) {
            return -1;
        }
        return name.compareToIgnoreCase(other.name);
    }
}
