/*
 * Runs ExampleActivity end to end under Robolectric with GameServers started. It pumps the main
 * looper until the login handler has set loginReply or twenty seconds pass, then prints the URL
 * the web dialog loaded. It then answers the billing screen that the purchase opened with
 * RESULT_OK, so the activity's onActivityResult runs, and stops the servers.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sdk.tfun.com.shwebview.R;
import standin.server.GameServers;

/**
 * Starts ExampleActivity under Robolectric (the Android host here) with the servers' stand-in
 * running, and answers the billing screen as a player would; run by `mvn -Pexample test`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        GameServers.start();
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        long end = System.currentTimeMillis() + 20000;
        // Idling the looper lets posted callbacks run. Reaching the deadline is not a failure, so
        // the steps below still run.
        while (activity.loginReply == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WebView webView = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.sh_webview);
        System.out.println("[example] web dialog loaded: " + shadowOf(webView).getLastLoadedUrl());

        // The purchase opened billing with startActivityForResult, so the next activity started
        // for a result is that screen.
        ShadowActivity.IntentForResult billing = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(billing.intent, Activity.RESULT_OK, new Intent());
        GameServers.stop();
    }
}
