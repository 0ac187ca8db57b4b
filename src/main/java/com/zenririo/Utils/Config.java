/*
 * Shared settings: a cache name, relative download and extract directories, and a request URL that
 * embeds TinInfo.bundleID() when the class loads.
 */
package com.zenririo.Utils;

import com.zenririo.common.TinInfo;

public class Config {
    public final static String CACHE_PATH= "cacheurl";
	public static String zipDownPath="/temp/downzip";
    public static String zipExtractPath="/temp/extract";
    public  static String httpurl="http://app-service.example/Rest/OperationAppStartViewV1/get_list?platform=android&package="+TinInfo.bundleID()+"&screen=1&flag=1";
}
