/*
 * Marker interface with no methods, passed to TinAppInfoService.getVersionInfo.
 */
package com.zenririo.tinmanserver.appInfoService;

public interface TinAppInfoServiceDelegate {
}
