/*
 * Stores an owner on a view as a tag under ViewTags.ownerTagId; a null view is rejected.
 */
package app.savedstate;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTreeOwners {
    public static final void setViewTreeOwner(View view, SavedStateOwner owner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(ViewTags.ownerTagId, owner);
    }
}
