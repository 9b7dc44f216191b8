package com.google.android.finsky.billing;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing helper's purchase (see IabHelper): its original JSON describes it, and
 * its signature is the Base64 of that JSON's SHA-256.
 */
public class Purchase {
    private final String sku;
    private final String orderId;
    private final String originalJson;
    private final String signature;

    Purchase(String sku, String orderId, String developerPayload) {
        this.sku = sku;
        this.orderId = orderId;
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("developerPayload", developerPayload);
            originalJson = json.toString();
            // Play signs this JSON with its private RSA key; here no key is used, so a check
            // against the app's public key fails.
            signature = Base64.encode(MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes("UTF-8")));
        } catch (JSONException | NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
