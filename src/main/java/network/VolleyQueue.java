package network;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's one Volley request queue. When the default preferences hold a non-empty
 * "pref_api_base_url" (for example http://127.0.0.1:8099, the stand-in server on this machine),
 * requests to the two web APIs, and the pictures of the two image hosts (see ImageHostModule), go
 * to that base instead; the URLs in the code stay as written.
 */
public class VolleyQueue {

    public static final String PREF_API_BASE_URL = "pref_api_base_url";
    /** Scheme and host of the two web APIs and the two image hosts, over http or https. */
    private static final Pattern API_HOSTS = Pattern.compile(
            "^https?://(api\\.themoviedb\\.org|www\\.googleapis\\.com|image\\.tmdb\\.org|i\\.ytimg\\.com)(?=/)");

    private static VolleyQueue instance;
    private final RequestQueue requestQueue;

    private VolleyQueue(final Context context) {
        HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(context, originalUrl);
            }
        });
        // as Volley.newRequestQueue builds it, without its legacy Apache HTTP branch
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(stack));
        // The queue runs its dispatcher threads for the life of the process.
        requestQueue.start();
    }

    /** The URL that a request for originalUrl goes to: the setting's base in place of a known host. */
    static String rewrite(Context context, String originalUrl) {
        // The setting is read per request, so a change applies without rebuilding the queue.
        String base = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_API_BASE_URL, "");
        return base.isEmpty() ? originalUrl
                : API_HOSTS.matcher(originalUrl).replaceFirst(Matcher.quoteReplacement(base));
    }

    /**
     * Synchronized so that concurrent first calls build only one queue.
     */
    public static synchronized VolleyQueue getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an activity.
            instance = new VolleyQueue(context.getApplicationContext());
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
