/*
 * Static entry points that forward parameter lookups and resource downloads to their services.
 */
package com.zenririo.tinmanserver;

import com.zenririo.common.ZenriRio;
import com.zenririo.tinmanserver.appParamService.TinAppParamService;
import com.zenririo.tinmanserver.resourceService.TinResourceService;

/**
 * Tinman通用服务管理类
 */
public class TinUniversalService {

	// 获取参数

	public static String getParam(String paramsName) {
		// Gives back the cached value, or null if the key has not been fetched yet.
		return TinAppParamService.getParam(paramsName);
	}

	/**
	 * 获取资源
	 * 
	 * @param resourceTypeId
	 *            要获取的资源类型ID标识
	 * @param path
	 *            资源要保存的路径
	 * 
	 */
	public static void getResource(final String resourceTypeId,
			final String path) {

		// Posting to the UI handler lets getResource return at once; the download starts later on
		// that handler's thread.
		ZenriRio.getUIHandler().post(new Runnable() {
			@Override
			public void run() {
				TinResourceService.getResource(resourceTypeId, path);// 主线程中执行这个方法
			}

		});


	}
}
