/*
 * Checks SDK rules that need no server. It covers how ParseJsonService reads replies and what JSON
 * each platform result hands to its CallbackUtil callback. It also covers what happens when no
 * callback is set, the digest, Base64 and URL-encoding helpers in CommonUtils and Tools, and the
 * SharedPreferences and meta-data helpers. Robolectric supplies the activity and preferences.
 */
package sdk.tfun.com.shwebview.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norviria.sdk.util.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.tfun.com.shwebview.service.ParseJsonService;
import sdk.tfun.com.shwebview.utils.CallbackUtil;
import sdk.tfun.com.shwebview.utils.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final ParseJsonService parser = new ParseJsonService();

    @Test
    public void gameUrlIsReadOnlyFromASuccessfulReply() {
        // The URL is read only when ret is "0". msg is itself a JSON string that holds game_url.
        assertEquals("https://g.example/1", parser.getGameUrl("{\"ret\":\"0\",\"msg\":\"{\\\"game_url\\\":\\\"https://g.example/1\\\"}\"}"));
        // Any other ret, input that does not parse, or a msg without game_url gives "" rather than
        // an exception.
        assertEquals("", parser.getGameUrl("{\"ret\":\"3\",\"msg\":\"{\\\"game_url\\\":\\\"https://g.example/1\\\"}\"}"));
        assertEquals("", parser.getGameUrl("not json"));
        assertEquals("", parser.getGameUrl("{\"ret\":\"0\",\"msg\":\"{}\"}"));
        // getRequestSuccess is true only for ret "0". null and broken JSON give false instead of
        // throwing.
        assertTrue(parser.getRequestSuccess("{\"ret\":\"0\"}"));
        assertFalse(parser.getRequestSuccess("{\"ret\":\"1\"}"));
        assertFalse(parser.getRequestSuccess(null));
        assertFalse(parser.getRequestSuccess("{"));
    }

    @Test
    public void listsAreReadAsStrings() throws Exception {
        // The lists are JSON string fields. A missing fail list reads as "", not null.
        JSONObject lists = new JSONObject("{\"succList\":\"a,b\"}");
        assertEquals("a,b", parser.getSuccessList(lists));
        assertEquals("", parser.getFailList(lists));
    }

    @Test
    public void resultsReachTheRegisteredCallbacks() throws Exception {
        // One slot per callback kind, filled by the handlers below.
        final JSONObject[] got = new JSONObject[7];
        CallbackUtil.setInitCallback(json -> got[0] = json);
        CallbackUtil.setLoginCallback(json -> got[1] = json);
        CallbackUtil.setAppPayCallback(json -> got[2] = json);
        CallbackUtil.setShareCallback(json -> got[3] = json);
        CallbackUtil.setUserLogoutCallback(json -> got[4] = json);
        CallbackUtil.setUserSwitchCallback(json -> got[5] = json);
        CallbackUtil.setCustomMethodCallback(json -> got[6] = json);
        TestPlatform platform = new TestPlatform();
        // share is called first, so the share result below carries its platform, Line, in data.
        platform.share(new JSONObject("{\"platform\":\"Line\"}"));

        // Each result call maps its arguments onto the JSON checked below. Comparing whole strings
        // fixes both keys and key order.
        platform.initCallback(6000, "init failed");
        platform.loginCallbackError(1000, "denied");
        platform.appPayCallback(2001, "failed", "no money", new JSONObject("{\"order\":\"o1\"}"));
        platform.shareCallback(5000, new JSONObject(), "cancel");
        platform.logoutCallback(0, new JSONObject(), "");
        platform.switchCallback(4000, new JSONObject(), "switch failed");
        platform.customMethodCallback("openShop", new JSONObject("{\"id\":1}"));

        // init's data is the string "{}", not an object.
        assertEquals("{\"code\":6000,\"error\":\"init failed\",\"data\":\"{}\"}", got[0].toString());
        // A login error carries only code and error.
        assertEquals("{\"code\":1000,\"error\":\"denied\"}", got[1].toString());
        assertEquals("{\"code\":2001,\"error\":\"failed\",\"msg\":\"no money\",\"data\":{\"order\":\"o1\"}}", got[2].toString());
        // The share data is the platform from the earlier share call, not the empty object passed
        // to shareCallback.
        assertEquals("{\"code\":5000,\"error\":\"cancel\",\"data\":{\"platform\":\"Line\"}}", got[3].toString());
        assertEquals("{\"code\":0,\"error\":\"\",\"data\":{}}", got[4].toString());
        assertEquals(4000, got[5].getInt("code"));
        // A custom method result has method and data only, with no code.
        assertEquals("{\"method\":\"openShop\",\"data\":{\"id\":1}}", got[6].toString());
    }

    @Test
    public void resultsWithNoCallbackSetAreDropped() throws Exception {
        // Setting null handlers must not fail later. Results for those kinds are then dropped
        // without an exception.
        CallbackUtil.setInitCallback(null);
        CallbackUtil.setLoginCallback(null);
        CallbackUtil.setShareCallback(null);
        TestPlatform platform = new TestPlatform();
        platform.initCallback(6000, "x");
        platform.loginCallbackError(1000, "x");
        platform.shareCallback(0, new JSONObject(), "");
    }

    @Test
    public void digestsAndEncodings() {
        // MD5 as lowercase hex; the two helpers must agree.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtils.getMD5("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Tools.MD5("abc"));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "x y");
        // MD5 of the URL-encoded "a=1&b=x y", that is of "a%3D1%26b%3Dx+y".
        assertEquals(CommonUtils.getMD5("a%3D1%26b%3Dx+y"), CommonUtils.buildParamsSig(params));
        // An empty map gives "" with no digest.
        assertEquals("", CommonUtils.buildParamsSig(new LinkedHashMap<>()));
        // Standard Base64 alphabet, so "hi?" ends in "/". null gives "".
        assertEquals("aGk/", CommonUtils.getBase64("hi?"));
        assertEquals("", CommonUtils.getBase64(null));
        // Form-style encoding: a space becomes +, & and = are escaped, and non-ASCII text is
        // encoded as UTF-8 bytes.
        assertEquals("a+b%26c%3D%E4%BD%A0", CommonUtils.toURLEncoded("a b&c=你"));
        assertEquals("", CommonUtils.toURLEncoded(""));
    }

    @Test
    public void preferencesArePutReadAndDeleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // put returns true once stored. The direct read checks that the value lands in the
        // "tapfuns" preferences file.
        assertTrue(CommonUtils.putStringSharedPreferences(activity, "loginMethod", "tf"));
        assertEquals("tf", CommonUtils.getStringSharedPreferences(activity, "loginMethod", ""));
        assertEquals("tf", activity.getSharedPreferences("tapfuns", Activity.MODE_PRIVATE).getString("loginMethod", null));
        // After delete, the default passed to the getter comes back.
        CommonUtils.deleteStringSharedPreferences(activity, "loginMethod");
        assertEquals("none", CommonUtils.getStringSharedPreferences(activity, "loginMethod", "none"));
    }

    @Test
    public void metaDataIsEmptyWhenTheAppDeclaresNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A meta-data key that the app does not declare reads as "", not null.
        assertEquals("", CommonUtils.getApplicationMetaData(activity, "channel"));
    }
}
