/*
 * Checks that FilteredPrefs.loadAll returns the stored preferences whose keys are in the allowed
 * set, or every key when that set is null, with string sets turned into lists.
 */
package app.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FilteredPrefsTest {

    @Test
    public void loadsThePrefsFilteredByTheAllowedKeysWithSetsAsLists() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("filtered", Context.MODE_PRIVATE);
        // commit() writes synchronously, so loadAll sees all three values; the one-element set
        // fixes the expected list's order.
        prefs.edit().putString("sort", "popular").putInt("max_images", 20)
                .putStringSet("genres", Set.of("Drama")).commit();

        Map<String, Object> all = new FilteredPrefs(prefs, null).loadAll();
        assertEquals(Map.of("sort", "popular", "max_images", 20, "genres", List.of("Drama")), all);
        // An allowed key with no stored value, such as "absent", adds nothing, and an empty
        // allowed set gives an empty map.
        assertEquals(Map.of("genres", List.of("Drama")), new FilteredPrefs(prefs, Set.of("genres", "absent")).loadAll());
        assertEquals(Map.of(), new FilteredPrefs(prefs, Collections.emptySet()).loadAll());
    }
}
