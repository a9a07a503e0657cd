/*
 * Replaces a target's drawable with a TransitionDrawable that fades from the current picture to
 * the new one over the given duration.
 */
package app.image.cache;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class FadeTransition implements ImageTransition {
    private final int duration;
    private final boolean crossFade;

    public FadeTransition(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    @Override
    public boolean apply(Object data, Target target) {
        // Data that is not a Drawable throws ClassCastException here.
        return transitionDrawable((Drawable) data,target);
    }

    public boolean transitionDrawable(Drawable data, Target target) {
        Drawable from = target.getDrawable();
        // An empty target fades in from a transparent layer, since the TransitionDrawable is built
        // from two layers.
        from= (from==null?new ColorDrawable(Color.TRANSPARENT) :from);

        TransitionDrawable td =new TransitionDrawable(new Drawable[]{from,data});
        td.setCrossFadeEnabled(crossFade);
        td.startTransition(duration);
        target.setDrawable(td);
        return true;
    }
}
