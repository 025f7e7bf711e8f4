/*
 * Shows ads from the TT ad SDK for a game activity: splash, banner, native express views,
 * full-screen video, rewarded video and express interstitials. Init starts the SDK, and its
 * success callback sets m_bSDKInited; until then every Show and availability method returns early.
 * Each ad kind has a request method that loads into a field, and a show path that consumes that
 * field and requests a replacement. Loads are throttled by per-kind timestamps that are cleared on
 * success. Close and reward events go back to dGameAppAndroidActivity.Instance, and the flags
 * m_bShowing and m_bSplashShowing decide whether the native view may be visible.
 */
package com.jaldaria.dgame.dGameAppAndroidCore;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends myPlayable and overrides its ad entry points. Several fields used here, such as
 * m_activity and m_bShowBannerAd, come from the base class.
 */
public class myPlayableTT extends myPlayable {

    /**
     * Static, so the splash container is created and attached once and is then reused by every
     * later ShowSplash call, even from another instance.
     */
    protected static FrameLayout m_splashLayout = null;
    private static final String TAG = "TTAds";

    protected RelativeLayout mExpressContainer;
    /**
     * Shared by the full-screen and rewarded paths. It is set when either ad is shown and cleared
     * only in their onAdClose callbacks, so only one of them can be on screen at a time.
     */
    protected boolean m_bShowing = false;
    protected boolean m_bInterstitialReady = false;
    /**
     * Set to true to let the next ShowBanner(true) issue a banner request. It is set by SDK start
     * success, by a load or render failure after a 10 second delay, and by a dislike selection.
     */
    protected boolean m_bBannerNeedRetryRequest = false;
    protected View m_pNativeView;
    protected int m_nNativeWidth;
    protected int m_nNativeHeight;
    protected boolean m_bNativeShowed;
    protected boolean m_bSDKInited;
    protected boolean m_bNeedRequestRewardedVideo;
    protected TTNativeExpressAd mTTAd;
    protected TTNativeExpressAd mttInteractionAd;
    protected TTRewardVideoAd mttRewardVideoAd;
    protected TTFullScreenVideoAd mttFullVideoAd;
    protected TTAdNative mTTSplashAd;
    protected boolean m_bRewardedVideoVerify;
    protected boolean m_bNativeAdloaded;
    protected boolean m_bSplashShowing = false;
    /**
     * Starts at 2 and is decremented only while above 1, so a rewarded load failure gets at most
     * one automatic retry for the life of the instance.
     */
    protected int m_nRVRetryCount = 2;
    /**
     * Time of the last request still in flight for each ad kind, in milliseconds. A value of 0
     * means no request is pending, so the 10 second throttle does not apply.
     */
    protected long m_nRequestFullScreenTime;
    protected long m_nRequestInterstitialTime;
    protected long m_nRequestRewardedTime;
    protected long m_lastCloseBannerTime;
    /**
     * Static and public, so one close timestamp is shared by all instances. isLastVideoCloseTime
     * reads it.
     */
    public static long m_lastCloseVideoTime;

    // Retries every second until the SDK and the activity handler are ready
    public void ShowSplashFirst()
    {
        // Handler() with no Looper argument binds to the calling thread, so ShowSplashFirst must
        // run on a thread with a Looper. The recursive call schedules another 1 second wait on
        // that same thread. Once ready, message what=6 goes to the activity's handler.
        Handler h = new Handler() { @Override public void handleMessage(Message msg) {
            if( !m_bSDKInited || dGameAppAndroidActivity.Instance.m_showRewardedHandler == null ) { ShowSplashFirst(); }
            else { Message msg2 = new Message(); msg2.what = 6; dGameAppAndroidActivity.Instance.m_showRewardedHandler.sendMessage(msg2); }
            super.handleMessage(msg); } };
        // The timer fires on its own background thread. h2 brings the event back to the handler
        // thread, and h then does the readiness check there.
        Handler h2 = new Handler() { @Override public void handleMessage(Message msg) {
            h.sendEmptyMessage(0); super.handleMessage(msg); } };
        Timer timer = new Timer();
        // The timer cancels itself after its single run, so each wait cycle leaves no timer thread
        // behind.
        timer.schedule(new TimerTask() {@Override public void run() { h2.sendMessage(new Message()); timer.cancel(); } }, 1000);
    }

