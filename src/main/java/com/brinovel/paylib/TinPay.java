package com.brinovel.paylib;

/**
 * 商品支付
 *
 */
public abstract class TinPay {
}
