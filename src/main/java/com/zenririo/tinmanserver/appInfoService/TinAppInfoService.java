/*
 * Static version-info lookup that takes a delegate; its body is empty.
 */
package com.zenririo.tinmanserver.appInfoService;

public class TinAppInfoService {

    public static void getVersionInfo(TinAppInfoServiceDelegate delegate) {
    }
}
