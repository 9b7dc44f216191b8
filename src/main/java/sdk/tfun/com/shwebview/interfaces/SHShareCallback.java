/*
 * Callback that receives a share's result as JSON with code, error and data.
 */
package sdk.tfun.com.shwebview.interfaces;

import org.json.JSONObject;

public interface SHShareCallback {
    void onShareResult(JSONObject jsonObject);
}
