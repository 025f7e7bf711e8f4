/*
 * Declares the ad calls a game makes, each left abstract for a subclass to serve. Init only keeps
 * the activity in m_activity for subclasses, and dGameAppAndroidActivity calls it right after
 * building myPlayableTT.
 */
package com.jaldaria.dgame.dGameAppAndroidCore;

import android.app.Activity;

/**
 * The game's ad interface: the calls a game makes, whichever ad network serves them.
 */
public abstract class myPlayable {

    protected Activity m_activity;
    protected boolean m_bShowBannerAd;

    public void Init(Activity a)
    {
        m_activity = a;
    }

    public abstract void doRequestRewardedVideo();
    public abstract boolean ShowBanner(boolean bShow,int height);
    public abstract boolean ShowNative(boolean bShow,int height,float x,float y,float w,float h,boolean userVisible);
    public abstract void ShowAdInterstitial(int adType);
    public abstract int isLastVideoCloseTime();
    public abstract boolean isInterstitialAvailable(int adType);
    public abstract boolean isInterstitialShowing(int adType);
}
