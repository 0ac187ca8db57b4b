/*
 * Supplies a proxy address only for channels containing "_iflytek"; all other channels get an
 * empty IP. The port is always fixed.
 */
package com.zenririo.http;

import com.zenririo.common.TinInfo;

public class TinIflytekProxyConfig {
    
    private final static String ordinaryIP = "203.0.113.28";
    private final static int ordinaryPORT = 10011;
    
    public static String getOrdinaryIP () {
        return TinInfo.channel().contains("_iflytek") ? ordinaryIP : "";
    }
    
    public static int getOrdinaryPORT() {
        return ordinaryPORT;
    }
}
