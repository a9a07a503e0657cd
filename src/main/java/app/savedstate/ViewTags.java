/*
 * Holds the integer tag id under which views store their owner.
 */
package app.savedstate;

public abstract class ViewTags {
    public static final int ownerTagId;

    static {
        ownerTagId = 2131297101;
    }
}
