/*
 * Couples a SavedStateOwner with its own saved-state registry and drives that registry through the
 * owner's lifecycle. Callers get an instance from create. They call performAttach while the
 * lifecycle is still INITIALIZED, then performRestore before it reaches STARTED, and performSave
 * whenever state must be written out.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SavedStateController {
    /**
     * Shared factory instance; the static create method forwards to it.
     */
    public static final Factory factory = new Factory(null);
    private final androidx.savedstate.SavedStateRegistry registry;
    private final SavedStateOwner owner;
    /**
     * Set to true by performAttach; performRestore checks it and attaches first only when the flag
     * is still false.
     */
    private boolean restored;

    private SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.registry = new androidx.savedstate.SavedStateRegistry();
    }

    public /* synthetic */ SavedStateController(SavedStateOwner owner, DefaultConstructorMarker marker) {
        this(owner);
    }

    public static final SavedStateController create(SavedStateOwner owner) {
        return factory.create(owner);
    }

    public final androidx.savedstate.SavedStateRegistry getRegistry() {
        return registry;
    }

    public final void performAttach() {
        Lifecycle lifecycle = owner.getLifecycle();
        // Only INITIALIZED is accepted; CREATED or any later state throws before any observer is
        // added or the registry is attached.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(owner));
        registry.performAttach$savedstate_release(lifecycle);
        restored = true;
    }

    public final void performRestore(Bundle savedState) {
        if (!restored) {
            performAttach();
        }
        Lifecycle lifecycle = owner.getLifecycle();
        // Restore is allowed only below STARTED, that is INITIALIZED, CREATED or DESTROYED;
        // STARTED or RESUMED throws with the current state in the message.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException(("performRestore cannot be called when owner is " + lifecycle.getCurrentState()).toString());
        }
        registry.performRestore$savedstate_release(savedState);
    }

    public final void performSave(Bundle outBundle) {
        // A null bundle fails here before the registry writes anything.
        Intrinsics.checkNotNullParameter(outBundle, "outBundle");
        registry.performSave(outBundle);
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Rejects a null owner, then builds a controller whose registry is new and not yet
         * attached.
         */
        public final SavedStateController create(SavedStateOwner owner) {
            Intrinsics.checkNotNullParameter(owner, "owner");
            return new SavedStateController(owner, null);
        }

        private Factory() {
        }
    }
}
