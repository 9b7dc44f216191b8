/*
 * Checks the SDK's screens under Robolectric on a plain activity: the SHWebDialog that hosts the
 * game page and the SwitchViewManager popup. It also covers the BigViewFactory floating menu,
 * FBActivity and the platform's link openers, ExitGameDialog, SHProgress and AnimatorUtils. clicks
 * gathers what listeners and callbacks report, in order, so tests can assert on sequence. idleFor
 * moves the main looper's clock forward to drive countdowns and animations.
 */
package sdk.tfun.com.shwebview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import sdk.tfun.com.shwebview.R;
import sdk.tfun.com.shwebview.sdk.TestPlatform;
import sdk.tfun.com.shwebview.utils.AnimatorUtils;
import sdk.tfun.com.shwebview.utils.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Activity activity;
    /**
     * JUnit builds a new test instance for each test, so this list starts empty every time.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idleFor(long millis) {
        // Moves the main looper forward by the given time and runs everything that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theWebDialogShowsThePageUntilThePageClosesIt() throws Exception {
        // The dialog loads the URL into its sh_webview with JavaScript enabled.
        SHWebDialog dialog = SHWebDialog.getInstance(activity, "https://game.example/a");
        dialog.showDialog();
        WebView webView = (WebView) dialog.findViewById(R.id.sh_webview);
        ShadowWebView page = shadowOf(webView);
        assertTrue(dialog.isShowing());
        assertEquals("https://game.example/a", page.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // The page reaches the SDK through a JavaScript interface named "sdk". Calling its
        // back2game method by reflection, as page script would, must close the dialog.
        Object bridge = page.getJavascriptInterface("sdk");
        bridge.getClass().getMethod("back2game").invoke(bridge);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backGoesBackInTheHistoryBeforeClosing() {
        SHWebDialog dialog = SHWebDialog.getInstance(activity, "https://game.example/b");
        dialog.showDialog();
        WebView webView = (WebView) dialog.findViewById(R.id.sh_webview);
        // Two history entries make exactly one step back possible.
        shadowOf(webView).pushEntryToHistory("https://game.example/b");
        shadowOf(webView).pushEntryToHistory("https://game.example/b/shop");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history, back goes back one page and consumes the key. With no history left,
        // onBackPressed closes the dialog.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(webView.canGoBack());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theWebDialogIsKeptForTheSameUrl() {
        // The same activity and URL give back the same dialog. A new URL builds another, and so
        // does a new activity with the same URL.
        SHWebDialog first = SHWebDialog.getInstance(activity, "https://game.example/c");
        assertSame(first, SHWebDialog.getInstance(activity, "https://game.example/c"));
        SHWebDialog second = SHWebDialog.getInstance(activity, "https://game.example/d");
        assertNotSame(first, second);

        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotSame(second, SHWebDialog.getInstance(recreated, "https://game.example/d"));
    }

    @Test
    public void aPageAlertShowsOneDialogThatConfirmsIt() {
        SHWebDialog dialog = SHWebDialog.getInstance(activity, "https://game.example/e");
        dialog.showDialog();
        WebView webView = (WebView) dialog.findViewById(R.id.sh_webview);
        // The result reports confirmation into clicks.
        JsResult result = new JsResult(done -> clicks.add("confirmed"));
        // onJsAlert must claim the alert by returning true and show an AlertDialog whose positive
        // button confirms the result.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "https://game.example/e", "Hi", result));
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("confirmed"), clicks);
    }

    /**
     * Stores the login method and bob's bind flag under the keys the test uses, shows the popup
     * without a countdown, and returns its content view.
     */
    private View showSwitchView(String loginMethod, String bindEmail) {
        CommonUtils.putStringSharedPreferences(activity, "loginMethod", loginMethod);
        CommonUtils.putStringSharedPreferences(activity, "bobbindEmail", bindEmail);
        SwitchViewManager manager = new SwitchViewManager(activity, false, "bob");
        manager.showView();
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theSwitchPopupGreetsByLoginMethod() {
        // Login method tf greets by name and shows the bind button while the bind flag is "0".
        // facebook greets without the name and hides the button. A bind flag of "1" hides it too.
        View view = showSwitchView("tf", "0");
        assertEquals("Hello, bob", ((TextView) view.findViewById(R.id.tv_user)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_bind).getVisibility());

        view = showSwitchView("facebook", "0");
        assertEquals("Hello", ((TextView) view.findViewById(R.id.tv_user)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.btn_bind).getVisibility());

        view = showSwitchView("tf", "1");
        assertEquals(View.GONE, view.findViewById(R.id.btn_bind).getVisibility());
    }

    @Test
    public void theSwitchPopupCountsDownAndTakesClicks() {
        CommonUtils.putStringSharedPreferences(activity, "loginMethod", "tf");
        // true turns on a countdown, shown with four leading spaces. It starts at 4s, drops one
        // each second and stops at 0s rather than going negative.
        SwitchViewManager manager = new SwitchViewManager(activity, true, "amy");
        manager.setOnBindEmailClickListener(() -> clicks.add("bind"));
        manager.setOnSwitchAccountClickListener(() -> clicks.add("switch"));
        manager.showView();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        TextView time = (TextView) popup.getContentView().findViewById(R.id.tv_time);
        assertEquals("    4s...", time.getText().toString());
        idleFor(1000);
        assertEquals("    3s...", time.getText().toString());
        idleFor(10000);
        assertEquals("    0s...", time.getText().toString());

        // Both buttons reach their listeners in click order. The popup stays open after the
        // countdown until dismiss is called.
        popup.getContentView().findViewById(R.id.btn_bind).performClick();
        popup.getContentView().findViewById(R.id.ib_switch).performClick();
        assertEquals(Arrays.asList("bind", "switch"), clicks);
        assertTrue(manager.isShowing());
        manager.dismiss();
        assertFalse(popup.isShowing());
        assertFalse(manager.isShowing());
    }

    @Test
    public void theFloatingMenuShowsEachItemWithItsIconAndAction() {
        // Names and icons pair by index, and each name maps to its own action string.
        String[] names = {"Account", "FB fans", "Help", "News"};
        int[] icons = {R.drawable.account, R.drawable.fb_fans, R.drawable.help, R.drawable.news};
        Map<String, String> actions = new HashMap<>();
        for (String name : names) {
            actions.put(name, "action:" + name);
        }
        // The same factory is reused for every size, and setItemList swaps the items before each
        // loadViews.
        BigViewFactory factory = BigViewFactory.getInstance(activity);
        factory.setItemAction(actions);
        factory.setOnItemClickListener(clicks::add);
        // Menus of one to four items are built. Each button is found by its name tag and each
        // label by "tv_" plus its index.
        for (int size = 1; size <= 4; size++) {
            List<FloatItem> items = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                items.add(new FloatItem(names[i]));
            }
            factory.setItemList(items);
            View menu = factory.loadViews();
            for (int i = 0; i < size; i++) {
                Button button = (Button) menu.findViewWithTag(names[i]);
                // The button's background must come from the icon resource at the same index.
                assertEquals(icons[i], shadowOf(button.getBackground()).getCreatedFromResId());
                assertEquals(names[i], ((TextView) menu.findViewWithTag("tv_" + i)).getText().toString());
                // A click must hand the name's action string to the item listener.
                button.performClick();
                assertEquals("action:" + names[i], clicks.get(clicks.size() - 1));
            }
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void theFloatingMenuNeedsItems() {
        BigViewFactory factory = BigViewFactory.getInstance(activity);
        factory.setItemAction(new HashMap<String, String>() {{ put("Help", "help"); }});
        factory.setItemList(new ArrayList<>());
        factory.loadViews();
    }

    @Test(expected = IllegalArgumentException.class)
    public void theFloatingMenuNeedsActions() {
        BigViewFactory factory = BigViewFactory.getInstance(activity);
        factory.setItemList(Arrays.asList(new FloatItem("Help")));
        factory.setItemAction(new HashMap<>());
        factory.loadViews();
    }

    @Test
    public void fbActivityShowsItsLink() {
        // FBActivity loads the link extra into a WebView that is the content's first child, with
        // JavaScript enabled.
        Intent intent = new Intent(activity, FBActivity.class).putExtra("link", "https://fb.example/fans");
        FBActivity page = Robolectric.buildActivity(FBActivity.class, intent).setup().get();
        ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
        WebView webView = (WebView) content.getChildAt(0);
        assertEquals("https://fb.example/fans", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void thePlatformOpensLinksInFbActivityOrTheBrowser() throws Exception {
        TestPlatform platform = new TestPlatform();
        platform.initAndAwait(activity);
        // openAppWebView opens FBActivity with link, or with url when link is empty. With neither,
        // no activity starts.
        platform.openAppWebView(new JSONObject("{\"link\":\"https://fb.example/a\"}"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FBActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://fb.example/a", started.getStringExtra("link"));
        platform.openAppWebView(new JSONObject("{\"link\":\"\",\"url\":\"https://fb.example/b\"}"));
        assertEquals("https://fb.example/b", shadowOf(activity).getNextStartedActivity().getStringExtra("link"));
        platform.openAppWebView(new JSONObject());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // openBrowser starts ACTION_VIEW on the link with FLAG_ACTIVITY_NEW_TASK set, so it can
        // start outside the activity's task.
        platform.openBrowser(new JSONObject("{\"link\":\"https://news.example/\"}"));
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://news.example/", started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // checkActivities(true) makes starting an intent that no activity resolves throw, so an
        // empty link must neither throw nor start anything.
        shadowOf(activity.getApplication()).checkActivities(true);
        platform.openBrowser(new JSONObject("{\"link\":\"\"}"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theExitDialogHasItsViewClickAndSize() {
        // The builder takes a layout, a click handler per view id, and a size in dp.
        ExitGameDialog dialog = new ExitGameDialog.Builder(activity)
                .view(R.layout.switch_view)
                .addViewOnclick(R.id.btn_bind, v -> clicks.add("exit"))
                .widthdp(300)
                .heightdp(200)
                .build();
        dialog.show();
        // Pixels are dp times density, rounded by adding 0.5 and truncating. At density 1.5, 300
        // dp gives (int) 450.5, which is 450.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (300 * density + 0.5f), dialog.getWindow().getAttributes().width);
        assertEquals((int) (200 * density + 0.5f), dialog.getWindow().getAttributes().height);
        // The handler registered for btn_bind runs when that view is clicked.
        dialog.findViewById(R.id.btn_bind).performClick();
        assertEquals(Arrays.asList("exit"), clicks);
    }

    @Test
    public void progressAndHideAnimation() {
        SHProgress progress = new SHProgress(activity);
        // The text shows the whole percent: 45 of 200 is 22.5, shown as 22%.
        progress.setMax(200);
        progress.setProgress(45);
        assertEquals("Loading... 22%", progress.text);

        AnimatorUtils animator = new AnimatorUtils(activity);
        // The end callback runs once within 1.5 seconds of looper time, and a second call on the
        // same AnimatorUtils behaves the same.
        animator.doHideSmallView(new View(activity), 100, () -> clicks.add("end"));
        idleFor(1500);
        assertEquals(Arrays.asList("end"), clicks);
        animator.doHideSmallView(new View(activity), 100, () -> clicks.add("end again"));
        idleFor(1500);
        assertEquals(Arrays.asList("end", "end again"), clicks);
    }
}
