package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Stand-in for the Facebook SDK's event logger, an ads service not rebuilt here: each event is
 * written to the log under the tag "AppEventsLogger".
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i(TAG, packageName + " purchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode());
    }

    public void logEvent(String eventName) {
        Log.i(TAG, packageName + " event " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, packageName + " event " + eventName + " " + parameters);
    }
}
