/*
 * Marker interface with no methods, passed to TinAdvertiseService.check.
 */
package com.zenririo.tinmanserver.advertiseService;

public interface TinAdvertiseServiceDelegate {
}
