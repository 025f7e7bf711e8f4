// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves:
// what its ads share. Answers run on the main looper; a creative is a plain placeholder view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

final class StandIn {

    static final int NO_NETWORK = -8;

    static void later(Runnable r, long delayMs) { new Handler(Looper.getMainLooper()).postDelayed(r, delayMs); }

    static boolean online(Context c) {
        NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A solid colour with the slot's code id as text and one button. */
    static FrameLayout creative(Context c, int color, String codeId, String word, View.OnClickListener onButton) {
        FrameLayout v = new FrameLayout(c);
        v.setBackgroundColor(color);
        TextView text = new TextView(c);
        text.setText(codeId);
        text.setTextColor(Color.WHITE);
        v.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button button = new Button(c);
        button.setText(word);
        button.setOnClickListener(onButton);
        v.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return v;
    }

    static void detach(View v) { if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v); }

    /** A full-screen video: shown over the activity, it plays for VIDEO_MS, then waits for Close. */
    abstract static class Video {
        static final long VIDEO_MS = 5000;
        final AdSlot slot;
        private final int color;
        private boolean complete;

        Video(AdSlot slot, int color) { this.slot = slot; this.color = color; }

        void show(Activity a) {
            complete = false;
            View view = creative(a, color, slot.codeId, "Close", b -> {
                detach((View) b.getParent());
                if (!complete) skipped();
                closed();
            });
            a.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            shown();
            later(() -> { if (view.getParent() != null) { complete = true; completed(); } }, VIDEO_MS);
        }

        abstract void shown();
        abstract void completed();
        abstract void skipped();
        abstract void closed();
    }
}
