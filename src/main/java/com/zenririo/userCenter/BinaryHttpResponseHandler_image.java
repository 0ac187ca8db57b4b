/*
 * Handles a binary HTTP response whose content type is PNG or JPEG. It decodes the bytes into a
 * bitmap and shows it in imageView when one is set. It then caches the bitmap as a PNG file under
 * the user center's photo save directory, named from url. The caller must set url, and optionally
 * imageView, before the response arrives. Any exception while decoding or saving is swallowed and
 * the cache file is deleted.
 */
package com.zenririo.userCenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.zenririo.userCenter.utils.UICommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.http.Header;

public class BinaryHttpResponseHandler_image extends BinaryHttpResponseHandler {
	public BinaryHttpResponseHandler_image() {
		// Only these two content types are accepted by the base handler.
		super(new String[] { "image/png", "image/jpeg" });
	}

	public String url;

	public ImageView imageView;

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
		File file = null;
		OutputStream os = null;
		try {
			Bitmap photoImg = BitmapFactory.decodeByteArray(binaryData, 0,
					binaryData.length);
			if (imageView != null) {
				imageView.setImageDrawable(new BitmapDrawable(imageView
						.getContext().getResources(), photoImg));
			}
			// The path is joined by plain string concatenation, so any separator has to come from
			// the directory string or the converted key.
			file = new File(userCenter.getInstance().getPhotoSaveDirectory()
					+  UICommon.keyConver(url));

			// createNewFile returns false when the file already exists; the FileOutputStream below
			// then overwrites it.
			file.createNewFile();

			os = new FileOutputStream(file);

			// If decodeByteArray returned null, this call throws, and the catch block removes the
			// empty file.
			photoImg.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
		} catch (Exception e) {
			// drop the partially written file
			try {
				if (file != null && file.exists()) {
					file.delete();
				}
			} catch (Exception ex) {
			}
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * On failure nothing is shown and nothing is cached.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
			Throwable error) {
	}
}
