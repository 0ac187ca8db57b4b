/*
 * Lists the ad operations each ad backend implements: setup, banner placement and visibility,
 * interstitial show and hide, splash, close, message handling, and size accessors.
 */
package com.brinovel.advertise;

import android.os.Message;
import android.widget.RelativeLayout;

//广告接口的方法，要求所有的广告系统去实现
public interface TinAdTarget {
	
	/** 初始化广告管理器 */
	public void initAdsManager();
	
	/** 设置横幅广告的位置 */
	public void setAdsView(int intPosition);
	
	/** 处理接收到的消息 */
	public void onGetMessage(Message msg);
	
	/** 显示banner广告 */
	public void onBannerShow();
	
	/** 关闭横幅广告 */
    public void onClickHideBannerShow();
	
	/** 显示插屏广告 */
	public void onIntersititialShow();
	
	/** 关闭插屏广告 */
	public void hideIntersititial();
	
	/** 显示开屏广告 */
	public void showSplash();
	
	/** 关闭广告 */
	public void close();
	
    /**
     * Returns the banner container. The implementations shown return their static container, which
     * is null before initAdsManager.
     */
    public RelativeLayout bannerView();
	
	/** 提供广告接口的宽高 */
	public int getHeight();
	public int getWidth();
}
