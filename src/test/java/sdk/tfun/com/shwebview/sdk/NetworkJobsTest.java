/*
 * Checks the SDK's network jobs against GameServers under Robolectric: fetching the game URL
 * during init, login verification, and Google Play purchase and delivery. setUp starts the
 * servers, builds a plain activity, routes the login callback into loginReply and waits for init's
 * game URL reply, so each test starts with an initialized platform. Tests that need a failed
 * network stop the servers partway through. login and awaitToast pump the main looper through
 * TestPlatform.await until a reply or toast appears.
 */
package sdk.tfun.com.shwebview.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.finsky.billing.IabHelper;
import com.norviria.sdk.F1Main;
import com.norviria.sdk.util.PurchaseControl;
import com.norviria.sdk.util.Tools;

import java.util.Arrays;
import java.util.Base64;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdk.tfun.com.shwebview.service.ParseJsonService;
import sdk.tfun.com.shwebview.utils.CallbackUtil;
import sdk.tfun.com.shwebview.utils.Constants;
import standin.server.GameServers;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    /**
     * The request code the purchase flow uses for the billing screen; purchase() checks it.
     */
    private static final int RC_REQUEST = 10001;
    private Activity activity;
    private TestPlatform platform;
    /**
     * Written by the login callback. login() clears it first, so a reply from an earlier call
     * cannot satisfy the wait.
     */
    private JSONObject loginReply;

    @Before
    public void setUp() throws Exception {
        GameServers.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        platform = new TestPlatform();
        // Set before any login so that login() can wait on loginReply.
        CallbackUtil.setLoginCallback(json -> loginReply = json);
        platform.initAndAwait(activity);
    }

    @Test
    public void initFetchesTheGameUrlWithTheDeviceInfo() throws Exception {
        // The expected URL carries the game id and the test app's package name as package_name.
        assertEquals("https://asia.game-platform.example/games/P0000442/?package_name=sdk.tfun.com.shwebview",
                new ParseJsonService().getGameUrl(platform.gameUrlReply.toString()));
        // lastRequest gives the latest request recorded at that path. Its device-info header holds
        // JSON.
        RecordedRequest request = GameServers.lastRequest("/api/mini_games.php");
        JSONObject deviceInfo = new JSONObject(request.getHeader("device-info"));
        // Without this check, an id that was never filled in would compare equal on both sides and
        // hide the missing value.
        assertFalse(Constants.GOOGLE_ADVERTISING_ID.isEmpty());
        // The same advertising id serves as both advertising_id and device_id.
        assertEquals(Constants.GOOGLE_ADVERTISING_ID, deviceInfo.getString("advertising_id"));
        assertEquals(Constants.GOOGLE_ADVERTISING_ID, deviceInfo.getString("device_id"));
    }

    @Test
    public void initWithNoServerReportsMinus99() throws Exception {
        // With the servers down, init must still answer, with the integer code -99 and an error
        // starting with "-1,".
        GameServers.stop();
        platform.initAndAwait(activity);
        assertEquals(-99, platform.gameUrlReply.getInt("code"));
        assertTrue(platform.gameUrlReply.getString("error").startsWith("-1,"));
    }

    /**
     * Clears the last reply, logs in, and pumps the looper until the login callback answers, for
     * up to ten seconds.
     */
    private JSONObject login(String token) throws Exception {
        loginReply = null;
        platform.login(new JSONObject().put("token", token));
        TestPlatform.await(() -> loginReply != null);
        return loginReply;
    }

    @Test
    public void aLoginFillsTheSessionAndTellsRegisterFromLogin() throws Exception {
        // The token is unique to each run, so the server has not seen it before the first login
        // below.
        String token = "token-" + System.nanoTime();
        JSONObject reply = login(token);
        JSONObject data = reply.getJSONObject("data");
        assertEquals("0", reply.getString("code"));
        // Each session field in Constants must equal the matching field in the reply's data.
        assertEquals(data.getString("uid"), Constants.UID);
        assertEquals(data.getString("uname"), Constants.UNAME);
        assertEquals(data.getString("tokenid"), Constants.TOKENID);
        assertEquals(data.getString("timestamp"), Constants.TIMESTAMP);
        // The login request body is form-encoded. Putting a dummy URL in front lets HttpUrl parse
        // it, and the result parameter must be the token as sent.
        assertEquals(token, HttpUrl.get("https://x.example/?" + GameServers.lastRequest("/api/v2/test1/login")
                .getBody().readUtf8()).queryParameter("result"));
        // uploadAdjust gets one event token per login. The two logins with the same token must
        // give these two different tokens, in this order.
        login(token);
        assertEquals(Arrays.asList("rebab6", "19cguy"), platform.adjustEvents);
    }

    @Test
    public void aRefusedLoginIsHandedOnAndNoServerGives1099() throws Exception {
        // An empty token is refused with code "1001" as a string and a msg, and no adjust event is
        // sent.
        JSONObject reply = login("");
        assertEquals("1001", reply.getString("code"));
        assertTrue(reply.has("msg"));
        assertTrue(platform.adjustEvents.isEmpty());

        // With the servers down, login answers with 1099 as an integer, unlike the string codes in
        // server replies, and an error that starts with "-1,".
        GameServers.stop();
        reply = login("token-x");
        assertEquals(1099, reply.getInt("code"));
        assertTrue(reply.getString("error").startsWith("-1,"));
    }

    /**
     * Runs one purchase up to the billing result. It sets F1Main's ids and, unless orderId is
     * null, makes IabHelper pay the next gem_60 purchase with that order id. It then starts
     * PurchaseFlow, checks that billing opened with code 10001, and feeds back RESULT_OK, which
     * must be handled.
     */
    private PurchaseControl purchase(String orderId) {
        F1Main.GameID = "g7";
        F1Main.PackageName = "com.example.game";
        if (orderId != null) {
            IabHelper.payNextPurchase("gem_60", orderId);
        }
        PurchaseControl control = new PurchaseControl(activity);
        control.PurchaseFlow("gem_60", "user1", "s1", "role1", "extra");
        // Toasts from before the billing result are cleared, so awaitToast waits for the
        // delivery's own toast.
        ShadowToast.reset();
        assertEquals(RC_REQUEST, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertTrue(control.getHasActivityResult(RC_REQUEST, Activity.RESULT_OK, new Intent()));
        return control;
    }

    private String awaitToast() throws Exception {
        TestPlatform.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anUnpaidPurchaseDeliversNothing() throws Exception {
        GameServers.lastRequest("/");
        PurchaseControl control = purchase(null);
        // A second result with null data is not handled.
        assertFalse(control.getHasActivityResult(RC_REQUEST, Activity.RESULT_OK, null));
        // The short wait gives any delivery request time to arrive before the test checks that
        // none came.
        Thread.sleep(300);
        assertNull(GameServers.lastRequest("/api/google_walet/"));
    }

    @Test
    public void aPaidPurchaseIsConsumedAndDelivered() throws Exception {
        purchase("GPA.1234");
        // The text expected after a successful delivery.
        assertEquals("稍後系統將會自動發送您購買的商品，如未拿到請洽客服。", awaitToast());
        String data = HttpUrl.get("https://x.example/?" + GameServers.lastRequest("/api/google_walet/g7/")
                .getBody().readUtf8()).queryParameter("data");
        // data is Base64 of the order JSON. Decoding as ISO-8859-1 maps each byte to one char.
        JSONObject order = new JSONObject(new String(Base64.getDecoder().decode(data), "ISO-8859-1"));
        assertEquals("GPA.1234", order.getString("GoogleOrderID"));
        // Auth is the MD5 of user, item, a fixed key, game id and a second fixed key, joined in
        // that order.
        assertEquals(Tools.MD5("user1gem_60SALT_KEY_PLACEHOLDERg7PAY_KEY_PLACEHOLDER"), order.getString("Auth"));
        // The DATA preferences must hold nothing after a successful delivery.
        assertTrue(activity.getSharedPreferences("DATA", Activity.MODE_PRIVATE).getAll().isEmpty());
        // The purchase must have been consumed, so the inventory no longer lists gem_60.
        PurchaseControl.mHelper.queryInventoryAsync((result, inventory) -> assertFalse(inventory.hasPurchase("gem_60")));
    }

    @Test
    public void aRefusedDeliveryToastsItsMessageAndNoServerTheNetworkError() throws Exception {
        // An empty order id gets the delivery refused, and the server's message is toasted as it
        // is.
        purchase("");
        assertEquals("GoogleOrderID or Receipt missing", awaitToast());
        // With the servers down, the next delivery toasts the network error text instead.
        GameServers.stop();
        purchase("GPA.5678");
        assertEquals("網路或系統異常，請洽客服。", awaitToast());
    }
}
