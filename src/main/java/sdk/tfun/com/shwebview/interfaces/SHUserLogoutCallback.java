/*
 * Callback that receives a logout's result as JSON with code, error and data.
 */
package sdk.tfun.com.shwebview.interfaces;

import org.json.JSONObject;

public interface SHUserLogoutCallback {
    void onUserLogoutResult(JSONObject jsonObject);
}
