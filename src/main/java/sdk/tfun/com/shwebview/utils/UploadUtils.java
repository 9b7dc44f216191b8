/*
 * Reports analytics events through the Facebook App Events logger and forwards push-token and
 * notification-open events to an FCM helper found by reflection. initFacebookLogger must run
 * first, because it sets the shared logger and activity that the upload methods use.
 */
package sdk.tfun.com.shwebview.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Currency;

import sdk.tfun.com.shwebview.login.LoginResult;

public class UploadUtils {

    private static AppEventsLogger logger;
    private static Activity sActivity;

    private final static String uploadTfURL = Constants.BASEURL+"api/mircoapp_action_pop.php";

    /**
     * Keeps the activity in a static field, so it stays referenced until the next call replaces
     * it.
     */
    public static void initFacebookLogger(Activity activity) {
        logger = AppEventsLogger.newLogger(activity);
        sActivity = activity;
    }


    /**
     *支付成功后调用此方法，amount为实际支付的金额.
     */
    public static void uploadPurchased(final String amount,
                                       final String orderNo) {

        ToastUtils.showToast(sActivity, "AF上报支付成功信息, 金额 :  " + amount + ", 订单号 : " + orderNo);
        // amount is parsed as a double and always logged in USD; a non-numeric amount throws
        // NumberFormatException before the purchase is logged.
        logger.logPurchase(BigDecimal.valueOf(Double.parseDouble(amount)), Currency.getInstance("USD"));
        LogUtils.logI("上报支付信息至fb和af", UploadUtils.class);
    }

    /**发送注册成功事件.
     *OXYMUSubChannelName作为注册方式上报.
     */
    public static void uploadRegister(Activity activity, final String ParamName,
                                      final String uid, final String username, final String OXYMUSubChannelName) {

        ToastUtils.showToast(activity, "AF上报注册成功信息, UID为 :  " + uid);
        Bundle parameters = new Bundle();
        // The registration method parameter carries OXYMUSubChannelName, while uid appears only in
        // the debug toast.
        parameters.putString(
                AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD,
                OXYMUSubChannelName);
        logger.logEvent(
                AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,
                parameters);

    }

    /**
     * 发送自定义事件.
     * @param keyword 自定义事件名称
     */
    public static void uploadFacebook(String keyword) {
         logger.logEvent(keyword);
    }



    /**
     * FCM token更新及推送消息点击，通过反射调用FCMUtils
     */
    public static void updateFCMToken(Context context, final LoginResult loginResult){


        try {
            // Because the class is looked up by name, a build without it still runs: a missing
            // class or method, or any error thrown inside the call, is caught as a Throwable and
            // only logged.
            Class<?> aClass = Class.forName("sdk.tfun.com.shwebview.util.FCMUtils");
            Method method = aClass.getMethod("updateFCMToken", Context.class, LoginResult.class);
            // invoke with a null receiver calls a static method; if the method were an instance
            // method, the call would throw, and that is caught and logged.
            method.invoke(null, context, loginResult);
        }catch (Throwable e){
            LogUtils.logE(e.getMessage(), UploadUtils.class);

        }

    }

    public static void uploadFCMNotificationOpen(String keyword){
        try {
            Class<?> aClass = Class.forName("sdk.tfun.com.shwebview.util.FCMUtils");
            Method method = aClass.getMethod("uploadFCMNotificationOpen", String.class);
            method.invoke(null, keyword);
        }catch (Throwable e){
            LogUtils.logE(e.getMessage(), UploadUtils.class);

        }

    }

}
