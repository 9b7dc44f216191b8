/*
 * Callback that receives the game URL reply as JSON, including error replies.
 */
package sdk.tfun.com.shwebview.interfaces;

import org.json.JSONObject;

public interface SHGetGameUrlCallback {
    void getGameUrlResult(JSONObject jsonObject);
}
