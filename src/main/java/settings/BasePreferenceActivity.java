package settings;

import android.preference.PreferenceActivity;

/**
 * The base of the app's settings screens: a plain {@link PreferenceActivity}, which hosts the
 * preference screen that a subclass adds from its XML resource.
 */
public class BasePreferenceActivity extends PreferenceActivity {
}
