// Stand-in for the Pangle ad SDK: a splash ad, a placeholder that counts down a few seconds.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CSJSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    static final long COUNTDOWN_MS = 3000;
    static final int CLOSE_SKIP = 1, CLOSE_COUNTDOWN = 2;

    private final View view;
    private SplashAdListener listener;

    CSJSplashAd(Context context, AdSlot slot) {
        view = StandIn.creative(context, 0xFFBF360C, slot.codeId, "Skip", b -> close(CLOSE_SKIP));
        // A click here only reports onSplashAdClick; the real splash ad also opens its landing
        // page.
        view.setOnClickListener(v -> { if (listener != null) listener.onSplashAdClick(this); });
    }

    public void setSplashAdListener(SplashAdListener l) { listener = l; }

    public View getSplashView() { return view; }

    public void showSplashView(ViewGroup container) {
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onSplashAdShow(this);
        StandIn.later(() -> close(CLOSE_COUNTDOWN), COUNTDOWN_MS);
    }

    private void close(int closeType) {
        if (view.getParent() == null) return;
        StandIn.detach(view);
        if (listener != null) listener.onSplashAdClose(this, closeType);
    }
}
