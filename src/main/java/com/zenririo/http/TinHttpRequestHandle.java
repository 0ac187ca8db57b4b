/*
 * Wraps a library RequestHandle so callers can cancel a request, interrupting it if it is already
 * running.
 */
package com.zenririo.http;

import com.loopj.android.http.RequestHandle;

public class TinHttpRequestHandle {
	RequestHandle handle;
	
	public TinHttpRequestHandle(RequestHandle handle){
		this.handle = handle;
	}
	protected void cancel(){
		handle.cancel(true);
	}
}
