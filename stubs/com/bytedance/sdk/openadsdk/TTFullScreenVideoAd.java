// Stand-in for the Pangle ad SDK: a full-screen video ad, a placeholder that plays a few seconds.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd extends StandIn.Video {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) { super(slot, 0xFF00695C); }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) { listener = l; }

    /**
     * Plays a fixed five-second placeholder, whatever video was loaded, with Close available from
     * the start; onAdVideoBarClick never fires here.
     */
    public void showFullScreenVideoAd(Activity activity) { show(activity); }

    @Override void shown() { listener.onAdShow(); }
    @Override void completed() { listener.onVideoComplete(); }
    @Override void skipped() { listener.onSkippedVideo(); }
    @Override void closed() { listener.onAdClose(); }
}
