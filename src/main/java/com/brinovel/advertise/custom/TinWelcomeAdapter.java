package com.brinovel.advertise.custom;

/** 注册给广告SDK的自定义Welcome适配器 */
public class TinWelcomeAdapter {
}
