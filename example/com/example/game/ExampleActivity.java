/*
 * Runs the SDK from a game screen. onCreate first gives each CallbackUtil result kind a handler
 * that prints it, and the login handler also keeps its reply in loginReply. It then gives the
 * platform a game URL handler and calls init only after every handler is set. When the game URL
 * reply parses to a non-empty URL, that handler shows the web dialog for it, then logs in and
 * starts a purchase through ExamplePlatform. onActivityResult passes each result to the platform
 * and then, once a purchase has created one, to its PurchaseControl.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norviria.sdk.F1Main;
import com.norviria.sdk.util.PurchaseControl;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.tfun.com.shwebview.sdk.SHPlatform;
import sdk.tfun.com.shwebview.service.ParseJsonService;
import sdk.tfun.com.shwebview.utils.CallbackUtil;
import sdk.tfun.com.shwebview.view.SHWebDialog;

/**
 * The game's screen: it hands in its channel platform, sets the callbacks, starts the SDK, opens the
 * game URL in the web dialog, then logs in and starts a purchase.
 */
public class ExampleActivity extends Activity {
    /**
     * One platform instance lives as long as the activity. onActivityResult reads its
     * purchaseControl, which only pay sets.
     */
    private final ExamplePlatform platform = new ExamplePlatform();
    /**
     * Set by the login handler. ExampleRun reads this package-private field directly to learn when
     * login has answered.
     */
    JSONObject loginReply;

    /**
     * Every handler prints through here, tagged with its result kind, for example "[example]
     * login: {...}".
     */
    private static void print(String what, JSONObject json) {
        System.out.println("[example] " + what + ": " + json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All handlers are registered through static CallbackUtil setters before init runs below.
        // In RulesTest, results with no handler set are dropped.
        CallbackUtil.setInitCallback(json -> print("init", json));
        // Besides printing, the login reply is stored so that code outside the activity can see
        // that login has answered.
        CallbackUtil.setLoginCallback(json -> {
            print("login", json);
            loginReply = json;
        });
        CallbackUtil.setAppPayCallback(json -> print("pay", json));
        CallbackUtil.setShareCallback(json -> print("share", json));
        CallbackUtil.setUserSwitchCallback(json -> print("user switch", json));
        CallbackUtil.setUserLogoutCallback(json -> print("user logout", json));
        CallbackUtil.setCustomMethodCallback(json -> print("custom method", json));
        // The game URL reply arrives here after init. The web dialog, the login and the purchase
        // all run only from this handler.
        platform.setSHGetGameUrlCallback(json -> {
            print("game url", json);
            // getGameUrl takes the whole reply as a string. RulesTest shows it returns "" unless
            // ret is "0" and msg holds a game_url.
            String gameUrl = new ParseJsonService().getGameUrl(json.toString());
            // An empty URL ends the flow here, so no dialog, login or purchase follows.
            if (gameUrl.isEmpty()) {
                return;
            }
            // getInstance keeps one dialog for each activity and URL, as ScreensTest checks.
            SHWebDialog.getInstance(this, gameUrl).showDialog();
            try {
                // Login goes out before pay. Its reply comes back later through the login handler,
                // while pay opens the billing screen at once.
                platform.login(new JSONObject().put("token", "example-player-token"));
                platform.pay(new JSONObject().put("item", "gem_60").put("user", "example-player"));
            } catch (JSONException e) {
                // JSONObject.put throws its checked JSONException only for a null key or a
                // non-finite number, and neither is possible with these literals, so it is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        // init runs last, with every handler in place. Its game URL reply starts the chain above.
        platform.init(this, new JSONObject());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The platform sees every result first. In ShareAndEventsTest this is how a share reports
        // its outcome.
        platform.onActivityResult(requestCode, resultCode, data);
        // purchaseControl stays null until pay has run, so results that arrive before any purchase
        // skip billing.
        if (platform.purchaseControl != null) {
            // NetworkJobsTest expects true for the purchase's request code 10001 with result data,
            // and false for a repeat with null data.
            boolean handled = platform.purchaseControl.getHasActivityResult(requestCode, resultCode, data);
            System.out.println("[example] billing result handled: " + handled);
        }
    }

    /** The channel platform, as a channel module would hand it in. */
    static class ExamplePlatform extends SHPlatform {
        /**
         * Each pay call replaces this with a new PurchaseControl, which the activity's
         * onActivityResult reads.
         */
        PurchaseControl purchaseControl;

        @Override
        public void login(JSONObject jsonObject) {
            // Puts the token under "result", or "" if it is missing, and lets SHPlatform verify it
            // and report through the login callback.
            HashMap<String, String> params = new HashMap<>();
            params.put("result", getStringFormJSON(jsonObject, "token", ""));
            loginVerifyAndCallback(params);
        }

        @Override
        public void pay(JSONObject jsonObject) {
            // These static ids must be set before the PurchaseControl is built. NetworkJobsTest
            // shows GameID in the delivery request's path and in its Auth hash.
            F1Main.GameID = "P0000442";
            // mActivity is SHPlatform's activity field. Here pay runs only after init has
            // answered.
            F1Main.PackageName = mActivity.getPackageName();
            purchaseControl = new PurchaseControl(mActivity);
            // Item and user come from the JSON, "" if absent. The other three arguments are fixed.
            purchaseControl.PurchaseFlow(getStringFormJSON(jsonObject, "item", ""),
                    getStringFormJSON(jsonObject, "user", ""), "1", "1", "");
        }

        /**
         * init and every override below either do nothing or return a fixed value; only login and
         * pay do any work here.
         */
        @Override protected void init(JSONObject jsonObject) {}
        @Override public String getChannelName() { return "example"; }
        @Override public String getChannelVersion() { return "1"; }
        @Override public String getChannelSuffix() { return "example"; }
        @Override public void uploadAdjust(String eventToken) {}
        @Override public void eventTracking(JSONObject jsonObject) {}
        @Override public void exitGame(JSONObject jsonObject) {}
        @Override public String customMethod(JSONObject jsonObject) { return ""; }
        @Override public boolean isLogin(JSONObject jsonObject) { return false; }
        @Override public void userSwitch(JSONObject jsonObject) {}
        @Override public void userLogout(JSONObject jsonObject) {}
        @Override public void uploadAdjustPurchase(JSONObject jsonObject) {}
    }
}
