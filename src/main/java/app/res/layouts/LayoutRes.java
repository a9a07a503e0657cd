/*
 * Holds a single compile-time integer constant, LAYOUT_ID.
 */
package app.res.layouts;

public abstract class LayoutRes {

    public static final int LAYOUT_ID = 2130969024;


}
