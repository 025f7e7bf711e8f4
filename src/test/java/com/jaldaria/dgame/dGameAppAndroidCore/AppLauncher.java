package com.jaldaria.dgame.dGameAppAndroidCore;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The host's part, not a test: starts the app under Robolectric with the stand-in ad SDK, runs
 * its main looper through the SDK start and the first splash, and prints the app's log. The
 * surefire run leaves it out; the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws InterruptedException {
        Robolectric.buildActivity(dGameAppAndroidActivity.class).setup();
        // Runs the SDK start, which is posted with no delay, and the first ad loads.
        shadowOf(getMainLooper()).idle();
        // ShowSplashFirst's Timer runs on real time, so the looper alone cannot reach it.
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        // Covers the splash's three-second countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Only these two tags: the ad SDK's and the app's.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.tag.equals("TTAds") || item.tag.equals("dGame"))
                System.out.println(item.tag + ": " + item.msg);
    }
}
