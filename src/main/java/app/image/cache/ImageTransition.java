/*
 * Applies loaded data to a Target, which reads and replaces its drawable.
 */
package app.image.cache;

import android.graphics.drawable.Drawable;

public interface ImageTransition {

    boolean apply(Object data, Target target);

    interface Target {
        void setDrawable(Drawable drawable);
        Drawable getDrawable();
    }
}
