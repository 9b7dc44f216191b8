/*
 * Callback that receives a payment's result as one JSON object.
 */
package sdk.tfun.com.shwebview.interfaces;

import org.json.JSONObject;

public interface SHAppPayCallback {
    void onAppPayResult(JSONObject jsonObject);
}
