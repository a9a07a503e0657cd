/*
 * Owner type exposing both a lifecycle and a saved-state registry.
 */
package app.savedstate;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistryOwner;

public interface SavedStateOwner extends LifecycleOwner, SavedStateRegistryOwner {
    androidx.savedstate.SavedStateRegistry getSavedStateRegistry();
}
