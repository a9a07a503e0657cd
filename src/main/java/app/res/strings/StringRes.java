/*
 * Holds a single compile-time integer constant, STRING_ID.
 */
package app.res.strings;

public abstract class StringRes {

    public static final int STRING_ID = 2131886150;
}
