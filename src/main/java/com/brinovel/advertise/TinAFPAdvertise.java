/*
 * Wraps the MMU ad SDK so one activity can show banner, interstitial and splash ads through the
 * TinAllAds base and the TinAdTarget calls. getAPFInstance stores the three slot ids in static
 * fields and returns a shared instance, which is rebuilt when a different activity is passed in.
 * initAdsManager must run before the banner calls, because it creates the container and controller
 * they use. Each interstitial or splash request builds a fresh properties object and attaches it
 * to the SDK. All three listeners are empty.
 */
package com.brinovel.advertise;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telnenor.config.MMUAdInfo;
import com.telnenor.listener.MMUInterstitialListener;
import com.telnenor.listener.MMUListener;
import com.telnenor.listener.MMUWelcomeListener;
import com.telnenor.mobile.sdk.MMUSDK;
import com.telnenor.mobile.sdk.config.BannerController;
import com.telnenor.mobile.sdk.config.BannerProperties;
import com.telnenor.mobile.sdk.config.InsertController;
import com.telnenor.mobile.sdk.config.InsertProperties;
import com.telnenor.mobile.sdk.config.MMUSDKFactory;
import com.telnenor.mobile.sdk.config.MmuProperties;
import com.telnenor.mobile.sdk.config.WelcomeProperties;
import com.brinovel.advertise.custom.TinBannerAdapter;
import com.brinovel.advertise.custom.TinInsertAdapter;
import com.brinovel.advertise.custom.TinWelcomeAdapter;

/** 采用APF广告系统的接口封装实现类 */
public class TinAFPAdvertise extends TinAllAds {	
	
	/**
	 * Single shared instance; a call from another activity makes it again on that activity.
	 */
	private static TinAFPAdvertise apfInstance;
	private MMUSDK mmuSDK;
	/**
	 * The slot ids are static and overwritten on every getAPFInstance call, so an instance that
	 * already exists uses the ids from the latest call.
	 */
	private static String bannerAdsenceId;
	private static String insertAdsenceId;   //插屏
	private static String welcomeAdsenceId;  //开屏
	private BannerProperties bannerProperties;
	private InsertProperties insertProperties;
	/**
	 * Static, so it is shared by every instance; bannerView and setAdsView read whichever
	 * container initAdsManager created last.
	 */
	private static ViewGroup bannerContainer;  //此为横幅广告的容器
	
	/**
	 * No code in this class reassigns width or height, so getWidth and getHeight always return
	 * WRAP_CONTENT.
	 */
	private static int width = RelativeLayout.LayoutParams.WRAP_CONTENT;  //开屏的宽
	private static int height = RelativeLayout.LayoutParams.WRAP_CONTENT;  //开屏的长
	/**
	 * Stays null until onIntersititialShow runs; hideIntersititial and close check for null.
	 */
	private InsertController<?> insertController = null;
	/**
	 * Stays null until initAdsManager runs; onBannerShow checks for null.
	 */
	private BannerController<?> bannerController = null;

	private TinAFPAdvertise(Activity lcontext,String adsChannelId){
		super(lcontext, adsChannelId);
	}
	
	/** 获得APF广告接口的单例 */
	public static TinAFPAdvertise getAPFInstance(Activity lcontext,String bannerId,String insertId,String welcomeId){
		bannerAdsenceId      = bannerId;
		insertAdsenceId      = insertId;
		welcomeAdsenceId     = welcomeId;
		// Compares by reference. Passing another Activity replaces the instance, and the
		// controllers held by the old instance are no longer reachable from here.
		if (apfInstance == null || apfInstance.tcontext != lcontext){
			apfInstance = new TinAFPAdvertise(lcontext,"");
		}
		
		return apfInstance;
	}
	
	/** 初始化广告组件 */
	public void initAdsManager() {
		if (bannerLayout.getChildCount() == 0) {
			bannerContainer = new RelativeLayout(tcontext);
			this.mmuSDK = MMUSDKFactory.getMMUSDK();
		    this.bannerProperties = new BannerProperties(tcontext, bannerAdsenceId, bannerContainer);
		    this.bannerProperties.setStretch(true);
		    this.bannerProperties.setManualRefresh(false);
		    this.bannerProperties.setMMUListener(bannerListener);
		    this.bannerProperties.setAcct(MmuProperties.ACCT.VIEW);
		    this.bannerProperties.addCustomAdapter(200, TinBannerAdapter.class);
		    // The controller is read only after attach, and the later show and close calls act on
		    // that controller.
		    this.mmuSDK.attach(bannerProperties);
		    bannerController = bannerProperties.getController();
			bannerLayout.addView(bannerContainer);
			// The container stays GONE although the controller is shown; only onBannerShow makes
			// it visible.
			bannerContainer.setVisibility(View.GONE);
			bannerController.show();
		}
	}
	
	public RelativeLayout bannerView(){
		// The cast holds because initAdsManager only stores a RelativeLayout here; before that
		// call, this returns null.
		return (RelativeLayout)bannerContainer;
	}
	
