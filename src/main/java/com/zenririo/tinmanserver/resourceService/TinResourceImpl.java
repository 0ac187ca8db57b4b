/*
 * Callback pair that reports a resource download's response string or its error string.
 */
package com.zenririo.tinmanserver.resourceService;

public interface TinResourceImpl {

    // 资源下载返回数据
    void onGetResourceSuccess(String responseString);

    // 资源下载返回错误
    void onGetResourceFail(String responseString);
}