    @Override
    public void Init(Activity a)
    {
        // The base Init runs first, before any ad request here uses m_activity.
        super.Init(a);

        // supportMultiProcess is enabled and mediation is turned off. The app id comes from
        // myConfig.
        TTAdSdk.init(a, new TTAdConfig.Builder().appId( myConfig.TT_APP_ID ).useMediation(false).supportMultiProcess(true).build() );
        TTAdSdk.start(new TTAdSdk.Callback() {
            // Runs only on successful start. It unlocks the gated methods, arms the first banner
            // request, begins waiting to show the splash, and preloads a rewarded video. If start
            // fails, only a log entry is written, and m_bSDKInited stays false for good.
            @Override public void success() { m_bSDKInited = true; Log.i(TAG, "success: "+TTAdSdk.isSdkReady());
                m_bBannerNeedRetryRequest = true;
                ShowSplashFirst();
                requestRewardedVideo();
            }
            @Override public void fail(int code, String msg) { Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
            } });
    }

    @Override
    public void doRequestRewardedVideo()
    {
        // Before init, this only records m_bNeedRequestRewardedVideo. The start success callback
        // already requests a rewarded video on its own.
        if( m_bSDKInited )
            requestRewardedVideo();
        else
            m_bNeedRequestRewardedVideo = true;
    }

    /**
     * True for 5 minutes (300000 ms) after a dislike closed the banner. For example, a close at
     * t=1,000,000 suppresses it until t=1,300,000. A value of 0 means no close has happened.
     */
    public boolean isInForceCloseBannerTime(){ long t = System.currentTimeMillis();
        return m_lastCloseBannerTime > 0 && t < m_lastCloseBannerTime + 300000;
    }

    @Override
    public boolean ShowBanner(boolean bShow,int height)
    {
        if( !m_bSDKInited )
            return false;

        Log.i(TAG, "show banner "+bShow);

        // The retry flag is cleared before the request, so repeated ShowBanner(true) calls do not
        // start duplicate loads. A later failure or dislike arms it again.
        if( bShow && !isInForceCloseBannerTime() && m_bBannerNeedRetryRequest) { m_bBannerNeedRetryRequest = false; requestBanner(); }

        m_bShowBannerAd = bShow;
        // The container exists only after the first requestBanner. The same visibility rule is
        // applied again in onRenderSuccess for banners that finish rendering later.
        if( mExpressContainer != null )
            mExpressContainer.setVisibility( !m_bShowBannerAd || isInForceCloseBannerTime() ? View.GONE : View.VISIBLE );

        return true;
    }

