package com.google.android.finsky.billing;

/**
 * Stand-in for the billing helper's Base64: standard Base64 with padding.
 */
public class Base64 {
    public static String encode(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
