/*
 * Callback that receives a custom method's name and data as JSON.
 */
package sdk.tfun.com.shwebview.interfaces;

import org.json.JSONObject;

public interface SHCustomMethodCallback {
    void onCustomMethodResult(JSONObject jsonObject);
}
