package and.pojour.com.shhttp.response;

import org.json.JSONObject;

/**
 * Stand-in for the shhttp library's response listener (see SHHttpUtils): both methods are called
 * on the main thread.
 */
public interface ResponseListener {
    /** A 2xx reply whose body is a JSON object. */
    void onSuccess(int httpCode, JSONObject response);

    /** Any other reply, or SHHttpUtils.NO_RESPONSE when no reply came. */
    void onFailed(int httpCode, String error);
}
