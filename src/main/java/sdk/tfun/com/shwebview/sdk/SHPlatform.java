/*
 * Base class for a channel-specific SDK bridge. Subclasses supply login, payment, tracking and
 * account actions, while this class handles device info, HTTP setup, login verification, Facebook
 * sharing and the JSON results handed back to the game. Calling init(Activity, JSONObject) stores
 * the activity and creates the Facebook CallbackManager. It also starts an asynchronous
 * advertising-ID lookup, which configures the OkHttp client with a device-info header and then
 * requests the game URL. Subclasses call loginVerifyAndCallback and the protected callback
 * helpers; each helper wraps its result as JSON and passes it to a listener fetched from
 * CallbackUtil. Shared state lives partly in this instance (activity, handler, share platform) and
 * partly in static Constants fields written here.
 */
package sdk.tfun.com.shwebview.sdk;

import and.pojour.com.shhttp.SHHttpUtils;
import and.pojour.com.shhttp.response.ResponseListener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.tfun.com.shwebview.SHSDK;
import sdk.tfun.com.shwebview.interfaces.SHAppPayCallback;
import sdk.tfun.com.shwebview.interfaces.SHCustomMethodCallback;
import sdk.tfun.com.shwebview.interfaces.SHGetGameUrlCallback;
import sdk.tfun.com.shwebview.interfaces.SHInitCallback;
import sdk.tfun.com.shwebview.interfaces.SHLoginCallback;
import sdk.tfun.com.shwebview.interfaces.SHShareCallback;
import sdk.tfun.com.shwebview.interfaces.SHUserLogoutCallback;
import sdk.tfun.com.shwebview.interfaces.SHUserSwitchCallback;
import sdk.tfun.com.shwebview.utils.CallbackUtil;
import sdk.tfun.com.shwebview.utils.CommonUtils;
import sdk.tfun.com.shwebview.utils.Constants;
import sdk.tfun.com.shwebview.utils.LogUtils;
import sdk.tfun.com.shwebview.utils.ToastUtils;
import sdk.tfun.com.shwebview.view.FBActivity;

public abstract class SHPlatform {

    /**
     * Set by init(Activity, JSONObject); the methods that use the activity, including the
     * device-info chain, need init to have run first.
     */
    protected Activity mActivity;
    /**
     * Bound to the main looper at construction, so runnables posted through runOnMainThread
     * execute on the UI thread whichever thread posts them.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Read only when the game-URL request finishes; if it is still null at that moment, the result
     * is dropped.
     */
    protected SHGetGameUrlCallback mSHGetGameUrlCallback;

    public SHGetGameUrlCallback getSHGetGameUrlCallback() {
        return mSHGetGameUrlCallback;
    }

    public void setSHGetGameUrlCallback(SHGetGameUrlCallback shGetGameUrlCallback) {
        this.mSHGetGameUrlCallback = shGetGameUrlCallback;
    }

    /**
     * Always queues the runnable, even when already on the main thread, so it runs after the
     * current message has finished.
     */
    protected void runOnMainThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * 父类初始化
     * @param activity
     * @param jsonObject
     */
    public void init(Activity activity, JSONObject jsonObject) {
        this.mActivity = activity;
        // initDeviceInfo reads mActivity, so the assignment above must come first. Its work
        // continues asynchronously, while the CallbackManager below is created at once, before
        // share or onActivityResult need it.
        this.initDeviceInfo();
        //fb
        callbackManager = CallbackManager.Factory.create();
    }
    /**
     * Channel hooks each subclass supplies. Login verification below feeds uploadAdjust its event
     * tokens, and getChannelSuffix becomes part of the login path.
     */
    protected abstract void init(JSONObject jsonObject);
    public abstract String getChannelName();
    public abstract String getChannelVersion();
    public abstract String getChannelSuffix();
    public abstract void login(JSONObject jsonObject);
    public abstract void pay(JSONObject jsonObject);
    public abstract void uploadAdjust(String eventToken);
    public abstract void eventTracking(JSONObject jsonObject);
    public abstract void exitGame(JSONObject jsonObject);
    public abstract String customMethod(JSONObject jsonObject);
    public abstract boolean isLogin(JSONObject jsonObject);
    public abstract void userSwitch(JSONObject jsonObject);
    public abstract void userLogout(JSONObject jsonObject);
    public abstract void uploadAdjustPurchase(JSONObject jsonObject);

