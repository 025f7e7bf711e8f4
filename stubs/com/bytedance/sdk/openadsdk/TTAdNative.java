// Stand-in for the Pangle ad SDK: loads ads. Every load answers later on the main thread: the
// error callback when there is no active network, else the ad made from the slot.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class TTAdNative {

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);
        void onSplashLoadFail(CSJAdError error);
        void onSplashRenderSuccess(CSJSplashAd ad);
        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    private final Context context;

    TTAdNative(Context context) { this.context = context; }

    /**
     * Every load here succeeds or fails only on connectivity and answers on the next looper pass.
     * The real SDK fetches from its servers and can fail with other codes, such as when no ad is
     * filled.
     */
    private void load(BiConsumer<Integer, String> onError, Runnable onLoad) {
        StandIn.later(() -> {
            if (StandIn.online(context)) onLoad.run();
            else onError.accept(StandIn.NO_NETWORK, "no active network");
        }, 0);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, int color) {
        load(listener::onError, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) ads.add(new TTNativeExpressAd(context, slot, color));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) { loadExpress(slot, listener, 0xFF1565C0); }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) { loadExpress(slot, listener, 0xFF2E7D32); }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) { loadExpress(slot, listener, 0xFF6A1B9A); }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        load(listener::onError, () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        load(listener::onError, () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    /**
     * timeoutMs is ignored here; the real loader reports a load failure once the timeout passes.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        load((code, msg) -> listener.onSplashLoadFail(new CSJAdError(code, msg)), () -> {
            CSJSplashAd ad = new CSJSplashAd(context, slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }
}
