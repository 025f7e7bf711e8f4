// Stand-in for the Pangle ad SDK: the start-up settings.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId;
    /**
     * Only appId is read here, whereas the real SDK acts on these two flags.
     */
    boolean useMediation;
    boolean supportMultiProcess;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();
        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder useMediation(boolean b) { config.useMediation = b; return this; }
        public Builder supportMultiProcess(boolean b) { config.supportMultiProcess = b; return this; }
        public TTAdConfig build() { return config; }
    }
}
