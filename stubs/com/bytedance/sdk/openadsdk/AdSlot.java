// Stand-in for the Pangle ad SDK: what an ad request asks for.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

/**
 * The Builder fills one shared instance. The ads here read only codeId, adCount and the express
 * size; the real SDK uses the other fields for its request too.
 */
public class AdSlot {
    String codeId;
    boolean supportDeepLink;
    int adCount = 1;
    float expressWidth, expressHeight;
    int imageWidth, imageHeight;
    int orientation;
    MediationAdSlot mediationAdSlot;
    String userId, mediaExtra;

    public static class Builder {
        private final AdSlot slot = new AdSlot();
        public Builder setCodeId(String id) { slot.codeId = id; return this; }
        public Builder setSupportDeepLink(boolean b) { slot.supportDeepLink = b; return this; }
        public Builder setAdCount(int n) { slot.adCount = n; return this; }
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) { slot.expressWidth = widthDp; slot.expressHeight = heightDp; return this; }
        public Builder setImageAcceptedSize(int width, int height) { slot.imageWidth = width; slot.imageHeight = height; return this; }
        public Builder setOrientation(int orientation) { slot.orientation = orientation; return this; }
        public Builder setMediationAdSlot(MediationAdSlot m) { slot.mediationAdSlot = m; return this; }
        public Builder setUserID(String id) { slot.userId = id; return this; }
        public Builder setMediaExtra(String extra) { slot.mediaExtra = extra; return this; }
        public AdSlot build() { return slot; }
    }
}
