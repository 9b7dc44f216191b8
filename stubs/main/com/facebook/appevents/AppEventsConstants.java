package com.facebook.appevents;

/**
 * Stand-in for the Facebook SDK's event names.
 */
public class AppEventsConstants {
    /**
     * The SDK's own values for these names differ.
     */
    public static final String EVENT_NAME_COMPLETED_REGISTRATION = "completed_registration";
    public static final String EVENT_PARAM_REGISTRATION_METHOD = "registration_method";
}
