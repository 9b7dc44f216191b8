/*
 * Checks sharing and Facebook purchase logging under Robolectric. setUp initializes a TestPlatform
 * on a plain activity and routes the share callback into shared. share() calls platform.share,
 * runs the main looper, and returns the activity started for a result, or null if none started.
 * Results are fed back through platform.onActivityResult with that activity's request code.
 */
package sdk.tfun.com.shwebview.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import sdk.tfun.com.shwebview.utils.CallbackUtil;
import sdk.tfun.com.shwebview.utils.UploadUtils;

@RunWith(RobolectricTestRunner.class)
public class ShareAndEventsTest {
    private Activity activity;
    private TestPlatform platform;
    private JSONObject shared;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        platform = new TestPlatform();
        platform.initAndAwait(activity);
        CallbackUtil.setShareCallback(json -> shared = json);
    }

    private ShadowActivity.IntentForResult share(String json) throws Exception {
        platform.share(new JSONObject(json));
        // Running the looper lets any work that share posted finish before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void aShareReportsItsResultWithThePlatform() throws Exception {
        ShadowActivity.IntentForResult started = share("{\"link\":\"https://fb.example/page\"}");
        // A share starts ACTION_SEND with the link as EXTRA_TEXT.
        assertEquals(Intent.ACTION_SEND, started.intent.getAction());
        assertEquals("https://fb.example/page", started.intent.getStringExtra(Intent.EXTRA_TEXT));

        // RESULT_OK reports code 0 with platform Facebook when no platform was given. Cancel
        // reports 5000, and any other result 5001 with an error_message in data.
        platform.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
        assertEquals("{\"code\":0,\"error\":\"\",\"data\":{\"platform\":\"Facebook\"}}", shared.toString());
        platform.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(5000, shared.getInt("code"));
        platform.onActivityResult(started.requestCode, Activity.RESULT_FIRST_USER, null);
        assertEquals(5001, shared.getInt("code"));
        assertTrue(shared.getJSONObject("data").has("error_message"));
    }

    @Test
    public void anEmptyLinkFallsBackToUrlAndOtherPlatformsShareNothing() throws Exception {
        // An empty link falls back to the url field.
        assertEquals("https://fb.example/url", share("{\"link\":\"\",\"url\":\"https://fb.example/url\"}")
                .intent.getStringExtra(Intent.EXTRA_TEXT));
        // A share with platform Twitter starts no activity at all.
        assertNull(share("{\"platform\":\"Twitter\",\"link\":\"https://fb.example/page\"}"));
    }

    @Test
    public void aPurchaseIsLoggedInUsd() {
        UploadUtils.initFacebookLogger(activity);
        // The amount comes in as a string and is logged as a purchase in USD under the
        // AppEventsLogger log tag.
        UploadUtils.uploadPurchased("4.99", "order-1");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppEventsLogger");
        assertTrue(logs.get(logs.size() - 1).msg.endsWith("purchase 4.99 USD"));
    }

    @Test(expected = NumberFormatException.class)
    public void aPurchaseAmountMustBeANumber() {
        UploadUtils.initFacebookLogger(activity);
        // An amount that is not a number throws NumberFormatException instead of logging.
        UploadUtils.uploadPurchased("free", "order-2");
    }
}
