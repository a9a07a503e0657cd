package network;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * The app's JSON request: a GET (or a POST when a body is given) that delivers a JSONObject.
 */
public class JsonRequest extends JsonObjectRequest {

    public JsonRequest(String url, @Nullable JSONObject body, Response.Listener<JSONObject> listener,
                       @Nullable Response.ErrorListener errorListener) {
        // This JsonObjectRequest constructor picks the method from body: null gives GET, otherwise
        // POST.
        super(url, body, listener, errorListener);
    }
}
