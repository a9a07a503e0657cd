/*
 * Callback delivering a position together with a string item.
 */
package app.ui;

public interface ResultCallback {
    void onResult(int position, String item);
}
