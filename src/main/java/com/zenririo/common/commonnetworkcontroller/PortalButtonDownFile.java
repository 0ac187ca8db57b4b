/*
 * Downloads a file over HTTP, saves it to the given File and decodes it into a Bitmap. The outcome
 * is sent to the handler as ON_SUCCESS or ON_FAIL.
 */
package com.zenririo.common.commonnetworkcontroller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.zenririo.common.commonnetworkcontroller.canstant.CommonConstant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PortalButtonDownFile {
	/**
	 * Writes the body to file and posts ON_SUCCESS with the decoded Bitmap; ON_FAIL when the
	 * download, the write or the decoding fails.
	 */
	public static void downFile(AsyncHttpClient client, final String url, final File file, final Handler handler) {
		// The result is reported only through the handler. The method returns as soon as the
		// request has been queued.
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// FileOutputStream replaces any existing content of the file.
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(responseBody);
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(CommonConstant.ON_FAIL);
					return;
				}
				// The bitmap is decoded from the saved file, so it always matches what is on disk.
				// decodeFile returns null for data that is not an image.
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (bitmap == null) {
					handler.sendEmptyMessage(CommonConstant.ON_FAIL);
				} else {
					// msg.obj carries the Bitmap.
					Message msg = handler.obtainMessage(CommonConstant.ON_SUCCESS, bitmap);
					handler.sendMessage(msg);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The HTTP status and the body are ignored. Every transport or status failure
				// becomes an empty ON_FAIL.
				handler.sendEmptyMessage(CommonConstant.ON_FAIL);
			}
		});
	}
}