    /**
     * 把结果交给FB的CallbackManager
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must forward its results here after init has created callbackManager;
        // the share dialog callback registered in fbShare only fires through this call.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * FB分享
     * @param jsonObject
     */
    private String mSharePlatform;
    /**
     * Only a case-insensitive "Facebook" platform triggers a share, and that is also the default
     * when the key is absent. Any other value returns with no share callback at all. The platform
     * is kept in mSharePlatform so shareCallback can echo it back.
     */
    public void share(JSONObject jsonObject) {
        this.mSharePlatform = getStringFormJSON(jsonObject,"platform","Facebook");
        if ("Facebook".equalsIgnoreCase(mSharePlatform)) {
            //url
            String url = getStringFormJSON(jsonObject,"link","");
            // A missing or empty "link" falls back to "url"; if both are empty, fbShare still runs
            // with an empty string.
            if ("".equalsIgnoreCase(url)) {
                url = getStringFormJSON(jsonObject,"url","");
            }
           //fb share
            fbShare(url);
        }
    }


    //登录的URL
    private String getLoginBaseUrl() {
        // The channel suffix has the digit 1 appended before the login path, e.g. a suffix of "ab"
        // yields the segment "ab1".
        return "https://h5sdk.asia.game-platform.example/api/v2/" + getChannelSuffix()+"1"+ "/login";
    }
    /**
     * 登录验证&回调给游戏方
     * @param parentParams  : {"result":"fbtoken"}
     */
    protected final void loginVerifyAndCallback(HashMap<String,String> parentParams) {
        /**
         * code : 0
         * msg :
         * data : {"uid":"abc3343434","timestamp":"1234556","tokenid":"XXXXXXX","uname":"abc3343434","is_debug":"1","merid":"1"}
         * traceid : 0c1a000815411308542979000154ce
         */
        Map<String,String> params = new HashMap();
        // Fixed base parameters are put first, so the putAll below overwrites any key the subclass
        // also supplies, e.g. a parent "device_id" replaces the advertising ID.
        params.put("game_code","P0000442");
        params.put("channel_code","C0000049");
        params.put("sys_type","android");
        // Filled by the advertising-ID lookup in initDeviceInfo; a login sent before that lookup
        // completes carries whatever Constants held at the time.
        params.put("device_id", Constants.GOOGLE_ADVERTISING_ID);
        params.put("device_type", CommonUtils.getDeviceModel());
        params.put("device_version", CommonUtils.getDeviceVersion());
        //这里是子类传过来的参数
        params.putAll(parentParams);
        //只用于debug
        CommonUtils.debugInfo(mActivity,"登录校验的URL : "+getLoginBaseUrl());
        CommonUtils.debugInfo(mActivity,"登录校验的参数 : "+params);
        // The request runs asynchronously, and the listener is the only place the login result
        // reaches the game.
        SHHttpUtils.getInstance().post().params(params).url(getLoginBaseUrl())
                .enqueue(new ResponseListener() {
                    @Override
                    public void onSuccess(int httpCode,JSONObject response) {
                        CommonUtils.debugInfo(mActivity,"登录校验的结果 : "+response);
                        try {
                            //code = 0
                            if ("0".equals(response.getString("code"))) {
                                // A missing data, uid, timestamp, tokenid or uname throws
                                // JSONException, which the catch below handles by forwarding the
                                // raw response.
                                JSONObject data = response.getJSONObject("data");
                                String userId = data.getString("uid");
                                String timestamp = data.getString("timestamp");
                                String token = data.getString("tokenid");
                                String userName = data.getString("uname");
                                //全局的变量
                                Constants.UNAME = userName;
                                // These static session fields are overwritten on each successful
                                // verification and are not cleared on failure.
                                Constants.UID = userId;
                                Constants.TOKENID = token;
                                Constants.TIMESTAMP = timestamp;

                                //是否第一次登录
                                if (data.has("first_login") && data.getInt("first_login") == 1) {
                                    //注册
                                    LogUtils.logE("uploadAdjust, register : rebab6",SHPlatform.class);
                                    // first_login must be present and equal to 1 for the
                                    // registration token; when it is absent, 0 or any other
                                    // number, the login token is sent instead.
                                    uploadAdjust("rebab6");
                                } else {
                                    //登录
                                    LogUtils.logE("uploadAdjust, login : 19cguy",SHPlatform.class);
                                    uploadAdjust("19cguy");
                                }
                                // The game receives the full server response, not only the
                                // extracted data, after uploadAdjust returns.
                                CallbackUtil.getLoginCallback().onLoginResult(response);
                            } else {
                                //code anomaly
                                CommonUtils.debugError(mActivity,"登录校验失败0 ："+ response.toString());
                                // A non-zero code is passed through unchanged, so the game must
                                // inspect "code" itself to tell success from rejection.
                                CallbackUtil.getLoginCallback().onLoginResult(response);

                            }
                        } catch (JSONException e) {
                            CommonUtils.debugError(mActivity,"登录校验失败1 ："+ response.toString());
                            // A success body with missing fields is forwarded raw too, so the game
                            // sees the same shape it would for a rejection.
                            CallbackUtil.getLoginCallback().onLoginResult(response);
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailed(int httpCode,String error) {
                        CommonUtils.debugError(mActivity,"登录校验异常 ："+ error);
                        // Transport failures become code 1099 with the HTTP code and message
                        // joined by a comma, e.g. 500 and "timeout" give the error "500,timeout".
                        loginCallbackError(1099,httpCode + "," + error);
                    }
                });
    }


    /**
     * 初始化的回调的错误
     * @param code
     * @param msg
     */
    protected final void initCallback(int code,String msg) {
        // The "data" entry is the two-character string "{}", not a nested object, so consumers
        // read a string value. Without a registered init listener, the result is discarded.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code",code);
            jsonObject.put("error",msg);
            jsonObject.put("data","{}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SHInitCallback initCallback = CallbackUtil.getInitCallback();
        if (initCallback != null) {
            initCallback.onInitResult(jsonObject);
        }
    }
    /**
     * 登录的回调的错误
     * @param code
     * @param msg
     */
    protected final void loginCallbackError(int code,String msg) {
        // Login errors carry only code and error, with no data key; nothing is sent if no login
        // listener is registered.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code",code);
            jsonObject.put("error",msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SHLoginCallback loginCallback = CallbackUtil.getLoginCallback();
        if (loginCallback != null) {
            loginCallback.onLoginResult(jsonObject);
        }
    }

    /**
     * 支付的回调
     * @param code
     * @param error
     * @param errorMessage
     * @param data
     */
    protected final void appPayCallback(int code,String error,String errorMessage,JSONObject data) {
        // org.json's put removes the key when the value is null, so a null errorMessage or data
        // leaves "msg" or "data" out of the payload.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code",code);
            jsonObject.put("error",error);
            jsonObject.put("msg",errorMessage);
            jsonObject.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SHAppPayCallback appPayCallback = CallbackUtil.getAppPayCallback();
        if (appPayCallback != null) {
            appPayCallback.onAppPayResult(jsonObject);
        }
    }

    /**
     * 分享的回调
     * @param code
     * @param data
     * @param errorMessage
     */
    protected final void shareCallback(int code,JSONObject data,String errorMessage) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Writes the stored platform into the caller's own data object before wrapping it, so
            // data must be non-null and is changed in place.
            data.put("platform",mSharePlatform);
            jsonObject.put("code",code);
            jsonObject.put("error",errorMessage);
            jsonObject.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SHShareCallback shareCallback = CallbackUtil.getShareCallback();
        if (shareCallback != null) {
            shareCallback.onShareResult(jsonObject);
        }
    }
    /**
     * 退出登录的回调
     * @param code
     * @param data
     * @param errorMessage
     */
    protected void logoutCallback(int code,JSONObject data,String errorMessage) {
        // Uses the same code, error and data envelope as switchCallback, delivered only if a
        // logout listener is registered.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code",code);
            jsonObject.put("error",errorMessage);
            jsonObject.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SHUserLogoutCallback userLogoutCallback = CallbackUtil.getUserLogoutCallback();
        if (userLogoutCallback != null) {
            userLogoutCallback.onUserLogoutResult(jsonObject);
        }
    }
    /**
     * 切换的回调
     * @param code
     * @param data
     * @param errorMessage
     */
    protected void switchCallback(int code,JSONObject data,String errorMessage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code",code);
            jsonObject.put("error",errorMessage);
            jsonObject.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SHUserSwitchCallback userSwitchCallback = CallbackUtil.getUserSwitchCallback();
        if (userSwitchCallback != null) {
            userSwitchCallback.onUserSwitchResult(jsonObject);
        }
    }
    /**
     * 自定义方法的回调
     * @param method
     * @param data
     */
    protected void customMethodCallback(String method,JSONObject data) {
        // Custom-method results use method and data keys instead of code and error, so the
        // listener tells calls apart by the method name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method",method);
            jsonObject.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SHCustomMethodCallback customMethodCallback = CallbackUtil.getCustomMethodCallback();
        if (customMethodCallback != null) {
            customMethodCallback.onCustomMethodResult(jsonObject);
        }
    }



    //以下是生命周期方法
    public void onStart() {
    }
    /**
     * These hooks are empty, so a subclass overrides only the ones its channel needs.
     */
    public void onStop() {
    }
    public void onRestart() {
    }
    public void onResume(){
    }

    public void onPause() {
    }
    public void onCreate(Bundle savedInstanceState) {
    }
    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
    public void onNewIntent(Intent intent) {
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
    /**
     * The base returns null, so a caller unboxing this Boolean without a null check gets a
     * NullPointerException.
     */
    public Boolean shouldShowRequestPermissionRationale(String permission){
        return null;
    }
    /**
     * Returning false reports the key as not handled, which leaves default processing to the
     * activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }



    //---------------------deviceInfo---------------------
    public void initDeviceInfo() {

        // The MAC address is read synchronously and captured for both outcomes of the asynchronous
        // advertising-ID lookup.
        final String macAddress = CommonUtils.getLocalMacAddress(mActivity);
        //GOOGLE_ADVERTISING_ID
        CommonUtils.getGoogleAdvertisingId(mActivity, new CommonUtils.GetGAIDListener() {
            @Override
            public void onSuccess(String advertisId) {
                //获取成功
                Constants.GOOGLE_ADVERTISING_ID = advertisId;
                // Both branches run the same chain: OkHttp setup, then the game-URL request.
                // OkHttp must be configured first so the game-URL request already carries the
                // device-info header.
                String customerId = CommonUtils.getCustomerId(macAddress, advertisId);
                initOkHttp(macAddress,advertisId,customerId);
                //开始请求游戏地址
                initGameUrl();
            }
            @Override
            public void onFail() {
                //获取失败
                Constants.GOOGLE_ADVERTISING_ID = "";
                // On failure the stored ID becomes empty and the customer ID is derived from the
                // MAC address alone with an empty ID.
                String customerId = CommonUtils.getCustomerId(macAddress, "");
                initOkHttp(macAddress,"",customerId);
                //开始请求游戏地址
                initGameUrl();
            }
        });
    }

    /**
     * 初始化OKhttp
     * @param macAddress
     * @param advertisingId
     * @param customerId
     */
    private void initOkHttp(String macAddress,String advertisingId,String customerId) {
        //OkHttp初始化
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        //超时时间 10000秒
        okHttpClientBuilder.connectTimeout(10000, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(10000, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(10000, TimeUnit.SECONDS);
        //设备信息
        final StringBuilder devicesInfo = new StringBuilder();
        try {
            // The JSON is built once; the same string is attached to every request through this
            // client and is stored in Constants.DEVICE_INFO.
            JSONObject deviceInfoJSON = new JSONObject();
            // "device_id" carries the advertising ID.
            deviceInfoJSON.put("device_id",advertisingId);
            deviceInfoJSON.put("mac",macAddress);
            deviceInfoJSON.put("advertising_id",advertisingId);
            deviceInfoJSON.put("customer_id",customerId);
            deviceInfoJSON.put("version_code",String.valueOf(CommonUtils.getLocalVersion(mActivity)));
            devicesInfo.append(deviceInfoJSON.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            devicesInfo.append("");
        } finally {
            // Running in finally ensures DEVICE_INFO is written even if building the JSON fails,
            // in which case it is the empty string.
            Constants.DEVICE_INFO = devicesInfo.toString();
        }
        //每个请求都带上设备信息的header
        okHttpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // addHeader appends rather than replaces, so a request that already has a
                // device-info header ends up with two values.
                return  chain.proceed(chain.request().newBuilder()
                        .addHeader("device-info",devicesInfo.toString())
                        .build());
            }
        });


        // Replaces the client through the static setter of SHHttpUtils; this runs again each time
        // init is called.
        SHHttpUtils.setOkHttpClient(okHttpClientBuilder.build());
    }

    /**
     * 请求游戏地址
     */
    private void initGameUrl() {
        getGameUrl();
    }
    private void getGameUrl() {
        // The package name comes from the host app, so both the URL and the signature differ per
        // installed app.
        String packageName = mActivity.getPackageName();

        // The sign is the MD5 of a fixed prefix, the game code and the package name, concatenated
        // without separators.
        String sign = "SIGN_SALT_PLACEHOLDER"+"P0000442" + packageName;
        String encodeSign = CommonUtils.getMD5(sign);
        String getUrl = "https://asia.game-platform.example/api/mini_games.php?game_code="+"P0000442"+"&package_name="+packageName+"&sys_type="+"android"+"&sign="+encodeSign;
        LogUtils.logW("获取小游戏的地址 : "+getUrl,SHSDK.class);
        SHHttpUtils.getInstance().get().url(getUrl)
                .enqueue(new ResponseListener() {
                    @Override
                    public void onSuccess(int code,JSONObject response) {
                        // Any parsed response is forwarded as-is, whatever its contents, so the
                        // listener must check it itself.
                        SHGetGameUrlCallback shGetGameUrlCallback = getSHGetGameUrlCallback();
                        if (shGetGameUrlCallback != null) {
                            shGetGameUrlCallback.getGameUrlResult(response);
                        }
                    }

                    @Override
                    public void onFailed(int code,String errorMsg) {
                        CommonUtils.debugError(mActivity,"get url failed : "+errorMsg);
                        // Failures report code -99 and "httpCode,message", e.g. 404 and "not
                        // found" give "404,not found".
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code",-99);
                            jsonObject.put("error",code + "," + errorMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SHGetGameUrlCallback shGetGameUrlCallback = getSHGetGameUrlCallback();
                        if (shGetGameUrlCallback != null) {
                            shGetGameUrlCallback.getGameUrlResult(jsonObject);
                        }
                    }
                });
    }
    //-------------------- deviceInfoEnd -------------------

    //-------------------- beiyongfangfa -----------------------------

    protected JSONObject getJSONObjectFormJSON(JSONObject dataJSON,String key) {
        // Returns a new empty object for a null source, a missing key or a non-object value, so
        // the result is never null and callers can chain reads.
        if (dataJSON == null) {
            return new JSONObject();
        }
        if (!dataJSON.has(key)) {
            return new JSONObject();
        }
        try {
            return dataJSON.getJSONObject(key);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Falls back to defaultString for a null source, a missing key or a getString failure;
     * org.json turns non-string values such as the number 5 into the text "5".
     */
    protected String getStringFormJSON(JSONObject dataJSON,String key,String defaultString) {
        if (dataJSON == null) {
            return defaultString;
        }
        if (!dataJSON.has(key)) {
            return defaultString;
        }
        try {
            return dataJSON.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultString;
        }
    }
    /**
     * Returns defaultInt unless the value reads as an int; org.json accepts numeric strings like
     * "12", while "abc" throws and yields the default.
     */
    protected int getIntFormJSON(JSONObject dataJSON,String key,int defaultInt) {
        if (dataJSON == null) {
            return defaultInt;
        }
        if (!dataJSON.has(key)) {
            return defaultInt;
        }
        try {
            return dataJSON.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultInt;
        }
    }

    //-------------------- beiyongfangfaEnd -----------------------------


    //-----------------------------FB分享 / 打开链接--------------------------------------------------------
    private CallbackManager callbackManager;
    //---------- 开始
    public void openBrowser(JSONObject jsonObject) {

        // With no "link" key the URI is parsed from an empty string, and the intent is still sent.
        Uri uri = Uri.parse(getStringFormJSON(jsonObject,"link",""));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starts the viewer in its own task; with no app to view the link, nothing opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    //
    public void openAppWebView(JSONObject jsonObject) {
        //fbLink
        String fbLink = getStringFormJSON(jsonObject,"link","");
        // "link" wins over "url"; only when both are missing or empty does it log and return
        // without opening anything.
        if ("".equals(fbLink)) {
            fbLink = getStringFormJSON(jsonObject,"url","");
        }
        if ("".equals(fbLink)) {
            LogUtils.logE("open App Webview errpr, "+jsonObject,getClass());
            return;
        }
        LogUtils.logI("去FB主页 ",SHSDK.class);
        ToastUtils.showToast(mActivity,"去FB主页");
        // FBActivity receives the chosen address under the "link" extra.
        Intent intent = new Intent(mActivity, FBActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("link", fbLink);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }
    //----------

    private void fbShare(final String fbLink) {

        // 创建分享链接内容对象
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built and shown on the main thread, and a new dialog with a fresh
                // callback is registered on every share.
                ShareDialog shareDialog = new ShareDialog(mActivity);

                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // Success reports an empty data object, which shareCallback then fills
                        // with the platform.
                        shareCallback(Constants.CALLBACK_CODE_SUCCESS,new JSONObject(),"");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("error_message",error.getMessage());
                        } catch (JSONException e) {
                        }
                        // The Facebook error message goes into data.error_message, while the
                        // top-level error is the fixed word "failed".
                        shareCallback(Constants.CALLBACK_CODE_SHARE_FAILED,jsonObject,"failed");
                    }

                    @Override
                    public void onCancel() {
                        shareCallback(Constants.CALLBACK_CODE_SHARE_CANCEL,new JSONObject(),"cancel");
                    }
                });

                // When the dialog cannot show link content, nothing is displayed and no share
                // callback is sent.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(fbLink))
                            .build();
                    shareDialog.show(linkContent);
                }
            }
        });

    }

    //---------------------------$结束$--------------------------------------------------------



}
