/*
 * Value object for one downloaded resource, plus two static helpers that each do file I/O on a new
 * background thread. saveResourceLog writes the response JSON to an app-private file.
 * getResourceData reads that file back and builds one ResourceData per element of its "data"
 * array, posting each to TinResourceService.handler as READ_RESOURCE_LOG. It posts
 * RESOURCE_LOG_NOT_FOUND when the file is missing or is not valid JSON. Both helpers need
 * ZenriRio.mContext to be set before their thread runs.
 */
package com.zenririo.tinmanserver.resourceService;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.zenririo.common.ZenriRio;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//下载资源后返回的资源实体数据
public class ResourceData {
	private int id;
	private String title;
	private String customId;
	private String md5;
	private String introduce;
	private String fileUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCustomId() {
		return customId;
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	@Override
	public String toString() {
		return "ResourceData [id=" + id + ", title=" + title + ", customId="
				+ customId + ", md5=" + md5 + ", introduce=" + introduce
				+ ", fileUrl=" + fileUrl + "]";
	}

	//保存下载信息的日志到固定文件中
	public static void saveResourceLog(final String responseString,
			final String path, final String fileName) {

		// Returns at once; the caller gets no signal when the write has finished or has failed.
		new Thread(new Runnable() {

			@Override
			public void run() {

				FileOutputStream outStream = null;
				// The JSON is parsed before openFileOutput is called, so an invalid response
				// throws JSONException first and any existing log file stays untouched.
				try {
					// 文件保存的方式，私有
					JSONObject infoData = new JSONObject(responseString);
					// MODE_PRIVATE truncates an existing file, so each save replaces the previous
					// log rather than adding to it.
					outStream = ZenriRio.mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
					
					// The parsed object is serialised again and encoded with the platform default
					// charset, which is UTF-8 on Android.
					byte[] buffer = infoData.toString().getBytes();
					outStream.write(buffer);

				} catch (java.io.IOException e) {
					Log.i("devlog","IOException"+e);
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// outStream stays null if openFileOutput threw, so there is nothing to flush
					// or close.
					if (outStream != null) {
						try {
							outStream.flush();
							outStream.close();

						} catch (IOException e) {
							e.printStackTrace();
						}

					}

				}

			}
		}).start();
	}

	//读取资源的下载信息的日志
	public static void getResourceData(final String fileName) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				FileInputStream inStream = null;
				BufferedReader reader = null;

				// Lines are joined with no separator; for JSON this is harmless, because newlines
				// between tokens are only whitespace.
				StringBuilder sb = new StringBuilder();
				try {

					inStream = ZenriRio.mContext
							.openFileInput(fileName);
					InputStreamReader inStreamRead = new InputStreamReader(
							inStream);
					reader = new BufferedReader(inStreamRead);
					String line;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					JSONObject data = new JSONObject(sb.toString());
					
					JSONArray array = data.getJSONArray("data");
					// An element missing any of the six fields throws JSONException partway
					// through; the elements before it have already been posted, and
					// RESOURCE_LOG_NOT_FOUND is then posted as well.
					for(int i = 0; i < array.length(); i++){
					    JSONObject paramsJsonObject = array.getJSONObject(i);
						ResourceData resourceData = new ResourceData();
						resourceData.setId(paramsJsonObject.getInt("id"));
						resourceData.setTitle(paramsJsonObject.getString("title"));
						resourceData.setCustomId(paramsJsonObject.getString("customId"));
						resourceData.setMd5(paramsJsonObject.getString("md5"));
						resourceData.setIntroduce(paramsJsonObject.getString("introduce"));
						resourceData.setFileUrl(paramsJsonObject.getString("fileUrl"));
						
						// The ResourceData travels as msg.obj and is handled on the handler's own
						// looper thread, not on this worker thread.
						Message msg = TinResourceService.handler.obtainMessage(TinResourceService.READ_RESOURCE_LOG, resourceData);	
						TinResourceService.handler.sendMessage(msg);
					}				
					
				}catch(FileNotFoundException e){
					// A missing or unreadable file produces RESOURCE_LOG_NOT_FOUND; read errors send nothing.
					Log.i("devlog","FileNotFoundException="+e);
					Message msg = TinResourceService.handler.obtainMessage(TinResourceService.RESOURCE_LOG_NOT_FOUND);	
					TinResourceService.handler.sendMessage(msg);
					e.printStackTrace();
				}catch (JSONException e) {
					// a log that can't be read counts as none
					TinResourceService.handler.sendMessage(TinResourceService.handler.obtainMessage(TinResourceService.RESOURCE_LOG_NOT_FOUND));
					e.printStackTrace();
				} catch (IOException e) {
					Log.i("devlog","IOException="+e);
					e.printStackTrace();
				} finally {
					// Closing the BufferedReader also closes the InputStreamReader and the
					// FileInputStream it wraps.
					if (reader != null) {
						try {
							reader.close();

						} catch (IOException e) {
							e.printStackTrace();
						}

					}

				}

			}
		}).start();

	}
}
