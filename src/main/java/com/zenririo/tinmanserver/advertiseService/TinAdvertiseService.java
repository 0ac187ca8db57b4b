/*
 * Static advertisement check that takes a delegate; its body is empty.
 */
package com.zenririo.tinmanserver.advertiseService;

public class TinAdvertiseService {

    public static void check(TinAdvertiseServiceDelegate delegate) {
    }

}
