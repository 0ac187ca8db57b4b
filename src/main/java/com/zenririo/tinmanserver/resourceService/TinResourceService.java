/*
 * Fetches the list of resource records for a type id from the web service and, for each record,
 * either downloads its zip archive or first checks the stored download log. The first step is on
 * the HTTP client callback. It then moves through the static handler. A download runs on a worker
 * thread, which writes the archive to a private temp file and posts RESOURCE_DOWN_SUCCESS. The
 * handler then reports the download to the server, saves the log and starts a second worker
 * thread, which extracts the archive and posts the result. All request state is held in static
 * fields set by getResource, so a later call overwrites the path, callback and id of an earlier
 * one.
 */
package com.zenririo.tinmanserver.resourceService;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenririo.common.ZenriRio;
import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 游戏资源下载模块，该模块会从服务器获取到最新的资源，然后比较本地资源，资源是否一致，若不一致则删除本地的资源，并且下载，更新下载
 * 记录。
 * 
 */
public class TinResourceService {

	/**
	 * Posted by the download thread once the archive is fully written; the message obj is that
	 * resource's JSON record.
	 */
	private static final int RESOURCE_DOWN_SUCCESS = 100;
	/**
	 * Public so other code can post it; the handler casts obj to ResourceData and treats null as
	 * having no stored log.
	 */
	public static final int READ_RESOURCE_LOG = 101;
	/**
	 * On this code the handler deletes the private file named folderName and downloads the current
	 * record again.
	 */
	public static final int RESOURCE_LOG_NOT_FOUND = 102;

	/**
	 * Type id handed back to every success or fail callback.
	 */
	private static String resourceId;

	private static String downLoadpath;

	private static File zipFile;

	private static TinResourceImpl tinResourceImpl;

	/**
	 * Full body of the list response, saved as the download log after each download.
	 */
	private static String mResponseString;

	private static String mResourceName;

	/**
	 * MD5 of the last record handled by the loop in getResource, compared against the stored log.
	 */
	private static String mMd5;

	private static String wholePath;

	/**
	 * Last path segment of the target path, used to name the temp archive and as the file deleted
	 * before a re-download.
	 */
	private static String folderName;

	/**
	 * Last record handled by the loop; re-downloads in the handler use it.
	 */
	private static JSONObject mDetailJsonObject;

	/**
	 * Handler() binds to the looper of the thread that first loads this class, so messages and
	 * posted callbacks run there, not on the worker threads.
	 */
	public static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESOURCE_DOWN_SUCCESS:
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					// A missing id or md5 stops the branch here and no callback fires.
					int id = jsonObject.getInt("id");
					String md5 = jsonObject.getString("md5");
					uploadLog(id, md5);
					// The log name TinGameResource plus id is the same one read in getResource and
					// deleted on an MD5 mismatch.
					ResourceData.saveResourceLog(mResponseString, downLoadpath, "TinGameResource" + id);
					upZipResource(id);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			case READ_RESOURCE_LOG:

