/*
 * showToast shows a long toast only when debug output is enabled, while showRToast always shows
 * one to the user.
 */
package sdk.tfun.com.shwebview.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void showToast(Context context, String s) {
		if (Constants.IS_DEBUG || CommonUtils.isTapfunsDebugDirExist())
			Toast.makeText(context, s, Toast.LENGTH_LONG).show();
	}

	public static void showRToast(Context context, String s) {
		Toast.makeText(context, s, Toast.LENGTH_LONG).show();
	}

}
