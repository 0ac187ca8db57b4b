/*
 * Builds each service endpoint from one base URL; the parameter and resource URLs end with a query
 * key, so callers append its value.
 */
package com.zenririo.tinmanserver;

public class TinServerUrl {
	public static final String TinServerPublic = "https://api.vendor.example/TinmanCommonServices/V1/";
	
	//应用参数服务
	public static final String AppParamServiceUrl = TinServerPublic+"getParams?paramsKey=";
	
	//资源服务
    public static final String ResourceServiceUrl = TinServerPublic+"getResource?resourceTypeId=";
    
    //上传资源日志服务
    public static final String ResourceUploadLogServiceUrl = TinServerPublic+"setResourceDownloadLog";
}
