package com.zenririo.http;

import com.zenririo.http.AsyncHttpClient.RequestHandle;

public class TinHttpRequestHandle {
	private RequestHandle handle;
	
	public TinHttpRequestHandle(RequestHandle handle){
		this.handle = handle;
	}
	/**
	 * Interrupts the request if it is running; the wrapped handle must not be null.
	 */
	protected void cancel(){
		handle.cancel(true);
	}
}
