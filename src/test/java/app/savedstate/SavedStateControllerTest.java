/*
 * Checks SavedStateController with a test owner: state saved through one owner's registry is
 * restored into a new owner, a view can be tagged with its owner, and attaching or restoring at
 * the wrong lifecycle state throws IllegalStateException.
 */
package app.savedstate;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class SavedStateControllerTest {

    /**
     * A minimal owner whose lifecycle is driven by hand and whose registry comes from its own
     * controller.
     */
    static class Owner implements SavedStateOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final SavedStateController controller = SavedStateController.create(this);

        public Lifecycle getLifecycle() { return lifecycle; }

        public SavedStateRegistry getSavedStateRegistry() { return controller.getRegistry(); }
    }

    @Test
    public void savesThroughTheRegistryAndRestoresIntoANewOwner() {
        Owner first = new Owner();
        // Restore runs before the lifecycle moves on; the second test shows that restoring once
        // STARTED throws.
        first.controller.performRestore(null);
        first.lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        Bundle state = new Bundle();
        state.putString("query", "comedy");
        first.getSavedStateRegistry().registerSavedStateProvider("search", () -> state);
        Bundle saved = new Bundle();
        // performSave writes each registered provider's bundle into saved, here the "search"
        // bundle.
        first.controller.performSave(saved);

        Owner second = new Owner();
        // The new owner restores before it reaches CREATED, and consuming "search" then gives back
        // the saved query.
        second.controller.performRestore(saved);
        second.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        assertEquals("comedy", second.getSavedStateRegistry().consumeRestoredStateForKey("search").getString("query"));

        View view = new View(RuntimeEnvironment.getApplication());
        // The owner is stored as the view's tag under ViewTags.ownerTagId.
        ViewTreeOwners.setViewTreeOwner(view, second);
        assertSame(second, view.getTag(ViewTags.ownerTagId));
    }

    @Test
    public void attachingAfterInitializationOrRestoringOnceStartedThrows() {
        Owner created = new Owner();
        created.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        // performAttach on an owner already CREATED throws.
        assertThrows(IllegalStateException.class, created.controller::performAttach);

        Owner started = new Owner();
        started.controller.performRestore(null);
        started.lifecycle.setCurrentState(Lifecycle.State.STARTED);
        // A second restore after the lifecycle has reached STARTED throws.
        assertThrows(IllegalStateException.class, () -> started.controller.performRestore(null));
    }
}
