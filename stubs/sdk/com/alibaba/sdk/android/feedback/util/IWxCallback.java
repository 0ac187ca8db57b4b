/* Stand-in for the Alibaba feedback SDK (absent here): its result callback. */
package com.alibaba.sdk.android.feedback.util;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
