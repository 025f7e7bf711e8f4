package com.jaldaria.dgame.dGameAppAndroidCore;

/**
 * Ad ids for the TTAdSdk (Pangle) account. These are placeholders; an empty id turns that ad
 * format off.
 */
public class myConfig {
    /**
     * Not final, so tests can blank an id and restore it. An empty app id makes the SDK start
     * fail.
     */
    public static String TT_APP_ID = "placeholder-app-id";
    public static String TT_BANNER_ID = "placeholder-banner-id";
    public static String TT_NATIVE_ID = "placeholder-native-id";
    public static String TT_INTERSTITIAL_ID = "placeholder-interstitial-id";
    public static String TT_FULLSCREENVIDEO_ID = "placeholder-fullscreen-video-id";
    public static String TT_REWARDED_ID = "placeholder-rewarded-id";
    public static String TT_SPLASH_ID = "placeholder-splash-id";
}