    @Override
    public boolean ShowNative(boolean bShow,int height,float x,float y,float w,float h,boolean userVisible)
    {
        if( !m_bSDKInited )
            return false;

        // w and h are the right and bottom edges, not sizes. For example, x=100 and w=500 give a
        // width of 400 px.
        int nativeWidth = (int)(w-x);
        int nativeHeight = (int)(h-y);

        // Reloading happens only when the shown state changes. Repeated calls in the same state
        // only reposition the view and update its visibility.
        if( m_bNativeShowed != bShow )
        {
            Log.i(TAG,"native "+bShow+" "+userVisible);
            m_bNativeShowed = bShow;

            // On becoming shown, a new ad is loaded only if the size is positive and differs from
            // the cached one. The same size keeps the current view.
            if( m_bNativeShowed && nativeWidth > 0 && nativeHeight > 0 &&
                (m_nNativeWidth != nativeWidth || m_nNativeHeight != nativeHeight ))
            {
                m_nNativeWidth = nativeWidth;
                m_nNativeHeight = nativeHeight;
                loadNativeAd( m_nNativeWidth,m_nNativeHeight);
            }
            else if( !m_bNativeShowed )
            {
                // On becoming hidden, a fresh ad is loaded at the last known size. The next show
                // then gets a new ad while the old view is dropped.
                if( m_nNativeWidth > 0 && m_nNativeHeight > 0 )
                    loadNativeAd( m_nNativeWidth,m_nNativeHeight);
            }
        }

        if( m_bNativeShowed )
        {
            // A zero or negative area skips repositioning but still returns true.
            if( nativeWidth <= 0 || nativeHeight <= 0 )
                return true;
            if( m_pNativeView != null )
            {
                // The cast works because the view was attached with FrameLayout.LayoutParams in
                // onRenderSuccess. New params are built only when the margins moved, and they use
                // the current size.
                if( ((FrameLayout.LayoutParams)m_pNativeView.getLayoutParams()).leftMargin != (int)x ||
                    ((FrameLayout.LayoutParams)m_pNativeView.getLayoutParams()).topMargin != (int)y )
                {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(nativeWidth, nativeHeight);
                    params.leftMargin = (int) x; params.topMargin = (int) y;
                    m_pNativeView.setLayoutParams(params);
                }
            }
        }

        // Hidden while not requested, while not user-visible, while a splash is on screen, or
        // while a full-screen or rewarded video is showing.
        if( m_pNativeView != null )
            m_pNativeView.setVisibility( !m_bNativeShowed || !userVisible || m_bSplashShowing || m_bShowing ? View.GONE : View.VISIBLE );

        return true;
    }
    protected void loadNativeAd(int nativeWidth, int nativeHeight)
    {
        Log.i(TAG, "loadNativeAd "+nativeWidth+" "+nativeHeight);

        // An empty native unit id turns native loading into a no-op.
        if( myConfig.TT_NATIVE_ID.length() == 0 )
            return;

        // The old view is detached and dropped first, so it disappears even if the new load fails.
        if( m_pNativeView != null )
        {
            if( m_pNativeView.getParent() != null )
                ((ViewGroup)m_pNativeView.getParent()).removeView( m_pNativeView );
            m_pNativeView = null;
        }

        // The express size goes to the slot in dp, converted from pixels. For example, at density
        // 3, 900 px becomes (int)(300 + 0.5) = 300.
        int mDPIWidth = px2dpi(m_activity, nativeWidth);
        int mDPIHeight = px2dpi(m_activity, nativeHeight);

        Log.i(TAG,"requestNative "+myConfig.TT_NATIVE_ID+" "+mDPIWidth+" "+mDPIHeight);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(myConfig.TT_NATIVE_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(mDPIWidth,mDPIHeight)
                .setImageAcceptedSize(640,320)
                .build();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(m_activity);
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override  public void onError(int code, String message) { Log.i(TAG, "loadExpressDrawFeedAd load error : " + code + ", " + message); }
            // Every ad returned is rendered. Each successful render replaces m_pNativeView, and
            // setAdCount(1) asks for a single ad.
            @Override  public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) { if (ads == null || ads.size() == 0) return;
                for (TTNativeExpressAd ad: ads) {
                    ad.setCanInterruptVideoPlay(true);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override public void onAdClicked(View view, int type) { }
                        @Override public void onAdShow(View view, int type) { }
                        @Override public void onRenderFail(View view, String msg, int code) { }
                        // The rendered view is attached hidden at its rendered size. ShowNative
                        // alone decides its visibility and position.
                        @Override public void onRenderSuccess(View view, float width, float height) {
                            Log.i(TAG, "onNativeExpressAdLoad onRenderSuccess");
                            m_pNativeView = view;
                            if (m_pNativeView != null) {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) height);
                                m_activity.addContentView(m_pNativeView, params);
                            }
                            m_pNativeView.setVisibility(View.GONE);
                        }
                    });
                    // The view is delivered only after render, through onRenderSuccess, and not by
                    // the load callback.
                    ad.render();
                }
            }
        });

    }

    @Override
    public void ShowAdInterstitial(int adType)
    {
        if( !m_bSDKInited )
            return;
        if( m_bShowing )
            return;
        // adType picks the format: 0 is full-screen video, 1 is rewarded video, 2 is an express
        // interstitial and 3 is a splash. Other values do nothing.
        if( adType == 0 )
        {
            if( mttFullVideoAd != null )
            {
                // m_bShowing is set before showing so overlapping calls are rejected. Music is
                // paused here and resumed in the ad's onAdClose.
                m_bShowing = true;
                dGameAppAndroidActivity.Instance.PauseMusic();
                mttFullVideoAd.showFullScreenVideoAd( m_activity );
                // A loaded ad object is shown once and then dropped. The replacement request below
                // runs whether or not an ad was ready, and is throttled unless the last load
                // succeeded.
                mttFullVideoAd = null;
            }
            requestFullscreenVideo();
        }
        else if( adType == 1 )
        {
            if(m_bShowing)
                return;

            if( mttRewardVideoAd != null )
            {
                m_bShowing = true;
                dGameAppAndroidActivity.Instance.PauseMusic();
                mttRewardVideoAd.showRewardVideoAd(m_activity);
                mttRewardVideoAd = null;
            }
            requestRewardedVideo();
        }
        else if( adType == 2 )
        {
            // The interstitial is shown only after its render succeeded. This path neither sets
            // m_bShowing nor pauses music, and the ad's onAdDismiss triggers the reload.
            if( m_bInterstitialReady && mttInteractionAd != null )
                mttInteractionAd.showInteractionExpressAd( m_activity );
        }
        else if( adType == 3 )
        {
            ShowSplash();
        }
    }

    @Override
    public int isLastVideoCloseTime(){ long t = System.currentTimeMillis();
        // Returns 1 for 5 seconds (5000 ms) after any full-screen or rewarded video closed, and 0
        // otherwise or if none has closed.
        if( m_lastCloseVideoTime != 0 && t < m_lastCloseVideoTime + 5000 )
            return 1;
        return 0;
    }

    public void ShowSplash()
    {
        // An empty splash unit id makes the call a no-op.
        if( myConfig.TT_SPLASH_ID.length() == 0 )
            return;
        if( m_splashLayout == null )
        {
            // A full-screen FrameLayout is layered over the activity content. It stays attached
            // after a splash closes and is only emptied.
            FrameLayout frameLayout = new FrameLayout( m_activity );
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            flp.setMargins(0,0,0,0);
            m_activity.addContentView(frameLayout,flp);
            m_splashLayout = frameLayout;
        }

        TTAdNative.CSJSplashAdListener splashAdListener = new TTAdNative.CSJSplashAdListener() { @Override
        public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) { Log.d(TAG, "splash load success"); }
            @Override public void onSplashLoadFail(CSJAdError csjAdError) { Log.d(TAG, "splash load fail, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg()); }
            @Override public void onSplashRenderSuccess(CSJSplashAd splashAd) { Log.d(TAG, "splash render success");

                // The show and close listener is attached before showSplashView, so the show
                // callback is not missed.
                splashAd.setSplashAdListener( new CSJSplashAd.SplashAdListener() {
                    // m_bSplashShowing keeps ShowNative from making the native view visible over
                    // the splash.
                    @Override public void onSplashAdShow(CSJSplashAd csjSplashAd) { Log.d(TAG, "splash show"); m_bSplashShowing = true; }
                    @Override public void onSplashAdClick(CSJSplashAd csjSplashAd) { Log.d(TAG, "splash click"); }
                    // Only the splash view is removed. The shared layout remains for the next
                    // splash.
                    @Override public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeCode) { Log.d(TAG, "splash close"); m_splashLayout.removeAllViews(); m_bSplashShowing = false; }
                }); if (splashAd.getSplashView() != null) { splashAd.showSplashView(m_splashLayout); } }
            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError csjAdError) { Log.d(TAG, "splash render fail, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg()); } };
        Log.i(TAG,"ShowSplash "+myConfig.TT_SPLASH_ID);

        DisplayMetrics mDisplayMetrics = new DisplayMetrics(); m_activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // The splash image size requested is the full screen size in pixels.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(myConfig.TT_SPLASH_ID).setImageAcceptedSize(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels).build();
        // The splash is loaded on every call and shown as soon as it renders. Nothing is cached,
        // which is why isInterstitialAvailable reports type 3 as always available.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(m_activity); mTTAdNative.loadSplashAd(adSlot, splashAdListener, 3500);
    }

    public static void removeFromParent(View v)
    {
        // A null view or a parent that is not a ViewGroup is ignored.
        if( v == null ) return; ViewParent vp = v.getParent(); if( vp instanceof ViewGroup ) ((ViewGroup)vp).removeView( v );
    }
    /**
     * Reads the screen size through the application context's resources, in pixels.
     */
    public static int getScreenWidthInPx(Context context) { return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels; }
    public static int getScreenHeightInPx(Context context) { return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels; }

    @Override
    public boolean isInterstitialAvailable(int adType)
    {
        if( !m_bSDKInited )
            return false;

        // When no ad is cached, this starts a throttled load and returns false, so polling for
        // availability also preloads.
        if( adType == 0 )
        {
            if( mttFullVideoAd != null )
                return true;
            requestFullscreenVideo();
        }
        else if( adType == 1 )
        {
            if( mttRewardVideoAd != null )
                return true;
            requestRewardedVideo();
        }
        else if( adType == 2 )
        {
            if( m_bInterstitialReady && mttInteractionAd != null )
                return true;
            requestInterstitial();
        }
        else if( adType == 3 )
        {
            // A splash is always reported available because ShowSplash loads it on demand.
            return true;
        }

        return false;
    }

    @Override
    public boolean isInterstitialShowing(int adType)
    {
        // adType is ignored. The one shared flag covers both full-screen and rewarded videos.
        return m_bShowing;
    }

    protected void requestRewardedVideo() {
        if( myConfig.TT_REWARDED_ID.length() == 0 )
            return;

        long t = System.currentTimeMillis();
        // A 10 second throttle. For example, a request at t=50,000 blocks further requests until
        // t=60,000 unless a success or the retry resets the timestamp to 0.
        if( m_nRequestRewardedTime > 0 && t < m_nRequestRewardedTime+1000*10 ) return;
        m_nRequestRewardedTime = t;

        Log.i(TAG,"requestingRewardedVideo "+myConfig.TT_REWARDED_ID);

        TTAdNative.RewardVideoAdListener mTTAdListener = new TTAdNative.RewardVideoAdListener() {
            @Override public void onError(int i, String s) {
                Log.i(TAG, "reward load fail: errCode: " + i + ", errMsg: " + s);
                // The retry resets the timestamp so the throttle does not block it, and it runs 1
                // second later through a Handler created in this callback.
                if( m_nRVRetryCount > 1 ) { m_nRVRetryCount--;
                    Handler h = new Handler() { @Override public void handleMessage(Message msg) {
                        m_nRequestRewardedTime = 0; requestRewardedVideo(); super.handleMessage(msg); } };
                    new Timer().schedule(new TimerTask() {@Override public void run() { h.sendMessage(new Message()); } }, 1000); } }
            // The load callback and the cached callback below both store the ad and attach the
            // reward listener. Whichever arrives later overwrites the field with its ad.
            @Override public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(TAG,"reward load success");
                mttRewardVideoAd = ad;
                m_nRequestRewardedTime = 0;

                // It must follow the assignment, because SetRewardCallback works on
                // mttRewardVideoAd.
                SetRewardCallback();
            }
            @Override public void onRewardVideoCached() { Log.i(TAG,"reward cached success"); }
            @Override public void onRewardVideoCached(TTRewardVideoAd ad) { Log.i(TAG,"reward cached success 2");
                mttRewardVideoAd = ad;
                m_nRequestRewardedTime = 0;

                SetRewardCallback();
            }
        };

        // 创建广告槽位，设置广告相关的参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(myConfig.TT_REWARDED_ID)
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setRewardName("rewardName")
                        .setRewardAmount(100)
                        .build())
                .build();

        // 创建TTAdNative对象，用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(m_activity);

        // 调用广告请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, mTTAdListener);
    }
    /**
     * Attaches the show, close and reward listener to the current mttRewardVideoAd. That field
     * must be non-null when this is called.
     */
    private void SetRewardCallback()
    {
        mttRewardVideoAd.setRewardAdInteractionListener( new TTRewardVideoAd.RewardAdInteractionListener() {
            // The reward flag starts each showing as false. Either a passed verify callback or a
            // click on the bar makes it true.
            @Override public void onAdShow() { Log.i(TAG,"rewardVideoAd show"); m_bRewardedVideoVerify = false; }
            @Override public void onAdVideoBarClick() { Log.i(TAG,"rewardVideoAd bar click"); m_bRewardedVideoVerify = true; }
            // On close, the show flag is cleared and music resumed. The close time is recorded for
            // isLastVideoCloseTime, and the activity is told whether the reward was earned.
            @Override public void onAdClose() { m_bShowing = false; dGameAppAndroidActivity.Instance.ResumeMusic();
                m_lastCloseVideoTime = System.currentTimeMillis(); dGameAppAndroidActivity.Instance.OnRewardedVerify(m_bRewardedVideoVerify);
                // The flag is reset after reporting, so the next showing starts unrewarded even if
                // onAdShow is not called.
                if( m_bRewardedVideoVerify ) { m_bRewardedVideoVerify = false;
                } Log.i(TAG,"rewardVideoAd close");
            }
            @Override public void onVideoComplete() { Log.i(TAG,"rewardVideoAd complete");
            }
            @Override public void onVideoError() { Log.i(TAG,"rewardVideoAd error"); }
            @Override public void onRewardArrived(boolean b, int i, Bundle bundle) { Log.i(TAG,"rewardVideoAd onRewardArrived");
            }
            @Override public void onSkippedVideo() { Log.i(TAG,"rewardVideoAd skipped"); }
            @Override public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                // Only a verify result of true grants the reward. A false result leaves the flag
                // as it was.
                Log.i(TAG,"verify:"+b+" amount:"+i+" name:"+s); if( b ) m_bRewardedVideoVerify = true;
                UploadATAdInfo(myConfig.TT_REWARDED_ID, "RewardedVideo");
            } } );
    }
    protected static void UploadATAdInfo(String contentId, String type) {
    }
    protected void requestInterstitial()
    {
        if( myConfig.TT_INTERSTITIAL_ID.length() == 0 )
            return;

        long t = System.currentTimeMillis();
        // The same 10 second throttle as the other loaders, cleared on a successful load.
        if( m_nRequestInterstitialTime > 0 && t < m_nRequestInterstitialTime+1000*10 ) return;
        m_nRequestInterstitialTime = t;

        if( mttInteractionAd != null )
        {
            // The previous ad is destroyed and the ready flag cleared before loading, so type 2
            // never shows a stale ad while the new one loads.
            mttInteractionAd.destroy();
            mttInteractionAd = null;
            m_bInterstitialReady = false;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(myConfig.TT_INTERSTITIAL_ID)
                .setImageAcceptedSize(600,400)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(600,400)
                .setAdCount(1)
                .setUserID("user123")
                .setOrientation(m_activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ?
                        TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)
                .setMediaExtra("media_extra")
                .build();

        Log.i(TAG,"requestInterstitial "+myConfig.TT_INTERSTITIAL_ID);

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(m_activity);
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener(){
            @Override public void onError(int code, String message) { Log.i(TAG, "requestInterstitial error code: " + code +"  message: " + message);
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list)
            {
                if( list == null || list.size()==0 ) return;

                TTNativeExpressAd ad = list.get(0);
                Log.i(TAG, "InteractionExpressAd onNativeExpressAdLoad");
                mttInteractionAd = ad;
                // The timestamp is cleared on load, so the reload after onAdDismiss is not
                // throttled.
                m_nRequestInterstitialTime = 0;
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        Log.i(TAG, "InteractionExpressAd广告关闭");
                        // The next interstitial is requested before the activity is told this one
                        // closed.
                        requestInterstitial();
                        dGameAppAndroidActivity.Instance.OnInterstitialImageClosed();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i(TAG, "InteractionExpressAd广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i(TAG, "InteractionExpressAd广告展示");
                    }


                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.i("InteractionExpressAd ","render fail:"+msg+" "+code);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.i(TAG, "InteractionExpressAd渲染成功");
                        // Readiness comes from the render result, not from the load. A failed
                        // render leaves the interstitial unavailable until the next request.
                        m_bInterstitialReady = true;
                    }
                });
                //调用render方法开始渲染广告
                ad.render();
            }
        });
    }
    protected void requestFullscreenVideo()
    {
        if( myConfig.TT_FULLSCREENVIDEO_ID.length() == 0 )
            return;

        long t = System.currentTimeMillis();
        // A 10 second throttle, reset to 0 when an ad loads so the replacement request after
        // showing goes out at once.
        if( m_nRequestFullScreenTime > 0 && t < m_nRequestFullScreenTime+1000*10 ) return;
        m_nRequestFullScreenTime = t;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(myConfig.TT_FULLSCREENVIDEO_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(m_activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ?
                        TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)//期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();

        Log.i(TAG,"requestFullscreenVideo "+myConfig.TT_FULLSCREENVIDEO_ID);

        //创建全屏视频广告加载回调
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(m_activity);
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override public void onError(int code, String message) { Log.i(TAG,"requestFullscreenVideo error " + message); }
            @Override public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.i(TAG,"FullVideoAd loaded");
                mttFullVideoAd = ad;
                m_nRequestFullScreenTime = 0;
                // The interaction listener is attached at load time, so the show path only needs
                // to call showFullScreenVideoAd.
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override public void onAdShow() { Log.i(TAG,"FullVideoAd show");
                    }
                    @Override public void onAdVideoBarClick() { Log.i(TAG,"FullVideoAd bar click"); }
                    // Clears the shared show flag, resumes music and records the close time before
                    // notifying the activity.
                    @Override public void onAdClose() { m_bShowing = false; dGameAppAndroidActivity.Instance.ResumeMusic(); Log.i(TAG,"FullVideoAd close");
                        m_lastCloseVideoTime = System.currentTimeMillis(); UploadATAdInfo(myConfig.TT_FULLSCREENVIDEO_ID, "Interstitial");
                        dGameAppAndroidActivity.Instance.OnInterstitialVideoClosed();
                    }
                    @Override public void onVideoComplete() { Log.i(TAG,"FullVideoAd complete"); }
                    @Override public void onSkippedVideo() { Log.i(TAG,"FullVideoAd skipped"); } });
            }
            @Override public void onFullScreenVideoCached(TTFullScreenVideoAd ad) { Log.i(TAG,"FullVideoAd video cached"); }
            @Override public void onFullScreenVideoCached() { Log.i(TAG,"FullVideoAd video cached"); }
        });
    }
    protected void requestNative()
    {
    }

    /**
     * Adding 0.5 before truncation rounds positive results to the nearest whole number. For
     * example, 100 dp at density 2.625 gives 262.5 + 0.5 = 263 px.
     */
    public static int dpi2px(Context context, float dpValue) { final float scale = context.getResources().getDisplayMetrics().density; return (int) (dpValue * scale + 0.5f); }
    public static int px2dpi(Context context, float pxValue) { final float scale = context.getResources().getDisplayMetrics().density; return (int) (pxValue / scale + 0.5f); }

    /**
     * Callers reach this only through ShowBanner when the retry flag is armed. On its own failure
     * it arms that flag again rather than retrying.
     */
    protected void requestBanner() {
        if( myConfig.TT_BANNER_ID.length() == 0 )
            return;

        // The old banner is destroyed before a new one is requested, so only one banner ad object
        // is held.
        if( mTTAd != null )
        {
            mTTAd.destroy();
            mTTAd = null;
        }
        // The full-screen RelativeLayout is created once. Later banners reuse it, and each banner
        // is aligned to its bottom edge.
        if( mExpressContainer == null )
        {
            mExpressContainer = new RelativeLayout(m_activity);
            RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            flp.setMargins(0,0,0,0);
            m_activity.addContentView(mExpressContainer,flp);
        }

        DisplayMetrics dm = new DisplayMetrics(); m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(myConfig.TT_BANNER_ID) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(dm.widthPixels, 0)
                .build();

        Log.i(TAG,"requestBanner "+myConfig.TT_BANNER_ID);

        //请求广告，加载到广告后渲染
        mExpressContainer.removeAllViews();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(m_activity);
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener(){
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "banner load error : " + code + ", " + message);
                // After 10 seconds the retry flag is armed. No request is made until
                // ShowBanner(true) is called again.
                mExpressContainer.removeAllViews();
                Handler h = new Handler() { @Override public void handleMessage(Message msg) {
                    m_bBannerNeedRetryRequest = true;
                    super.handleMessage(msg); } };
                new Timer().schedule(new TimerTask() {@Override public void run() { h.sendMessage(new Message()); } }, 1000*10);
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                //banner广告请求成功
                if (list == null || list.size() == 0)
                    return;
                mExpressContainer.removeAllViews();
                mTTAd = list.get(0);
                // Rotation interval of 30 seconds, in milliseconds.
                mTTAd.setSlideIntervalTime(30*1000);//设置轮播间隔 ms
                // The listener is bound before render so the render result callbacks are received.
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }
    /**
     * Binds render and dislike handling for a banner ad. Every render outcome either places the
     * view or arms a later retry.
     */
    private void bindAdListener(TTNativeExpressAd ad)
    {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override public void onAdClicked(View view, int type) { Log.i(TAG, "banner广告被点击"); }
            @Override public void onAdShow(View view, int type) {
                Log.i(TAG, "banner广告展示");
            }
            // A render failure is handled like a load failure: the retry flag is armed after 10
            // seconds.
            @Override public void onRenderFail(View view, String msg, int code) { Log.i(TAG,"banner onRenderFail "+msg+" code:"+code);
                Handler h = new Handler() { @Override public void handleMessage(Message msg) {
                    m_bBannerNeedRetryRequest = true;
                    super.handleMessage(msg); } };
                new Timer().schedule(new TimerTask() {@Override public void run() { h.sendMessage(new Message()); } }, 1000*10);
            }
            @Override public void onRenderSuccess(View view, float width, float height) {
                Log.i(TAG, "banner渲染成功");
                mExpressContainer.removeAllViews();
                // The banner spans the width and wraps its height at the bottom of the overlay
                // container.
                RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT); flp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); flp.setMargins(0,0,0,0);
                mExpressContainer.addView(view,flp);
                // It may finish after ShowBanner(false) or during the dislike window, so the same
                // visibility rule is applied again here.
                mExpressContainer.setVisibility( !m_bShowBannerAd || isInForceCloseBannerTime() ? View.GONE : View.VISIBLE );
            }
        });

        int interactionType = ad.getInteractionType();
        // Only ads whose interaction type equals 4 get the dislike callback. Others return here.
        if( interactionType != 4 ) return;

        ad.setDislikeCallback(m_activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override public void onShow() {
            }
            @Override public void onSelected(int position, String value, boolean enforce) { Log.i(TAG,"Dislike onSelected "+value);
                // The banner is removed and the 5 minute suppression window starts. The retry flag
                // is armed, but ShowBanner skips the request until the window has passed.
                mExpressContainer.removeAllViews(); m_lastCloseBannerTime = System.currentTimeMillis(); m_bBannerNeedRetryRequest = true;
           }
           @Override public void onCancel() { Log.i(TAG,"Dislike onCancel"); }
       });
    }
}
