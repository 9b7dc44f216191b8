/*
 * Callback that receives init's result as JSON with code, error and data.
 */
package sdk.tfun.com.shwebview.interfaces;

import org.json.JSONObject;

public interface SHInitCallback {
    void onInitResult(JSONObject jsonObject);
}
