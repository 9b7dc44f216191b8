package com.norviria.sdk;

/**
 * The game's ids for Google Play purchases; the game sets them before a purchase.
 */
public class F1Main {
    /**
     * Static, so every purchase in the process reads the same value.
     */
    public static String GameID;
    public static String PackageName;
}
