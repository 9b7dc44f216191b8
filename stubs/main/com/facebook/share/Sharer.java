package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's Sharer: only its result type is used.
 */
public interface Sharer {
    /**
     * Unlike the SDK's result, this one carries no post id.
     */
    class Result {
    }
}