	/** 横幅广告调整位置 */
	public void setAdsView(int pos) {
    	// Throws if called before initAdsManager, since bannerContainer is still null.
    	bannerContainer.setLayoutParams(getAdsLayoutPosition(pos));		
	}

    /** 显示横幅广告 */
	public void onBannerShow() {
		// Before initAdsManager this does nothing, because the controller is still null.
		if (bannerController != null) {
			bannerController.show();
			bannerContainer.setVisibility(View.VISIBLE);
		}
	}
	
	public void onClickHideBannerShow(){
		bannerController.close();
	}

	/** 插屏广告显示 */
	public void onIntersititialShow() {
		
		// A null slot id skips the request. Every call builds new properties and replaces
		// insertController, so only the newest interstitial can be closed.
		if(insertAdsenceId != null) 
        {    		
	        this.mmuSDK = MMUSDKFactory.getMMUSDK();
	        this.insertProperties = new InsertProperties(tcontext, insertAdsenceId);
	        this.insertProperties.setShowMask(false);
	        this.insertProperties.setCanThrough(true);
	        this.insertProperties.setManualRefresh(true);
	        this.insertProperties.setAcct(MmuProperties.ACCT.VIEW);
	        this.insertProperties.addCustomAdapter(200, TinInsertAdapter.class);
	        this.insertProperties.setMMUInterstitialListener(insertListener);
	        this.mmuSDK.attach(insertProperties);
	        insertController = insertProperties.getController();
	        // The ad is loaded and then shown at once, in the same call.
	        insertController.loadAd();
	        insertController.show(true);
		}  		
	}

	/** 插屏广告的关闭 */
	public void hideIntersititial() {
		if (insertController != null) {
			insertController.close();
		}
	}

	/** 显示开屏广告 */
	public void showSplash() {
		// A null welcome slot id means no splash is requested.
		if (welcomeAdsenceId != null) {
			this.mmuSDK = MMUSDKFactory.getMMUSDK();

	        // The properties are local and no controller is kept, so neither close nor
	        // hideIntersititial can dismiss the splash.
	        WelcomeProperties welcomeProperties = new WelcomeProperties(tcontext, welcomeAdsenceId, 1000L, 3000L, welcomeListener);          
	        welcomeProperties.setStyle(R.style.welcome_dialog_style);
	        welcomeProperties.setAnimations(R.style.welcome_dialog_animation);

	        // The splash gets its own inflated layout, not the banner's container.
	        ViewGroup welcomeContainer = (ViewGroup) tcontext.getLayoutInflater().inflate(R.layout.apfadvertise_welcome_layout, null);
	        welcomeProperties.setWelcomeContainer(welcomeContainer);

	        welcomeProperties.setAcct(MmuProperties.ACCT.VIEW);
	        welcomeProperties.addCustomAdapter(200, TinWelcomeAdapter.class);
	        // Width and height -1 is MATCH_PARENT, so the splash fills the screen regardless of
	        // the width and height fields.
	        welcomeProperties.setWidth(-1);
	        welcomeProperties.setHeight(-1);
	        
	        // No show call follows; attach is the only step that hands the splash to the SDK.
	        mmuSDK.attach(welcomeProperties);
		}
	}
	
	
	/** 关闭插屏广告 */
	public void close() {
		// Closes only the interstitial, the same as hideIntersititial; the banner is left as it
		// is.
		if (insertController != null) {
			insertController.close();
		}
	}
	
	public int getHeight() {
		return height;
	}
	
	public int getWidth() {
		return width;
	}

	//对广告的封装
    MMUListener bannerListener = new MMUListener() {

        public void onRequestAd() {

        }

        public void onReceiveAd(ViewGroup viewGroup) {

        }

        public void onFailedReceiveAd() {

        }

        public void onClickAd() {
			
        }

        public boolean onCloseAd() {
			
			return false;
        }

        public void onInitFinish() {

        }

    };
    
    //对插屏广告的封装
    MMUInterstitialListener insertListener = new MMUInterstitialListener() {

        public void onInterstitialReadyed() {

        }

        public void onInterstitialFailed() {

        }

        public void onInterstitialClickAd() {

        }

        public void onInterstitialCloseAd(boolean isCoversionSucc) {
				
        }

        public boolean onInterstitialClickCloseButton() {
			
			return false;
        }

        public void onShowInterstitialScreen() {

        }

        public boolean onInterstitialStaleDated() {
			
			return false;
        }

        public void onInitFinish() {

        }

    };
    
    //对开屏广告的封装
    MMUWelcomeListener welcomeListener = new MMUWelcomeListener() {

        public void onWelcomeSucceed() {

        }

        public void onWelcomeRealClickAd() {

        }

        public void onWelcomeClose() {

        }

        public void onWelcomeError(String s) {

        }

        public void onWelcomeClickAd() {

        }

		public void onRequestAdSuccess(MMUAdInfo adInfo) {
			
		}

    };
}
