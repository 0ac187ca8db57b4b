package com.zenririo.http.AsyncHttpClient;

public interface JsonValueInterface {
	/**
	 * Returns the value already escaped as JSON bytes, so it can be written into output without
	 * escaping it again.
	 */
	public byte[] getEscapedJsonValue();
}
