package app.movie;

import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import cg.stevendende.cinemaplusplus.R;

/**
 * Animates the rows of the search lists as they are bound: a row comes in from below when the list
 * scrolls down and from above when it scrolls up.
 */
public class AnimationHelper {

    /** A movie result row; goesDown tells the scroll direction. */
    public static void animate(RecyclerView.ViewHolder holder, boolean goesDown) {
        // Movie rows and person rows use the same entry animations.
        animateItem(holder, goesDown);
    }

    /** A person row; goesDown tells the scroll direction. */
    public static void animateItem(RecyclerView.ViewHolder holder, boolean goesDown) {
        View view = holder.itemView;
        // Each call loads a new Animation from the resource, so rows animating at the same time do
        // not share one instance.
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(),
                goesDown ? R.anim.item_search_bottom : R.anim.item_search_top));
    }
}
