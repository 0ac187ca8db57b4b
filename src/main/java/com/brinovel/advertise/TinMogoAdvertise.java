/*
 * Ad backend built on the AdsMogo SDK and used as one shared instance: getInstance creates it once
 * and ignores the arguments of later calls. initAdsManager configures the default interstitial
 * with the superclass's channel id and activity. Only if bannerLayout is still empty does it
 * create one AdsMogoLayout banner, add it hidden, and request an ad once the SDK reports init
 * finished. bannerView, getWidth and getHeight give that banner and its wrap-content size to the
 * caller. showSplash builds a new full-screen splash on each call, and close tears the banner
 * down.
 */
package com.brinovel.advertise;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.adsmogo.splash.AdsMogoSplash;
import com.adsmogo.splash.AdsMogoSplashListener;
import com.adsmogo.util.AdsMogoSplashMode;
import com.adsmogo.util.L;

public class TinMogoAdvertise extends TinAllAds {
    /**
     * Static, so it outlives the Activity passed on first creation.
     */
    private static TinMogoAdvertise mogoInstance;
    private TinMogoAdvertise(Activity mcontext, String adsChannelId) {
        super(mcontext,adsChannelId);
    }
    private static AdsMogoSplash adsmogoSplash;
    /**
     * Returns the instance from the first call; an activity or channel id passed later is not
     * applied.
     */
    public static TinMogoAdvertise getInstance(Activity mcontext, String adsChannelId){
        if(mogoInstance==null){
            mogoInstance=new TinMogoAdvertise(mcontext, adsChannelId);
        }
        return mogoInstance;
    }
    /**
     * Banner shared across instances and set only in initAdsManager; bannerView returns null until
     * it is built.
     */
    private  static AdsMogoLayout adView;
   
    /**
     * Both sizes are fixed at WRAP_CONTENT (-2) and never reassigned, so getWidth and getHeight
     * always report wrap-content.
     */
    private static int width=ViewGroup.LayoutParams.WRAP_CONTENT;
    private static int height=ViewGroup.LayoutParams.WRAP_CONTENT;
    @Override
    public void onIntersititialShow() {
        AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialShow(true);
    }

    @Override
    public void hideIntersititial() {
        AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialCancel();
    }

    @Override
    public void close() {
        // Clears SDK-wide layout state, then stops the banner's thread; adView is null if
        // initAdsManager never built a banner.
        AdsMogoLayout.clear();
        if (null != adView) {
            adView.clearThread();
        }
        Log.e("AdsMogo", "onDestroy");
    }

