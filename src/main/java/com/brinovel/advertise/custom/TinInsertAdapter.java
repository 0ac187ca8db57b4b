package com.brinovel.advertise.custom;

/** 注册给广告SDK的自定义Insert适配器 */
public class TinInsertAdapter {
}
