package com.zenririo.http;

import com.loopj.android.http.RequestHandle;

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
