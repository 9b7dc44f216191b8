/*
 * Collects stateless helpers used across the SDK: pixel and screen metrics, manifest meta-data
 * lookup with ref= indirection, MD5, URL and Base64 encoding, request signing, device and package
 * info, an advertising-id fetch on a background thread, debug logging and toasts, asset reading
 * and one private preferences file. Debug output depends on Constants.IS_DEBUG or on
 * isTapfunsDebugDirExist, which is checked on every call. buildParamsSig chains URL encoding into
 * getMD5, and getCustomerId also builds on getMD5.
 */
package sdk.tfun.com.shwebview.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;

public class CommonUtils {
    /**
     * Adds 0.5 before the int cast so the result rounds to the nearest pixel: 10dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * @return 屏幕高度
     */
    public static int getDeviceHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getHeight();
    }
    /**
     * @return 屏幕宽度
     */
    public static int getDeviceWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getWidth();
    }

    /**
     * @param metaName meta-data name
     * @return 获取程序meta-data标签数据
     */
    public static String getApplicationMetaData(Context ctx, String metaName) {
        // ret is the "" fallback, returned when the key is missing and metaData.get gives null.
        Object ret = "", meta = "";
        if (metaName == null || metaName.isEmpty()) {
            LogUtils.logE("metaName is empty when call GetApplicationMetaData", CommonUtils.class);
            return "";
        }
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx
                    .getPackageName(), PackageManager.GET_META_DATA);
            // If the application has no meta-data at all, metaData is null and meta stays "".
            if (info.metaData != null) meta = info.metaData.get(metaName);
            // A value containing "ref=" names another key. The text between the first and second
            // "=" is looked up recursively, so "ref=KEY_B" returns the value stored under KEY_B.
            if (meta != null && meta.toString().contains("ref=")) {
                meta = getApplicationMetaData(ctx, meta.toString().split("=")[1]);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logE("must config application meta data : " + metaName,
                    CommonUtils.class);
        }
        if (meta != null) {
            return meta.toString();
        }
        return ret.toString();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of val's bytes in the platform default charset,
     * or null if anything throws, including when val is null.
     */
    public static String getMD5(String val) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            byte[] m = md5.digest(); // 加密
            char str[] = new char[16 * 2]; // 每个字节用 16 进制表示的话，使用两个字符，所以表示成 16 进制需要 32 个字符
            int k = 0; // 表示转换结果中对应的字符位置
            for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节
                // 转换成 16 进制字符的转换
                byte byte0 = m[i]; // 取第 i 个字节
                // byte0 is sign-extended to int before the shift, so the 0xf mask is what keeps
                // the high nibble right. For 0xA3 (-93), -93 >>> 4 is 0x0FFFFFFA, and & 0xf gives
                // 0xA, so the output is 'a' then '3'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换,
                // >>> 为逻辑右移，将符号位一起右移
                str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
            }
            return new String(str); // 换后的结果转换为字符串
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param url 需要URLEncoded的url
     * @return url URLEncoded后的URL
     */
    public static String toURLEncoded(String url) {
        // Null or empty input returns "" early, and an encoding failure is printed and also
        // returns "".
        if (url == null || url.equals("")) {
            return "";
        }
        String str = "";
        try {
            // The bytes round-trip through the default charset and back as UTF-8 before form
            // encoding, so a space becomes "+" and non-ASCII characters become %XX escapes of
            // their UTF-8 bytes.
            str = URLEncoder.encode(new String(url.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            System.out.println("toURLEncoded error:" + url + "," + e);
        }
        return str;
    }

    /**
     * Encodes the default-charset bytes with NO_WRAP, so the result has no line breaks; null or
     * empty input gives "".
     */
    public static String getBase64(String str) {
        byte[] b = null;
        String s = "";
        if (str == null || str.equals("")) {
            return "";
        }
        try {
            b = str.getBytes();
            s = new String(Base64.encode(b, Base64.NO_WRAP));
        } catch (Exception e) {
            System.out.println("toURLDecoded error:" + str + "," + e);
        }
        return s;
    }

    /**
     * Fetches the id off the main thread on AsyncTask's shared serial executor, so the request
     * queues behind other AsyncTask work. The listener runs on that background thread, not the UI
     * thread. It gets onSuccess with a non-null id, or onFail when the id is null or one of the
     * four caught exceptions occurs.
     */
    public static void getGoogleAdvertisingId(final Context context,
                                              final GetGAIDListener listener) {
        // google_advertising_id
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    final String id = adInfo.getId();
                    if(id != null) {
                        listener.onSuccess(id);
                    }else {
                        LogUtils.logE("gaid(google_advertising_id) is null", CommonUtils.class);
                        listener.onFail();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    listener.onFail();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    listener.onFail();
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onFail();
                } catch (GooglePlayServicesNotAvailableException e) {
                    LogUtils.logE("can not get the google_advertising_id" + e.getMessage(), CommonUtils.class);
                    e.printStackTrace();
                    listener.onFail();
                }
            }
        });
    }



    /**
     * Both methods are invoked on a background thread, and at most one of them fires per request.
     */
    public interface GetGAIDListener{
        void onSuccess(String id);
        void onFail();
    }
    /**
     * @return 设备版本号
     */
    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }


    /**
     * 获取手机mac地址
     */
    public static String getLocalMacAddress(Context context) {
        // Returns whatever WifiInfo reports for the current connection; recent Android versions
        // return a fixed value instead of the real hardware address.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Appending the current milliseconds makes every call return a new hash, so the result cannot
     * be recomputed later from appid and channelid.
     */
    public static String getCustomerId(String appid, String channelid) {
        return getMD5(appid + channelid + System.currentTimeMillis());
    }


    /**
     * 获取手机Manifest中String的APP名称
     *
     * @return
     */
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }


    /**
     * 获取手机本版版本号
     *
     * @return
     */
    public static int getLocalVersion(Context context) {
        // Returns 0 when the package lookup fails, so 0 means unknown rather than a real version.
        String packname = null;
        int versionCode = 0;
        try {
            packname = context.getPackageName();
            versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(packname, 0).versionCode;
            LogUtils.logI("版本号" + versionCode, CommonUtils.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 根据参数生成签名
     */
    public static String buildParamsSig(Map<String, String> params) {
        // Joins entries as key=value& in the map's own iteration order, so a HashMap and a TreeMap
        // holding the same entries can produce different signatures. A null value is written as
        // "null". The last '&' is cut, then the whole string is URL-encoded and hashed: {a=1, b=2}
        // becomes "a=1&b=2", then "a%3D1%26b%3D2", then the MD5 of that. A null or empty map
        // returns "".
        String alphaSig = "";
        if (params == null || params.isEmpty()) return alphaSig;
        try {
            final StringBuilder builder = new StringBuilder();
            for (String key : params.keySet()) {
                builder.append(key).append("=").append(params.get(key)).append("&");
            }
            builder.setLength(builder.length() - 1);

            LogUtils.logI("paramsString = " + builder, CommonUtils.class);
            String encodedString = URLEncoder.encode(builder.toString(), "UTF-8");
            LogUtils.logI("encodeString = " + encodedString, CommonUtils.class);
            alphaSig = getMD5(encodedString).toLowerCase();
            LogUtils.logI("sig = " + alphaSig, CommonUtils.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alphaSig;
    }

    /**
     * @return 10位的时间戳
     */
    public static String getUnixTimestamp() {
        // Integer division drops the milliseconds, giving whole seconds since the epoch as text.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Writes a log line prefixed with the caller's class and method and shows a long toast, both
     * only when debug output is on. The toast is posted to the UI thread, so any thread may call
     * this.
     */
    public static void debugInfo(final Activity activity, final String info) {
        if (isTapfunsDebugDirExist() || Constants.IS_DEBUG) {
            Log.i(Constants.LOG, buildMessage(info));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, info, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Line breaks are dropped while joining lines. A missing asset gives "" or a partial string;
     * the reader is closed either way.
     */
    public static String getStringJsonFromAsset(Activity activity, String fileName) {
        AssetManager assetManager = activity.getAssets();

        StringBuilder json = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                json.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static void debugLog(String info) {
        if (isTapfunsDebugDirExist() || Constants.IS_DEBUG) {
            Log.i(Constants.LOG, buildMessage(info));
        }
    }

    /**
     * Unlike debugInfo, only the log line is gated here; the toast is shown to the user every
     * time.
     */
    public static void debugError(final Activity activity, final String info) {
        if (isTapfunsDebugDirExist() || Constants.IS_DEBUG) {
            Log.i(Constants.LOG, buildMessage(info));
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, info, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Stack frame 0 is buildMessage and frame 1 is the debug method that called it, so frame 2 is
     * that method's caller, giving for example "com.x.Game.start(): msg". Calling buildMessage
     * from any other depth names the wrong frame; on failure the plain msg is returned.
     */
    private static String buildMessage(String msg) {
        try {
            StackTraceElement stackTraceElement = new Throwable().fillInStackTrace().getStackTrace()[2];
            String className = stackTraceElement.getClassName();
            String methodName = stackTraceElement.getMethodName();
            msg = className + "." + methodName + "(): " + msg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Returns true when a fixed-named folder exists at the root of external storage. Creating that
     * folder switches on debug logging and toasts here and in LogUtils and ToastUtils, even when
     * IS_DEBUG is false. The check touches the file system on every call.
     */
    public static boolean isTapfunsDebugDirExist() {
        String pathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        pathDir += "TapfunsDebug" + File.separator;
        File file = new File(pathDir);
        if (!file.exists()) {
            return false;
        }
        return true;
    }


    /**
     * commit writes synchronously and returns whether the write succeeded; all three preference
     * helpers share one private file.
     */
    public static boolean putStringSharedPreferences(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "tapfuns", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * value is the default returned when key is absent.
     */
    public static String getStringSharedPreferences(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "tapfuns", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, value);
    }

    public static void deleteStringSharedPreferences(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "tapfuns", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        // apply writes in the background, so no success result is available here.
        editor.apply();

    }
}
