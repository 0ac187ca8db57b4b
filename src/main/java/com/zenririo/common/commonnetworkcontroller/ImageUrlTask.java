/*
 * Asks the server for an animation resource zip and answers through the Handler with one of three
 * codes. If the returned URL matches the stored one, the cached animation is reused. Otherwise the
 * zip is downloaded and extracted, its frames are sent as PNG_LIST, and the URL is saved as the
 * new cache key.
 */
package com.zenririo.common.commonnetworkcontroller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenririo.Utils.AnimationImageUtils;
import com.zenririo.Utils.Config;
import com.zenririo.Utils.Downhandler;
import com.zenririo.Utils.PreferencesUtils;
import com.zenririo.common.commonnetworkcontroller.canstant.CommonConstant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUrlTask {

	public static void getImageUrl( AsyncHttpClient client,final Activity activity,final String url,final String mCacheUrl,final Handler handler){
		client.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// Only status 200 with info "success" counts as a valid reply. Any other
					// reply, a JSON parse error or a network failure falls back to
					// GET_ANIMA_CACHE.
					if(jsonObject.getInt("status") == 200 && "success".equals(jsonObject.getString("info"))){
						JSONObject data = new JSONObject(jsonObject.getString("data"));
						final String downUrl = data.getString("resource_zip_url");
						if(!TextUtils.isEmpty(downUrl)){
						// If this is the same URL as the last successful download, the cached
						// animation is used and no new download starts.
						if(!TextUtils.isEmpty(mCacheUrl) && !TextUtils.isEmpty(downUrl) && mCacheUrl.equals(downUrl)){
							handler.sendEmptyMessage(CommonConstant.GET_ANIMA_CACHE);
						} else {
							// For a URL ending in /a/b.zip the name is "/b.zip", so it keeps the
							// leading slash.
							String mFileName = downUrl.substring(downUrl.lastIndexOf("/"), downUrl.length());
							AnimationImageUtils.doAnimaImageWork(activity,activity.getCacheDir().getPath()+Config.zipDownPath ,downUrl,mFileName,activity.getCacheDir().getPath()+Config.zipExtractPath, new Downhandler() {
								@Override
								public void onSuccess(Bitmap[] pngList){
									super.onSuccess(pngList);
									// The URL is stored only after the frames arrive, so a failed
									// download leaves the old cache key in place.
									PreferencesUtils.putString(activity, "cacheurl", downUrl);
									Message msg = handler.obtainMessage(CommonConstant.PNG_LIST,pngList);
									handler.sendMessage(msg);
								}
								@Override
								public void onFailure() {
									super.onFailure();
									handler.sendEmptyMessage(CommonConstant.ADD_JIFEN_BTN);
								}
							});
						}
						} else {
							// An empty zip URL inside a successful reply sends ADD_JIFEN_BTN, the
							// same code a failed download sends.
							handler.sendEmptyMessage(CommonConstant.ADD_JIFEN_BTN);
						}
					} else {
						handler.sendEmptyMessage(CommonConstant.GET_ANIMA_CACHE);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(CommonConstant.GET_ANIMA_CACHE);
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				handler.sendEmptyMessage(CommonConstant.GET_ANIMA_CACHE);
			}
		});
	}
}
