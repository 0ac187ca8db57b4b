/*
 * Callback pair that receives a request's response body as text.
 */
package com.zenririo.http;

public interface TinHttpClientInterface {
	public void onSuccess(String message);
	public void onFailure(String message);
}
