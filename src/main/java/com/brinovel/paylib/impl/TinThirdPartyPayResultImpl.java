/*
 * Subtype of the payment result callbacks that declares no methods of its own.
 */
package com.brinovel.paylib.impl;

public interface TinThirdPartyPayResultImpl extends TinPayResultImpl {
}