    @Override
    public  void initAdsManager() {
        AdsMogoInterstitialManager.setDefaultInitManualRefresh(false);// 可以控制插屏手动刷新，默认不开启此功能
        // The app key and activity are set before initDefaultInterstitial, which builds the
        // default interstitial from them. The listener can only be attached after that call has
        // created it.
        AdsMogoInterstitialManager.setDefaultInitAppKey(AdsChannelId);
        AdsMogoInterstitialManager.setInitActivity(tcontext);
        AdsMogoInterstitialManager.shareInstance().initDefaultInterstitial();
/**
 * Interstitial
 */

          AdsMogoInterstitialManager.shareInstance().defaultInterstitial().setAdsMogoInterstitialListener(new AdsMogoInterstitialListener() {
              
              @Override
              public void onVideoReward(String adId, double rewardCount) {
              }
              
              @Override
              public void onShowInterstitialScreen(String adName) {
                  Log.e("MogoCocos2dx", "onShowInterstitialScreen");
              }
              
              @Override
              public boolean onInterstitialStaleDated(String adName) {
                  Log.e("MogoCocos2dx", "onInterstitialStaleDated");
                  return false;
              }
              
              @Override
              public void onInterstitialRealClickAd(String adName) {
                  Log.e("MogoCocos2dx", "onInterstitialRealClickAd");
              }
             
              
              @Override
              public View onInterstitialGetView() {
                      Log.e("MogoCocos2dx", "onInterstitialGetView");
                      // Hands the banner container itself to the SDK as the interstitial's view.
                      return bannerLayout;
              }
              
              @Override
              public void onInterstitialCloseAd(boolean timeOut) {
                  Log.e("MogoCocos2dx", "onInterstitialCloseAd");
              }
              
              @Override
              public boolean onInterstitialClickCloseButton() {
                  Log.e("MogoCocos2dx", "onInterstitialClickCloseButton");
                  return false;
              }
              
              @Override
              public void onInterstitialClickAd(String adName) {
                  Log.e("MogoCocos2dx", "onInterstitialClickAd");
              }
              
              @Override
              public Class getCustomEvemtPlatformAdapterClass(
                      AdsMogoCustomEventPlatformEnum arg0) {
                  return null;
              }
              
              @Override
              public void onInitFinish() {
                  Log.e("MogoCocos2dx", "onInterstitial  onInitFinish");
              }
          });
              
          // Prevents a second banner when initAdsManager runs again on a layout that already holds
          // one; adView then keeps its earlier value.
          if(bannerLayout.getChildCount()==0){
              adView=new AdsMogoLayout(tcontext, AdsChannelId,false);
            adView.setAdsMogoListener(new AdsMogoListener() {
                
                @Override
                public void onRequestAd(String adName) {
                    Log.e("MogoCocos2dx", "onRequestAd");
                }
                
                @Override
                public void onReceiveAd(ViewGroup adsMogoLayout, String adName) {
                    Log.e("MogoCocos2dx", "onReceiveAd");
                }
                
                @Override
                public void onRealClickAd() {
                    Log.e("MogoCocos2dx", "onRealClickAd");
                }
                
                @Override
                public void onFailedReceiveAd() {
                    Log.e("MogoCocos2dx", "onFailedReceiveAd");
                }
                
                @Override
                public void onCloseMogoDialog() {
                    Log.e("MogoCocos2dx", "onCloseMogoDialog");
                }
                
                @Override
                public boolean onCloseAd() {
                    return false;
                }
                
                @Override
                public void onClickAd(String adName) {
                    Log.e("MogoCocos2dx", "onClickAd");
                }
                
                @Override
                public Class getCustomEvemtPlatformAdapterClass(
                        AdsMogoCustomEventPlatformEnum arg0) {
                    return null;
                }
                
                @Override
                public void onInitFinish() {
                    Log.e("MogoCocos2dx", "banner onInitFinish");
                    // The first banner ad request is made here, once the SDK reports the banner is
                    // initialised.
                    adView.refreshAd();
                }
            });
            bannerLayout.addView(adView);
            // Added hidden; nothing in this class makes it visible again.
            adView.setVisibility(View.GONE);
          }
    }

    @Override
    public RelativeLayout bannerView() {
        Log.i("devlog","mogo.bannershow()");
        // Returns the AdsMogoLayout banner, or null if initAdsManager has not built one.
        return adView;
    }
    @Override

    public int getHeight(){
        return height;
    }
    @Override
    public int getWidth(){
        return width;
    }
/*
 * Splash SDK
 */
    @Override
    public void showSplash() {
        // With no channel id, no splash is created and the call does nothing.
        if(AdsChannelId!=null){
            // A new local splash is built on every call; the listener below captures this local
            // instance.
            AdsMogoSplash adsmogoSplash =new AdsMogoSplash(tcontext, AdsChannelId, AdsMogoSplashMode.FULLSCREEN);
            adsmogoSplash.setAdsMogoSplashListener(new AdsMogoSplashListener() {
                @Override
                public void onSplashError(String arg0) {
                    L.e("AdsMOGO SDK", "splash ad error: " + arg0);
                }

                @Override
                public void onSplashClose() {
                    System.out.println("splash ad Close");
                    L.e("AdsMOGO SDK", "splash ad Close");

                    // Hides the same splash instance that raised the close event.
                    adsmogoSplash.hideSplash();
                }

                @Override
                public void onSplashSucceed() {
                    L.e("AdsMOGO SDK", "splash ad Succeed");
                    System.out.println("splash ad Succeed");
                }

                @Override
                public void onSplashClickAd(String arg0) {
                    L.e("AdsMOGO SDK", "splash ad onSplashClickAd " + arg0);

                }

                @Override
                public void onSplashRealClickAd(String arg0) {
                    L.e("AdsMOGO SDK", "splash ad onSplashRealClickAd " + arg0);

                }

                // Returning null supplies no custom adapter class; the banner and interstitial
                // listeners do the same.
                @Override
                public Class getCustomEvemtPlatformAdapterClass(
                        AdsMogoCustomEventPlatformEnum arg0) {
                    return null;
                }
            });
        }
    }

 
}
