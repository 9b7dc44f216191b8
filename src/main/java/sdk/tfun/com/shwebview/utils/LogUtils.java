/*
 * Wraps android.util.Log at info, error and warn level under the tag Constants.LOG and prefixes
 * the class's simple name, giving for example "ParseJsonService --> msg". Each call writes only
 * when IS_DEBUG is true or the debug folder exists.
 */
package sdk.tfun.com.shwebview.utils;

import android.util.Log;

public class LogUtils {
    public static void logI(String logContent, Class targetClass) {
        if (Constants.IS_DEBUG || CommonUtils.isTapfunsDebugDirExist()) {
            Log.i(Constants.LOG, targetClass.getSimpleName() + " --> " + logContent);
        }
    }

    public static void logE(String logContent, Class targetClass) {
        if (Constants.IS_DEBUG || CommonUtils.isTapfunsDebugDirExist()) {
            Log.e(Constants.LOG, targetClass.getSimpleName() + " --> " + logContent);
        }
    }

    public static void logW(String logContent, Class targetClass) {
        if (Constants.IS_DEBUG || CommonUtils.isTapfunsDebugDirExist()) {
            Log.w(Constants.LOG, targetClass.getSimpleName() + " --> " + logContent);
        }
    }
}
