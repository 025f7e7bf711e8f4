// Stand-in for the Pangle ad SDK: a banner, native or interstitial express ad. Its creative is
// a placeholder view sized from the slot's express size; Close goes to the dislike callback where
// one is set, else it takes the view away.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final AdSlot slot;
    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean canInterruptVideoPlay;
    private int slideIntervalTime;

    TTNativeExpressAd(Context context, AdSlot slot, int color) {
        this.slot = slot;
        view = StandIn.creative(context, color, slot.codeId, "Close", b -> close());
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(v, getInteractionType()); });
    }

    private void close() {
        if (dislikeCallback != null) { dislikeCallback.onSelected(0, "close", false); return; }
        StandIn.detach(view);
        if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
    }

    private int px(float dp) { return (int) (dp * view.getResources().getDisplayMetrics().density); }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) { listener = l; }

    /**
     * The activity is ignored and no dislike dialog appears. Close calls onSelected straight away
     * with position 0, whereas the real SDK first lets the user pick a reason.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) { dislikeCallback = callback; }

    public void setCanInterruptVideoPlay(boolean b) { canInterruptVideoPlay = b; }

    /**
     * Stored but never read, so a banner here never rotates the way the SDK's slide interval would
     * make it.
     */
    public void setSlideIntervalTime(int ms) { slideIntervalTime = ms; }

    /** 4: a download ad. */
    public int getInteractionType() { return 4; }

    public void render() {
        if (listener != null) listener.onRenderSuccess(view, px(slot.expressWidth), px(slot.expressHeight));
    }

    public void showInteractionExpressAd(Activity activity) {
        if (view.getParent() != null) return;
        activity.addContentView(view, new FrameLayout.LayoutParams(px(slot.expressWidth), px(slot.expressHeight), Gravity.CENTER));
        if (listener != null) listener.onAdShow(view, getInteractionType());
    }

    public void destroy() { StandIn.detach(view); }
}
