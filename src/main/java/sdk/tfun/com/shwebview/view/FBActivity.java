package sdk.tfun.com.shwebview.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page given in the "link" extra, such as the game's Facebook page.
 */
public class FBActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in the same view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // openAppWebView fills "link" from the "link" value or else "url", and starts nothing when
        // both are empty.
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
