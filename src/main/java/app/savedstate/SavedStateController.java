package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.f_2;
import androidx.savedstate.Recreator;

import u9.j_2;

/**
 * Attaches a saved-state registry to one owner and forwards restore and save calls to it.
 */
public final class SavedStateController {
    public static final Factory factory = new Factory(null);
    private final androidx.savedstate.a_2 registry;
    private final SavedStateOwner owner;
    private boolean restored;

    private SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.registry = new androidx.savedstate.a_2();
    }

    public /* synthetic */ SavedStateController(SavedStateOwner owner, u9.e_2 marker) {
        this(owner);
    }

    public static final SavedStateController create(SavedStateOwner owner) {
        return factory.create(owner);
    }

    public final androidx.savedstate.a_2 getRegistry() {
        return registry;
    }

    /**
     * Must run while the owner's lifecycle is still INITIALIZED, otherwise it throws.
     */
    public final void performAttach() {
        f_2 lifecycle = owner.e0();
        if (lifecycle.b() != f_2.b_2.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.a(new Recreator(owner));
        registry.e(lifecycle);
        // The flag stops performRestore from attaching a second time.
        restored = true;
    }

    /**
     * Restore is allowed only before the owner reaches STARTED; a late call throws instead of
     * silently overwriting state.
     */
    public final void performRestore(Bundle savedState) {
        // Attaches lazily, so the INITIALIZED check in performAttach still applies on this path.
        if (!restored) {
            performAttach();
        }
        f_2 lifecycle = owner.e0();
        if (lifecycle.b().e(f_2.b_2.STARTED)) {
            throw new IllegalStateException(("performRestore cannot be called when owner is " + lifecycle.b()).toString());
        }
        registry.f(savedState);
    }

    public final void performSave(Bundle outBundle) {
        j_2.e(outBundle, "outBundle");
        registry.g(outBundle);
    }

    public static final class Factory {
        public Factory(u9.e_2 marker) {
            this();
        }

        public final SavedStateController create(SavedStateOwner owner) {
            j_2.e(owner, "owner");
            return new SavedStateController(owner, null);
        }

        private Factory() {
        }
    }
}
