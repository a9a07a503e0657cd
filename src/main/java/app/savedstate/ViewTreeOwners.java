package app.savedstate;

import android.view.View;

import u9.j_2;

public abstract class ViewTreeOwners {
    /**
     * Stores the owner as a tag so views below can look it up by ViewTags.ownerTagId.
     */
    public static final void setViewTreeOwner(View view, SavedStateOwner owner) {
        j_2.e(view, "<this>");
        view.setTag(ViewTags.ownerTagId, owner);
    }
}
