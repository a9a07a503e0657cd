/*
 * Holds a single compile-time integer constant, DIMEN_ID.
 */
package app.res.layouts;

public abstract class DimenRes {

    public static final int DIMEN_ID = 2131165286;
}
