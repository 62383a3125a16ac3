package com.ixtatia.guide;

/**
 * Project specific constants for the news integration.
 */
public abstract class NewsConst {

    // user property keys
    public static final String CAR_CLASS = "Car Class";
    /**
     * Key names of user properties sent to the news service.
     */
    public static final String APP_VERSION = "App Version";
    public static final String APP_LANGUAGE = "App Language";

    // user property values
    public static final String OS = "android";

    // device properties
    public static final String TABLET = "tablet";
    /**
     * Device type values.
     */
    public static final String PHONE = "phone";
}
