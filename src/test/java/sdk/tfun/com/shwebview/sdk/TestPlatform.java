package sdk.tfun.com.shwebview.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * A minimal channel platform, as a channel module hands one in; it records uploadAdjust's events.
 */
public class TestPlatform extends SHPlatform {
    /**
     * In call order; NetworkJobsTest compares it as a list.
     */
    public final List<String> adjustEvents = new ArrayList<>();
    public JSONObject gameUrlReply;

    /**
     * Calls init and waits for the game URL request that it starts, so that no answer is left to
     * arrive in a later test.
     */
    public void initAndAwait(Activity activity) throws InterruptedException {
        // Cleared so the wait ends on this init's reply.
        gameUrlReply = null;
        // Set before init, so a quick reply is not missed.
        setSHGetGameUrlCallback(json -> gameUrlReply = json);
        init(activity, new JSONObject());
        await(() -> gameUrlReply != null);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // done is checked first, so a condition already true returns at once.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep lets network threads work; idling runs the replies they posted to the main
            // looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    public void login(JSONObject jsonObject) {
        HashMap<String, String> params = new HashMap<>();
        // The token goes in "result", where NetworkJobsTest reads it from the login request.
        params.put("result", getStringFormJSON(jsonObject, "token", ""));
        loginVerifyAndCallback(params);
    }

    @Override
    public void uploadAdjust(String eventToken) {
        adjustEvents.add(eventToken);
    }

    /**
     * The remaining channel hooks do nothing in these tests.
     */
    @Override protected void init(JSONObject jsonObject) {}
    @Override public String getChannelName() { return "test"; }
    @Override public String getChannelVersion() { return "1"; }
    @Override public String getChannelSuffix() { return "test"; }
    @Override public void pay(JSONObject jsonObject) {}
    @Override public void eventTracking(JSONObject jsonObject) {}
    @Override public void exitGame(JSONObject jsonObject) {}
    @Override public String customMethod(JSONObject jsonObject) { return ""; }
    @Override public boolean isLogin(JSONObject jsonObject) { return false; }
    @Override public void userSwitch(JSONObject jsonObject) {}
    @Override public void userLogout(JSONObject jsonObject) {}
    @Override public void uploadAdjustPurchase(JSONObject jsonObject) {}
}
