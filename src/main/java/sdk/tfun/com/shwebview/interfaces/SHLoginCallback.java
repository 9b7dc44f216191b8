/*
 * Callback that receives a login reply as JSON, whether success or error.
 */
package sdk.tfun.com.shwebview.interfaces;

import org.json.JSONObject;

public interface SHLoginCallback {
    void onLoginResult(JSONObject jsonObject);
}
