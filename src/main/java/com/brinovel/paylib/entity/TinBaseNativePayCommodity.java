package com.brinovel.paylib.entity;

/**
 * 微信、支付宝等原生支付的商品
 */
public class TinBaseNativePayCommodity extends TinPayCommodity {
}
