package app.savedstate;

import androidx.lifecycle.k_2;

/**
 * An owner must expose both a lifecycle and the registry that state is saved into.
 */
public interface SavedStateOwner extends k_2 {
    androidx.savedstate.a_2 getSavedStateRegistry();
}
