/* Stand-in for the MMU ad SDK (absent here): the ad data object that welcome listeners are handed. */
package com.telnenor.config;

public class MMUAdInfo {
}
