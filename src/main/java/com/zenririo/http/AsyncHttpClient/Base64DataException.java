package com.zenririo.http.AsyncHttpClient;

import java.io.IOException;

/**
 * Signals that a Base64 stream has invalid data.
 */
public class Base64DataException extends IOException {
    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}
