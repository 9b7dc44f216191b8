package com.google.android.finsky.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play in-app billing, a billing service not rebuilt here. It answers unpaid:
 * setup succeeds, the inventory holds nothing, and a purchase flow ends in a failed IabResult,
 * delivered through handleActivityResult for the flow's request code. Only a test's own call to
 * payNextPurchase makes the next purchase of a SKU succeed; that purchase is then owned until
 * consumeAsync removes it.
 */
public class IabHelper {
    private static final String ACTION_PURCHASE = "com.google.android.finsky.billing.PURCHASE";
    static final int RESULT_OK = 0;
    static final int RESULT_ERROR = 1;

    /** The items the account owns, by SKU. */
    private static final Map<String, Purchase> owned = new HashMap<>();
    /** SKUs whose next purchase is paid, with the order id to give it. */
    private static final Map<String, String> paidNext = new HashMap<>();

    private int flowRequestCode = -1;
    private String flowSku;
    private String flowPayload;
    private OnIabPurchaseFinishedListener flowListener;

    /**
     * The key is ignored; the real helper checks purchase signatures against it.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the next purchase of sku is paid, under the given order id. */
    public static void payNextPurchase(String sku, String orderId) {
        paidNext.put(sku, orderId);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful"));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Answers before returning, on the calling thread; the real helper queries on a worker
        // thread.
        listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refreshed"),
                new Inventory(new HashMap<>(owned)));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (owned.remove(purchase.getSku()) != null) {
            listener.onConsumeFinished(purchase, new IabResult(RESULT_OK, "Consumed " + purchase.getSku()));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(RESULT_ERROR, "Not owned: " + purchase.getSku()));
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        flowRequestCode = requestCode;
        flowSku = sku;
        flowPayload = extraData;
        flowListener = listener;
        activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
    }

    /** Ends the purchase flow whose request code this is; false for any other code. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (flowListener == null || requestCode != flowRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = flowListener;
        flowListener = null;
        String orderId = resultCode == Activity.RESULT_OK ? paidNext.remove(flowSku) : null;
        if (orderId == null) {
            listener.onIabPurchaseFinished(new IabResult(RESULT_ERROR, "Purchase of " + flowSku + " not paid"), null);
        } else {
            Purchase purchase = new Purchase(flowSku, orderId, flowPayload);
            owned.put(flowSku, purchase);
            listener.onIabPurchaseFinished(new IabResult(RESULT_OK, "Purchase successful"), purchase);
        }
        return true;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
