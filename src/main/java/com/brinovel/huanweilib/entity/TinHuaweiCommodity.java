package com.brinovel.huanweilib.entity;

import com.brinovel.paylib.entity.TinThirdPartyPayCommodity;

/**
 * 华为渠道的商品
 */
public class TinHuaweiCommodity extends TinThirdPartyPayCommodity {
}
