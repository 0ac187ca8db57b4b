/*
 * Base class for the ad systems. The constructor lays a full-screen RelativeLayout over the
 * activity's existing content, and concrete subclasses place their banner view inside it.
 * onGetMessage turns message codes 0 to 4 into calls on the ad methods declared by TinAdTarget.
 * Banner placement and visibility depend on bannerView(), getWidth() and getHeight(), which this
 * class calls but does not define.
 */
package com.brinovel.advertise;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/** 所有广告系统的公共父类：持有横幅容器，并把消息分派到各个广告接口 */
public abstract class TinAllAds implements TinAdTarget {
	protected Activity tcontext;
	protected String AdsChannelId;
	/** 覆盖整个activity的横幅广告容器 */
	protected RelativeLayout bannerLayout;

	public TinAllAds(Activity context, String adsChannelId) {
		tcontext = context;
		AdsChannelId = adsChannelId;
		bannerLayout = new RelativeLayout(context);
		// addContentView adds the layer on top of what the activity already shows, so banners are
		// drawn over the game view instead of replacing it.
		context.addContentView(bannerLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 0 在顶部，其它在底部，水平居中 */
	public RelativeLayout.LayoutParams getAdsLayoutPosition(int pos) {
		// The size comes from getWidth() and getHeight(); only the position depends on pos.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getWidth(), getHeight());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Any value other than 0 means bottom. For example, 1, 2 and -1 all align the banner to
		// the parent's bottom.
		params.addRule(pos == 0 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
		return params;
	}

	public void onGetMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Code 0 runs three steps in order: set up the manager, position the banner using arg1
			// as the position, then make it visible. Positioning and showing both do nothing while
			// bannerView() is still null.
			initAdsManager();
			setAdsView(msg.arg1);
			onBannerShow();
			break;
		case 1:
			onClickHideBannerShow();
			break;
		case 2:
			onIntersititialShow();
			break;
		case 3:
			hideIntersititial();
			break;
		case 4:
			showSplash();
			break;
		}
	}

	public void setAdsView(int intPosition) {
		if (bannerView() != null) {
			bannerView().setLayoutParams(getAdsLayoutPosition(intPosition));
		}
	}

	public void onBannerShow() {
		if (bannerView() != null) {
			bannerView().setVisibility(View.VISIBLE);
		}
	}

	public void onClickHideBannerShow() {
		if (bannerView() != null) {
			bannerView().setVisibility(View.GONE);
		}
	}
}