				ResourceData resourceData = (ResourceData) msg.obj;
				if (resourceData == null) {
					downloadResourceFile(mDetailJsonObject);

				} else {
					// A changed MD5 deletes the folder file and the old log, then downloads again;
					// an equal MD5 reports success without any download.
					if (!mMd5.equals(resourceData.getMd5())) {
						try {
							ZenriRio.mContext.deleteFile(folderName);
							ZenriRio.mContext
									.deleteFile("TinGameResource"
											+ mDetailJsonObject.getInt("id"));
							downloadResourceFile(mDetailJsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						Log.i("resdebug", "和本地资源的md5码相同");
						tinResourceImpl.onGetResourceSuccess(resourceId);
					}
				}
				break;
			case RESOURCE_LOG_NOT_FOUND:
				ZenriRio.mContext.deleteFile(folderName);
				downloadResourceFile(mDetailJsonObject);
				break;
			}
		}
	};

	/**
	 * @brief 注意path用来文件的路径，这个path参数必须使用 ZenriRio.mContext.getFilesDir() 来获得
	 */
	public static void getResource(String resourceTypeId, String path) {
		// These default callbacks forward the result to the native methods.
		getResource(resourceTypeId, path, new TinResourceImpl() {

			@Override
			public void onGetResourceSuccess(String resourceId) {
				nativeOnGetResourceSuccess(resourceId);

			}

			@Override
			public void onGetResourceFail(String resourceId) {
				nativeOnGetResourceFail(resourceId);
			}
		});
	}

	public static void getResource(String resourceTypeId, final String path,
			TinResourceImpl impl) {

		wholePath = path;
		// For "/data/files/game" this gives "game"; with no slash, lastIndexOf returns -1 and the
		// whole path is kept.
		folderName = path.substring(path.lastIndexOf("/") + 1);
		resourceId = resourceTypeId;
		tinResourceImpl = impl;
		downLoadpath = path;
		String url = "http://api.service-host.example/CommonServices/V1/getResource?resourceTypeId="
				+ resourceTypeId;

		TinHttpClient.getInstance().get(url, new TinHttpClientInterface() {

			@Override
			public void onFailure(String responseString) {
				tinResourceImpl.onGetResourceFail(resourceId);

			}

			@Override
			public void onSuccess(String responseString) {
				Log.i("resdebug", "getResource=" + responseString);
				mResponseString = responseString;
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// Any status other than 200 reports failure; with an empty data array, no
					// callback fires at all.
					if (jsonObject.getInt("status") == 200) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							mDetailJsonObject = object;
							String resourceUrl = object.getString("fileUrl");
							mMd5 = object.getString("md5");
							mResourceName = resourceUrl.substring(resourceUrl
									.lastIndexOf("/") + 1);
							String resourcePath = path + mResourceName;
							zipFile = new File(resourcePath);
							File file = new File(path);
							Log.i("resdebug", "file.exists()=" + file.exists());
							// If the folder exists, the stored log is read so its MD5 can be
							// compared; otherwise the archive is downloaded straight away.
							if (file.exists()) {
								Log.i("resdebug", "文件存在，从本地取下载log信息");
								ResourceData.getResourceData("TinGameResource"
										+ object.getInt("id"));
							} else {
								Log.i("resdebug", "文件不存在下载文件");
								downloadResourceFile(object);
							}
						}
					} else {
						tinResourceImpl.onGetResourceFail(resourceId);
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing key reports failure.
					tinResourceImpl.onGetResourceFail(resourceId);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends id and md5 as form fields; the reply is only logged and does not affect the download
	 * flow.
	 */
	private static void uploadLog(int id, String md5) {
		Log.i("resdebug", "uploadLog");
		String url = "http://api.service-host.example/CommonServices/V1/setResourceDownloadLog";
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", String.valueOf(id));
		map.put("md5", md5);
		TinHttpClient.getInstance().post(url, map, new TinHttpClientInterface() {

			@Override
			public void onSuccess(String responseString) {
				Log.i("resdebug", "uploadLogResponse=" + responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					jsonObject.getInt("status");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String responseString) {
				Log.i("resdebug", "onFailUploadLogResponse=" + responseString);
			}
		});
	}

	/**
	 * fileUrl is read on the caller's thread, and if it is missing, only a stack trace is printed.
	 * The body is then streamed in 4 KB chunks into the private file "temp" + folderName + id; for
	 * example, "tempgame7" for folder "game" and id 7. MODE_PRIVATE replaces any earlier file of
	 * that name.
	 */
	private static void downloadResourceFile(final JSONObject jsonObject) {
		try {
			final String downLoadpath = jsonObject.getString("fileUrl");
			new Thread(new Runnable() {

				@Override
				public void run() {
					FileOutputStream output = null;
					try {
						URL url = new URL(downLoadpath);
						HttpURLConnection connection = (HttpURLConnection) url
								.openConnection();
						output = ZenriRio.mContext.openFileOutput("temp"
								+ folderName + jsonObject.getInt("id"), Context.MODE_PRIVATE);
						InputStream inputStream = connection.getInputStream();
						int len;
						byte[] b = new byte[1024 * 4];
						while ((len = inputStream.read(b)) != -1) {
							output.write(b, 0, len);
						}
						output.flush();
						Message message = handler.obtainMessage(
								RESOURCE_DOWN_SUCCESS, jsonObject);
						handler.sendMessage(message);
						// Returning here skips fail(), which is reached only after one of the
						// caught exceptions, once finally has closed the stream.
						return;
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						Log.i("resdebug", "service IOException=" + e);
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						if (output != null)
							try {
								output.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
					}
					fail();
				}
			}).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Extracts the temp archive into wholePath, then deletes it and posts success. Any
	 * ZipException or IOException posts failure instead, and the temp file stays in place.
	 */
	private static void upZipResource(final int id) {
		new Thread(new Runnable() {
			public void run() {
				try {
					ZipInputStream inZip = new ZipInputStream(
							ZenriRio.mContext.openFileInput("temp"
									+ folderName + id));
					ZipEntry zipEntry;
					String szName = "";
					// The root is created first so that entries at the top level can be written.
					new File(wholePath).mkdirs();

					while ((zipEntry = inZip.getNextEntry()) != null) {
						szName = zipEntry.getName();
						// skip entries that would land outside the target folder
						if (!new File(wholePath + File.separator + szName).getCanonicalPath()
								.startsWith(new File(wholePath).getCanonicalPath() + File.separator)) {
							continue;
						}
						if (zipEntry.isDirectory()) {
							// strip the trailing separator to get the folder name
							szName = szName.substring(0, szName.length() - 1);
							File folder = new File(wholePath + File.separator
									+ szName);
							folder.mkdirs();
						} else {
							File file = new File(wholePath + File.separator
									+ szName);
							// The parent folder must already exist, so a file inside a subfolder
							// needs its directory entry to come earlier in the archive; otherwise
							// the stream opens with an IOException and the whole extraction fails.
							file.createNewFile();
							// get the output stream of the file
							FileOutputStream out = new FileOutputStream(file);
							int len;
							byte[] buffer = new byte[1024];
							// read (len) bytes into buffer
							while ((len = inZip.read(buffer)) != -1) {
								// write (len) byte from buffer at the position 0
								out.write(buffer, 0, len);
								out.flush();
							}
							out.close();
						}

					}
					inZip.close();
					// The temp archive is removed only after every entry has been written.
					ZenriRio.mContext.deleteFile("temp" + folderName + id);
					handler.post(new Runnable() {
						public void run() {
							tinResourceImpl.onGetResourceSuccess(resourceId);
						}
					});
					return;
				} catch (ZipException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				fail();

			}
		}).start();
	}

	/** Tells the caller, on the main thread, that the resource could not be had. */
	private static void fail() {
		handler.post(new Runnable() {
			public void run() {
				tinResourceImpl.onGetResourceFail(resourceId);
			}
		});
	}

	/**
	 * These are native methods, so their library must be loaded before the default callbacks run;
	 * otherwise the call throws UnsatisfiedLinkError.
	 */
	public static native void nativeOnGetResourceSuccess(String resourceId);

	public static native void nativeOnGetResourceFail(String resourceId);
}
