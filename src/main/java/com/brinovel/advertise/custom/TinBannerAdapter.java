package com.brinovel.advertise.custom;

/** 注册给广告SDK的自定义Banner适配器 */
public class TinBannerAdapter {
}
