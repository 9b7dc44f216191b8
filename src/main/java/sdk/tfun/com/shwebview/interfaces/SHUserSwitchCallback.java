/*
 * Callback that receives a user switch's result as JSON with a code.
 */
package sdk.tfun.com.shwebview.interfaces;

import org.json.JSONObject;

public interface SHUserSwitchCallback {
    void onUserSwitchResult(JSONObject jsonObject);
}
