/*
 * Wraps the MMU ad SDK for banner, interstitial and splash ads on one activity. getAPFInstance
 * stores the slot ids, initializes the SDK with the application and registers the activity class
 * on every call, then returns a shared instance that is rebuilt when a different activity is
 * passed in. Each ad method fetches the static SDK again, initializes it again, builds properties
 * and attaches them. The banner container is created but not added to bannerLayout; callers reach
 * it through bannerView. The listeners log lifecycle events through MMLog.
 */
package com.brinovel.advertise;

import android.app.Activity;
import android.util.Log;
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
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.brinovel.advertise.custom.TinBannerAdapter;
import com.brinovel.advertise.custom.TinInsertAdapter;
import com.brinovel.advertise.custom.TinWelcomeAdapter;

/** 采用APF广告系统的接口封装实现类 */
public class TinAPFAdvertise extends TinAllAds {	
	
	private static TinAPFAdvertise apfInstance;
	/**
	 * Static, and reassigned from the factory at every entry point, so all instances share it.
	 */
	private static MMUSDK mmuSDK;
	private static String bannerAdsenceId;
	private static String insertAdsenceId;   //插屏
	private static String welcomeAdsenceId;  //开屏
	private BannerProperties bannerProperties;
	private InsertProperties insertProperties;
	private static ViewGroup bannerContainer;  //此为横幅广告的容器
	
	private static int width = RelativeLayout.LayoutParams.WRAP_CONTENT;  //开屏的宽
	private static int height = RelativeLayout.LayoutParams.WRAP_CONTENT;  //开屏的长
	private InsertController<?> insertController = null;
	private BannerController<?> bannerController = null;

	private TinAPFAdvertise(Activity lcontext,String adsChannelId){
		super(lcontext, adsChannelId);
	}
	
	/** 获得APF广告接口的单例 */
	public static TinAPFAdvertise getAPFInstance(Activity lcontext,String bannerId,String insertId,String welcomeId){
		// Overwritten on each call, even when the cached instance is returned.
		bannerAdsenceId      = bannerId;
		insertAdsenceId      = insertId;
		welcomeAdsenceId     = welcomeId;
	    Log.i("adlog", "mmuSDK.init()");
	    // SDK init and activity registration run on every call, including those that reuse the
	    // existing instance.
	    mmuSDK = MMUSDKFactory.getMMUSDK();
	    mmuSDK.init(lcontext.getApplication());
	    MMUSDKFactory.registerAcvitity(lcontext.getClass());
		// Compares by reference, so another Activity gets a new instance.
		if (apfInstance == null || apfInstance.tcontext != lcontext){
			apfInstance = new TinAPFAdvertise(lcontext,"");
		}
		return apfInstance;
	}
	
	/** 初始化广告组件 */
	public void initAdsManager() {
		// Runs only while bannerLayout has no children. This method adds nothing to it and leaves
		// the container for callers to reach through bannerView.
		if (bannerLayout.getChildCount() == 0) {
			// Each run replaces the static container shared by all instances.
			bannerContainer = new RelativeLayout(tcontext);
			Log.i("adlog", "bannerContainer.hashcode="+bannerContainer.hashCode());
			mmuSDK = MMUSDKFactory.getMMUSDK();
			mmuSDK.init(tcontext.getApplication());
		    bannerProperties = new BannerProperties(tcontext, bannerAdsenceId, bannerContainer);
		    bannerProperties.setStretch(true);
		    bannerProperties.setManualRefresh(false);
		    bannerProperties.setMMUListener(bannerListener);
		    bannerProperties.setAcct(MmuProperties.ACCT.VIEW);
		    // The adapter is registered here as an instance, not as a class.
		    bannerProperties.addCustomAdapter(200, new TinBannerAdapter());
		    mmuSDK.attach(bannerProperties);
		    bannerController = bannerProperties.getController();
			// The banner is shown as soon as it is attached. Its visibility is never changed here.
			bannerController.show();
		}
	}
	
	public void onIntersititialShow() {
		Log.i("adlog", "APF.insertShow()");
		// A null slot id skips the request. Each call replaces insertController, so only the
		// newest interstitial can be cancelled or closed.
		if(insertAdsenceId != null) 
        {    		
	        mmuSDK = MMUSDKFactory.getMMUSDK();
	        mmuSDK.init(tcontext.getApplication());
	        insertProperties = new InsertProperties(tcontext, insertAdsenceId);
	        // This interstitial is shown with a mask, and setCanThrough is false.
	        insertProperties.setShowMask(true);
	        insertProperties.setCanThrough(false);
	        insertProperties.setManualRefresh(true);
	        insertProperties.setAcct(MmuProperties.ACCT.VIEW);
	        insertProperties.addCustomAdapter(200, new TinInsertAdapter());
	        insertProperties.setMMUInterstitialListener(insertListener);
	        mmuSDK.attach(insertProperties);
	        insertController = insertProperties.getController();
	        // show(true) is called directly, with no separate loadAd call before it.
	        insertController.show(true);
		}  		
	}

