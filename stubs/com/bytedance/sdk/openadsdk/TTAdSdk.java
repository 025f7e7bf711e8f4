// Stand-in for the Pangle ad SDK: start-up. start() succeeds when init() was given an app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    public interface Callback {
        void success();
        void fail(int code, String msg);
    }

    private static TTAdConfig config;
    private static boolean ready;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) { config = adConfig; ready = false; }

    public static void start(Callback callback) {
        // Only a non-empty app id decides success here, while the real SDK can still fail to
        // start, for example on an unknown id.
        boolean hasAppId = config != null && config.appId != null && !config.appId.isEmpty();
        StandIn.later(() -> {
            if (hasAppId) { ready = true; callback.success(); }
            else callback.fail(4000, "no app id");
        }, 0);
    }

    public static boolean isSdkReady() { return ready; }

    public static TTAdManager getAdManager() { return MANAGER; }
}
