/*
 * Checks that the fade factory gives a memory cache hit the shared no-op transition and gives
 * every other source one shared fade. The fade wraps the image in a TransitionDrawable whose first
 * layer is transparent or whatever the target already shows.
 */
package app.image.cache;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.load.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FadeCacheFactoryTest {

    /**
     * A target that only keeps its drawable in a field, so the test can read what a transition put
     * there.
     */
    static class Target implements ImageTransition.Target {
        Drawable drawable;

        public void setDrawable(Drawable drawable) { this.drawable = drawable; }

        public Drawable getDrawable() { return drawable; }
    }

    @Test
    public void fadesEverySourceButAMemoryCacheHit() {
        CacheFactory factory = new FadeCacheFactory.Builder().build();
        Drawable image = new ColorDrawable(Color.RED);
        Target target = new Target();

        ImageTransition memory = factory.getTransitionFor(DataSource.MEMORY_CACHE, true);
        // The no-op transition returns false and leaves the target's drawable null.
        assertSame(NoCacheFactory.getNoTransition(), memory);
        assertFalse(memory.apply(image, target));
        assertNull(target.drawable);

        ImageTransition fade = factory.getTransitionFor(DataSource.REMOTE, false);
        // Remote loads and disk cache loads, first resource or not, share one fade transition
        // object.
        assertSame(fade, factory.getTransitionFor(DataSource.DATA_DISK_CACHE, true));
        assertTrue(fade.apply(image, target));
        TransitionDrawable shown = (TransitionDrawable) target.drawable;
        // On an empty target the fade starts from a transparent ColorDrawable as layer 0, with the
        // image as layer 1.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) shown.getDrawable(0)).getColor());
        assertSame(image, shown.getDrawable(1));

        // A second image fades in from the one the target shows.
        Drawable next = new ColorDrawable(Color.BLUE);
        fade.apply(next, target);
        // The second fade's start layer is the TransitionDrawable shown before, not a transparent
        // one.
        assertSame(shown, ((TransitionDrawable) target.drawable).getDrawable(0));
    }
}