	/** 插屏广告的关闭 */
	public void hideIntersititial() {
		Log.i("adlog", "APF.insertHide()");
		if (insertController != null) {
			// hideIntersititial calls cancel, while close calls close on the same controller.
			insertController.cancel();
		}
	}

	/** 显示开屏广告 */
	public void showSplash() {
		Log.i("adlog", "APF.showSplash()");
		if (welcomeAdsenceId != null) {
			mmuSDK = MMUSDKFactory.getMMUSDK();
			mmuSDK.init(tcontext.getApplication());

	        // The properties are local and no controller is kept, so close cannot reach the
	        // splash.
	        WelcomeProperties welcomeProperties = new WelcomeProperties(tcontext, welcomeAdsenceId, 1000L, 3000L, welcomeListener);          
	        welcomeProperties.setStyle(R.style.welcome_dialog_style);
	        welcomeProperties.setAnimations(R.style.welcome_dialog_animation);

	        ViewGroup welcomeContainer = (ViewGroup) tcontext.getLayoutInflater().inflate(R.layout.apfadvertise_welcome_layout, null);
	        welcomeProperties.setWelcomeContainer(welcomeContainer);

	        welcomeProperties.setAcct(MmuProperties.ACCT.VIEW);
	        welcomeProperties.addCustomAdapter(200, new TinWelcomeAdapter());
	        // Both fields are never reassigned, so the splash is sized WRAP_CONTENT in each
	        // dimension.
	        welcomeProperties.setWidth(width);
	        welcomeProperties.setHeight(height);
	        
	        mmuSDK.attach(welcomeProperties);
		}
	}
	
	/** 关闭横幅广告和插屏广告 */
	public void close() {
		// Each controller is null until its show path runs, so close only affects the ads already
		// created.
		if (bannerController != null) {
			bannerController.close();
		}
		if (insertController != null) {
			insertController.close();
		}
	}
	
	public RelativeLayout bannerView(){
		// Returns null before initAdsManager, and the last created container after it.
		return (RelativeLayout)bannerContainer;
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
        	MMLog.i("横幅广告开始请求");
        }

        public void onReceiveAd(ViewGroup viewGroup) {
        	MMLog.i("横幅广告请求成功");
        }

        public void onFailedReceiveAd() {
        	MMLog.i("横幅广告请求失败");
        }

        public void onClickAd() {
			MMLog.i("横幅广告被点击，只记录一次");
        }
        
        public void onRealClickAd(){
        	MMLog.i("横幅广告被点击");
        }

        public boolean onCloseAd() {		
			return false;
        }

        public void onInitFinish() {
        	MMLog.i("横幅广告初始化完成");
        }

    };
    
    //对插屏广告的封装
    MMUInterstitialListener insertListener = new MMUInterstitialListener() {

        public void onInterstitialReadyed() {

        }

        public void onInterstitialFailed() {

        }

        public void onInterstitialClickAd() {
        	MMLog.i("插屏广告被点击，只记录一次");
        }

        public void onInterstitialCloseAd(boolean isCoversionSucc) {
        	MMLog.i("插屏广告被关闭");
        }

        public boolean onInterstitialClickCloseButton() {		
			return false;
        }

        public void onShowInterstitialScreen() {
        	MMLog.i("插屏广告展示在屏幕上");
        }

        public boolean onInterstitialStaleDated() {		
			return false;
        }

		@Override
		public void onInitFinish() {
			MMLog.i("插屏广告初始化完成");
		}

		public void onInterstitialRealClickAd() {
			MMLog.i("插屏广告被点击");
		}

    };
    
    //对开屏广告的封装
    MMUWelcomeListener welcomeListener = new MMUWelcomeListener() {

        public void onWelcomeSucceed() {
        	MMLog.i("开屏广告展示成功");
        }

        public void onWelcomeRealClickAd() {
        	MMLog.i("开屏广告被点击");
        }

        public void onWelcomeClose() {
        	MMLog.i("开屏广告关闭");
        }

        public void onWelcomeError(String s) {
        	MMLog.i("开屏广告展示失败，error:"+s);
        }

        public void onWelcomeClickAd() {
        	MMLog.i("开屏广告被点击，只记录一次");
        }

		@Override
		public void onRequestAdSuccess(MMUAdInfo paramMMUAdInfo) {
			MMLog.i("开屏广告请求成功，使用数据接口时adInfo数据对象");
		}

    };
}
