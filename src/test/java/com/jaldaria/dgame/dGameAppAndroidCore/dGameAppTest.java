/*
 * Drives myPlayableTT through a launched dGameAppAndroidActivity under Robolectric and checks each
 * ad format against the com.bytedance.sdk.openadsdk classes, which answer loads and run their
 * timers on the main looper. For that reason, each step that waits on an ad runs the looper
 * itself: idle() runs what is due now, and idleFor moves the looper clock ahead for countdowns and
 * video lengths. Thread.sleep covers the real-time Timer whose message 6 makes the activity's
 * handler show the first splash. Ads are operated by clicking their buttons by text, and ShadowLog
 * counts the messages the activity logs.
 */
package com.jaldaria.dgame.dGameAppAndroidCore;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The ad jobs as the game drives them: the app launched, then the playable's calls on the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class dGameAppTest {

    private dGameAppAndroidActivity activity;
    private myPlayableTT playable;

    @Before
    public void resetStatics() {
        // Both are static and outlive the activity; each test launches the app anew.
        myPlayableTT.m_splashLayout = null;
        // A close time left over from an earlier test would otherwise carry into this test's
        // isLastVideoCloseTime checks.
        myPlayableTT.m_lastCloseVideoTime = 0;
    }

    /** Launches the app; the launch runs the main looper, and with it the SDK start. */
    private void launch() {
        activity = Robolectric.buildActivity(dGameAppAndroidActivity.class).setup().get();
        // The cast holds because onCreate always builds a myPlayableTT.
        playable = (myPlayableTT) activity.m_playable;
    }

    /** Launches the app and lets the first splash show and count down. */
    private void start() throws InterruptedException {
        launch();
        firstSplash();
    }

    /**
     * After the sleep, idle() delivers message 6 and the splash shows. Three seconds of looper
     * time then pass CSJSplashAd's 3000 ms countdown, which closes the splash.
     */
    private void firstSplash() throws InterruptedException {
        Thread.sleep(1500); // ShowSplashFirst's Timer runs on real time
        idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void idle() { shadowOf(getMainLooper()).idle(); }

    /**
     * Keeps the network that was active before going offline, so that going online again restores
     * it. Calling setOnline(true) before any setOnline(false) would set a null network and leave
     * the device offline.
     */
    private NetworkInfo network;

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    /** Presses the button with this word anywhere on screen. */
    private boolean press(String word) { return press(activity.getWindow().getDecorView(), word); }

    /**
     * Searches the view tree depth-first and clicks only the first Button whose text equals word.
     * With two ads both showing Close, the one earlier in child order is pressed. The result is
     * performClick's, which is true when the button has a click listener.
     */
    private static boolean press(View v, String word) {
        if (v instanceof Button && word.contentEquals(((Button) v).getText())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (press(((ViewGroup) v).getChildAt(i), word)) return true;
        return false;
    }

    /**
     * Counts log entries of any tag whose message equals msg exactly, so a message logged twice
     * counts 2.
     */
    private static long logged(String msg) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.equals(msg)).count();
    }

    @Test
    public void startUpLoadsRewardedVideoAndShowsFirstSplash() throws InterruptedException {
        launch();
        // TTAdSdk.start and the first loads answer with zero delay, so the looper run during
        // launch has already readied the SDK and loaded the rewarded video, type 1.
        assertTrue(TTAdSdk.isSdkReady());
        assertTrue(playable.isInterstitialAvailable(1));

        Thread.sleep(1500);
        idle();
        assertEquals(1, myPlayableTT.m_splashLayout.getChildCount());
        assertTrue(playable.m_bSplashShowing);

        // Three seconds pass CSJSplashAd's 3000 ms countdown, which detaches the splash and
        // reports its close.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, myPlayableTT.m_splashLayout.getChildCount());
        assertFalse(playable.m_bSplashShowing);
    }

    @Test
    public void bannerShowsAtBottomHidesAndStaysAwayAfterDislike() throws InterruptedException {
        start();
        assertTrue(playable.ShowBanner(true, 100));
        idle();
        RelativeLayout container = playable.mExpressContainer;
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        playable.ShowBanner(false, 100);
        assertEquals(View.GONE, container.getVisibility());

        playable.ShowBanner(true, 100);
        // Close on the banner goes to the dislike callback, as TTNativeExpressAd does when one is
        // set, and the banner is removed at once.
        assertTrue(press("Close"));
        assertEquals(0, container.getChildCount());
        // Within five minutes of that close, a new show request keeps the banner hidden and loads
        // nothing.
        playable.ShowBanner(true, 100);
        idle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());

        // Moving the close time back by 300000 ms plus 1 puts it just outside the hold, so the
        // next request loads a banner again.
        playable.m_lastCloseBannerTime -= 300001; // the five minutes are over
        playable.ShowBanner(true, 100);
        idle();
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void nativeAdLoadsAtRectangleAndShowsThere() throws InterruptedException {
        start();
        // The rectangle is given by its corners, from x 100, y 50 to 500, 250, so the view is
        // sized 400 by 200. This first call only loads the ad and leaves the view hidden.
        assertTrue(playable.ShowNative(true, 0, 100, 50, 500, 250, true));
        idle();
        View view = playable.m_pNativeView;
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(400, view.getLayoutParams().width);
        assertEquals(200, view.getLayoutParams().height);

        // The second call, made with the ad loaded, sets the top-left corner as margins and shows
        // the view.
        playable.ShowNative(true, 0, 100, 50, 500, 250, true);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(100, lp.leftMargin);
        assertEquals(50, lp.topMargin);
        assertEquals(View.VISIBLE, view.getVisibility());

        // An all-zero rectangle leaves the last placement as it was.
        playable.ShowNative(true, 0, 0, 0, 0, 0, true);
        assertEquals(100, ((FrameLayout.LayoutParams) view.getLayoutParams()).leftMargin);

        // userVisible false hides the view without removing it.
        playable.ShowNative(true, 0, 100, 50, 500, 250, false);
        assertEquals(View.GONE, view.getVisibility());

        // Hiding with bShow false detaches the view at once. The next looper run attaches the view
        // in m_pNativeView again, hidden until the next show.
        playable.ShowNative(false, 0, 100, 50, 500, 250, true);
        assertNull(view.getParent());
        idle();
        assertNotNull(playable.m_pNativeView.getParent());
        assertEquals(View.GONE, playable.m_pNativeView.getVisibility());
    }

    @Test
    public void splashOnDemandHidesNativeUntilSkipped() throws InterruptedException {
        start();
        playable.ShowNative(true, 0, 100, 50, 500, 250, true);
        idle();
        // Type 3 shows a splash on demand, and while it is up ShowNative keeps the native view
        // hidden.
        playable.ShowAdInterstitial(3);
        idle();
        assertEquals(1, myPlayableTT.m_splashLayout.getChildCount());
        playable.ShowNative(true, 0, 100, 50, 500, 250, true);
        assertEquals(View.GONE, playable.m_pNativeView.getVisibility());

        // Skip closes the splash without waiting for the countdown, after which ShowNative shows
        // the view again.
        assertTrue(press("Skip"));
        assertEquals(0, myPlayableTT.m_splashLayout.getChildCount());
        playable.ShowNative(true, 0, 100, 50, 500, 250, true);
        assertEquals(View.VISIBLE, playable.m_pNativeView.getVisibility());
    }

    @Test
    public void fullScreenVideoPausesMusicAndReportsItsClose() throws InterruptedException {
        start();
        // The full-screen video, type 0, is not loaded yet right after start; one more looper run
        // delivers its load.
        assertFalse(playable.isInterstitialAvailable(0));
        idle();
        assertTrue(playable.isInterstitialAvailable(0));

        playable.ShowAdInterstitial(0);
        assertTrue(activity.m_bMusicPaused);
        assertTrue(playable.isInterstitialShowing(0));
        playable.ShowAdInterstitial(1); // no second full-screen ad while one is up
        playable.ShowAdInterstitial(3);
        idle();
        // Neither ignored request used anything up: the rewarded video is still loaded and no
        // splash view was added.
        assertTrue(playable.isInterstitialAvailable(1));
        assertEquals(0, myPlayableTT.m_splashLayout.getChildCount());

        // Close before the video's 5000 ms reports a skip and then the close, which resumes music
        // and logs once.
        assertTrue(press("Close"));
        assertFalse(activity.m_bMusicPaused);
        assertFalse(playable.isInterstitialShowing(0));
        assertEquals(1, logged("OnInterstitialVideoClosed"));
        // isLastVideoCloseTime gives 1 within 5000 ms of the last video close, and moving the
        // close time back 5001 ms makes it 0.
        assertEquals(1, playable.isLastVideoCloseTime());
        myPlayableTT.m_lastCloseVideoTime -= 5001;
        assertEquals(0, playable.isLastVideoCloseTime());
        // The closed full-screen video is loaded again on the next looper run.
        idle();
        assertTrue(playable.isInterstitialAvailable(0));
    }

    @Test
    public void rewardedVideoVerifiesOnlyWhenWatchedToTheEnd() throws InterruptedException {
        start();
        playable.ShowAdInterstitial(1);
        assertTrue(activity.m_bMusicPaused);
        // Five seconds of looper time reach StandIn.Video's 5000 ms play length, so the video
        // counts as watched before Close.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(press("Close"));
        assertTrue(activity.m_bLastRewardVerified);
        assertFalse(activity.m_bMusicPaused);
        assertEquals(1, playable.isLastVideoCloseTime());

        idle();
        // After the reload, pressing Close at once ends the video unwatched, and the reward is not
        // verified.
        playable.ShowAdInterstitial(1);
        assertTrue(press("Close"));
        assertFalse(activity.m_bLastRewardVerified);
    }

    @Test
    public void interstitialShowsWhenRenderedAndReloadsOnDismiss() throws InterruptedException {
        start();
        // The interstitial, type 2, loads only on the looper run after start.
        assertFalse(playable.isInterstitialAvailable(2));
        idle();
        assertTrue(playable.isInterstitialAvailable(2));

        playable.ShowAdInterstitial(2);
        // Close detaches the interstitial and reports onAdDismiss. That logs the image close and
        // leaves no loaded interstitial until the next looper run reloads it.
        assertTrue(press("Close"));
        assertEquals(1, logged("OnInterstitialImageClosed"));
        assertFalse(playable.isInterstitialAvailable(2));
        idle();
        assertTrue(playable.isInterstitialAvailable(2));
    }

    @Test
    public void failedSdkStartLeavesEveryCallIdle() {
        String appId = myConfig.TT_APP_ID;
        // An empty app id makes TTAdSdk.start fail. Every later call must then return false or do
        // nothing, and no ad view or container is created.
        myConfig.TT_APP_ID = "";
        try {
            launch();
            assertFalse(TTAdSdk.isSdkReady());
            assertFalse(playable.ShowBanner(true, 100));
            assertFalse(playable.ShowNative(true, 0, 100, 50, 500, 250, true));
            assertFalse(playable.isInterstitialAvailable(3));
            playable.ShowAdInterstitial(3);
            playable.doRequestRewardedVideo();
            idle();
            assertNull(playable.mExpressContainer);
            assertNull(myPlayableTT.m_splashLayout);
            assertNull(playable.mttRewardVideoAd);
        } finally {
            // Restored in finally because the id is static and every later launch in the run reads
            // it.
            myConfig.TT_APP_ID = appId;
        }
    }

    @Test
    public void emptyIdsRequestNothing() throws InterruptedException {
        String[] kept = { myConfig.TT_BANNER_ID, myConfig.TT_NATIVE_ID, myConfig.TT_INTERSTITIAL_ID,
                myConfig.TT_FULLSCREENVIDEO_ID, myConfig.TT_REWARDED_ID, myConfig.TT_SPLASH_ID };
        // An empty id switches that format off, so no load is requested and no view is made; the
        // ids are restored in finally for later tests.
        myConfig.TT_BANNER_ID = myConfig.TT_NATIVE_ID = myConfig.TT_INTERSTITIAL_ID = "";
        myConfig.TT_FULLSCREENVIDEO_ID = myConfig.TT_REWARDED_ID = myConfig.TT_SPLASH_ID = "";
        try {
            start();
            playable.ShowBanner(true, 100);
            playable.ShowNative(true, 0, 100, 50, 500, 250, true);
            // Types 0 to 2 are the full-screen video, the rewarded video and the interstitial. The
            // splash, type 3, is checked through m_splashLayout instead.
            for (int type = 0; type < 3; type++) assertFalse(playable.isInterstitialAvailable(type));
            idle();
            assertNull(playable.mExpressContainer);
            assertNull(playable.m_pNativeView);
            assertNull(myPlayableTT.m_splashLayout);
            for (int type = 0; type < 3; type++) assertFalse(playable.isInterstitialAvailable(type));
        } finally {
            myConfig.TT_BANNER_ID = kept[0]; myConfig.TT_NATIVE_ID = kept[1]; myConfig.TT_INTERSTITIAL_ID = kept[2];
            myConfig.TT_FULLSCREENVIDEO_ID = kept[3]; myConfig.TT_REWARDED_ID = kept[4]; myConfig.TT_SPLASH_ID = kept[5];
        }
    }

    @Test
    public void loadErrorsWithoutNetworkRetryRewardedOnceAndReArmBanner() throws InterruptedException {
        // Going offline before launch makes the first loads fail with code -8.
        setOnline(false);
        launch();
        assertEquals(1, logged("reward load fail: errCode: -8, errMsg: no active network"));
        playable.ShowBanner(true, 100);
        idle();
        assertEquals(0, playable.mExpressContainer.getChildCount());
        firstSplash(); // the rewarded retry runs beside the splash, still offline
        // The rewarded load is retried once after its failure and, still offline, fails again,
        // giving two failures in all.
        assertEquals(2, logged("reward load fail: errCode: -8, errMsg: no active network"));

        setOnline(true);
        playable.ShowBanner(true, 100);
        idle();
        // Back online, the banner request still loads nothing, because the hold after its error
        // has not run out.
        assertEquals(0, playable.mExpressContainer.getChildCount());
        // The banner error came before firstSplash's 1.5 s sleep, so 1.5 s plus 9 s puts it 10.5 s
        // back, past the hold. The wait is real time because the hold is not counted on the looper
        // clock.
        Thread.sleep(9000); // the banner re-arms 10 s after its error
        idle();
        // There are still two rewarded failures: the retry runs only once, and coming back online
        // does not reload the rewarded video.
        assertEquals(2, logged("reward load fail: errCode: -8, errMsg: no active network"));
        assertFalse(playable.isInterstitialAvailable(1));
        playable.ShowBanner(true, 100);
        idle();
        assertEquals(1, playable.mExpressContainer.getChildCount());
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp-xhdpi")
    public void screenHelpersConvertAtTheDeviceDensity() {
        launch();
        // xhdpi gives a density of 2.0. So 100.3 dp is 200.6 px and 401 px is 200.5 dp, both
        // rounded to 201, and the 400 by 600 dp screen is 800 by 1200 px.
        assertEquals(201, myPlayableTT.dpi2px(activity, 100.3f));
        assertEquals(201, myPlayableTT.px2dpi(activity, 401));
        assertEquals(800, myPlayableTT.getScreenWidthInPx(activity));
        assertEquals(1200, myPlayableTT.getScreenHeightInPx(activity));

        FrameLayout parent = new FrameLayout(activity);
        View child = new View(activity);
        parent.addView(child);
        myPlayableTT.removeFromParent(child);
        assertNull(child.getParent());
        // A null view is accepted, and nothing happens.
        myPlayableTT.removeFromParent(null);
    }
}
