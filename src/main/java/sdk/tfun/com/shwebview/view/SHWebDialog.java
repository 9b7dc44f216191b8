/*
 * Shows a web page full screen inside a dialog. getInstance keeps one cached dialog and replaces
 * it when the url or activity changes. showDialog enables JavaScript and file access, turns
 * caching off, shows the progress bar while a page loads, and answers SSL errors and page alerts
 * with native alert dialogs. It also exposes an object named "sdk" whose back2game method closes
 * the dialog. It then shows the dialog, stretches it to fill the screen and loads the url. The
 * back key steps back through the page history before falling back to normal dialog handling.
 */
package sdk.tfun.com.shwebview.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import sdk.tfun.com.shwebview.R;

public class SHWebDialog extends Dialog{
    private  static SHWebDialog mDialog;
    private String url;
    private Activity activity;
    private WebView webView;
    private WebSettings ws = null;
    private ProgressBar progressBar;

    private SHWebDialog(Activity context,String url) {
        super(context, R.style.progress_dialog);
        this.activity = context;
        this.url = url;
        setContentView(R.layout.sh_web_dialog);
    }

    /**
     * Reuses the cached dialog only while the url and the activity are the same; otherwise builds a
     * new dialog tied to the given activity.
     */
    public static SHWebDialog getInstance(Activity context,String url){
        // The same activity and url return the cached dialog; a change in either creates a new
        // one, which replaces the cached reference.
        if(mDialog==null||!mDialog.url.equals(url)||mDialog.activity!=context){
            mDialog = new SHWebDialog(context,url);
        }
        return mDialog;
    }

    public void showDialog(){

        webView = (WebView) findViewById(R.id.sh_webview);
        progressBar = (ProgressBar) findViewById(R.id.sh_progressBar);
        ws = webView.getSettings();
        ws.setAllowFileAccess(true);
        ws.setJavaScriptEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setBuiltInZoomControls(false);

        webView.setWebViewClient(new WebViewClient() {
           @Override
           public void onReceivedSslError(WebView view, final
                SslErrorHandler handler, SslError error) {
               // The superclass gives the default WebViewClient handling for the SSL error, which
               // cancels the load; the alert that follows only informs the user.
               super.onReceivedSslError(view, handler, error);
               AlertDialog.Builder builder = new AlertDialog.Builder(activity);
               builder.setMessage(R.string.notification_error_ssl_cert_invalid);
               builder.setNegativeButton("cancel", new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
               });
               final AlertDialog dialog = builder.create();
               dialog.show();
           }
           @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
           }

           @Override
           public boolean shouldOverrideKeyEvent(WebView view, KeyEvent
                event) {
               return super.shouldOverrideKeyEvent(view, event);
           }
           @Override
           public void onPageFinished(WebView view, String url) {
              super.onPageFinished(view, url);
               // Page start and finish toggle the same progress bar, so it is visible only while a
               // page is loading.
               progressBar.setVisibility(View.GONE);
           }
           @Override
           public void onPageStarted(WebView view, String url, Bitmap
                favicon) {
               super.onPageStarted(view, url, favicon);
               progressBar.setVisibility(View.VISIBLE);
           }
       });
       // The alert shows a native dialog that confirms the JsResult when its button is pressed;
       // returning true keeps the web view from showing its own alert as well.
       webView.setWebChromeClient(new WebChromeClient() {
           @Override
           public boolean onJsAlert(WebView view, String url, String
                message,
                                    final JsResult result) {
               AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                       .setTitle("Tips")
                       .setMessage(message)
                       .setPositiveButton("Confirm", new DialogInterface
                            .OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog,
                                                int which) {
                               result.confirm();
                           }
                       });
               builder.setCancelable(false);
               builder.show();
               return true;
           }
       });
       // A page calls window.sdk.back2game() to close the dialog and return to the game.
       webView.addJavascriptInterface(new Object() {
           @JavascriptInterface
           public void back2game() {
               dismiss();
           }
        }, "sdk");

        // The dialog is shown first, then its window is resized to match the parent with no decor
        // padding so the web view fills the screen.
        this.show();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // The url loads last, after both clients and the bridge object are in place, so the first
        // page start already shows the progress bar.
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the web view has history, back goes to the previous page; otherwise the key goes to
        // the default dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }
}
