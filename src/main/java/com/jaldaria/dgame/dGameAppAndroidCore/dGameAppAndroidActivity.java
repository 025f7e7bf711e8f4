package com.jaldaria.dgame.dGameAppAndroidCore;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * The app's start. The game engine that would run behind this activity is not part of the
 * project, so the ad layer's calls into the game end here: they keep their state and log it.
 */
public class dGameAppAndroidActivity extends Activity {

    /**
     * The log tag that AppLauncher prints, with the ad SDK's tag.
     */
    private static final String TAG = "dGame";

    /**
     * Set in onCreate, so each new activity replaces the one before.
     */
    public static dGameAppAndroidActivity Instance;

    /** The ad layer, for the game's calls. */
    public myPlayable m_playable;
    public Handler m_showRewardedHandler;
    public boolean m_bMusicPaused;
    public boolean m_bLastRewardVerified;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Instance = this;
        // The ad layer is built and given the activity before the handler below exists, so message
        // 6 always finds it.
        m_playable = new myPlayableTT();
        m_playable.Init(this);
        // Message 6, sent by myPlayableTT.ShowSplashFirst, shows the first splash.
        m_showRewardedHandler = new Handler(Looper.getMainLooper()) { @Override public void handleMessage(Message msg) {
            // Every other message is ignored; type 3 is the splash, as the tests drive it.
            if( msg.what == 6 ) m_playable.ShowAdInterstitial(3); } };
    }

    public void PauseMusic() { m_bMusicPaused = true; Log.i(TAG, "PauseMusic"); }
    public void ResumeMusic() { m_bMusicPaused = false; Log.i(TAG, "ResumeMusic"); }
    /**
     * Only the latest answer is kept; the next rewarded close overwrites it.
     */
    public void OnRewardedVerify(boolean verified) { m_bLastRewardVerified = verified; Log.i(TAG, "OnRewardedVerify " + verified); }
    public void OnInterstitialImageClosed() { Log.i(TAG, "OnInterstitialImageClosed"); }
    public void OnInterstitialVideoClosed() { Log.i(TAG, "OnInterstitialVideoClosed"); }
}
