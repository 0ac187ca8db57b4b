/*
 * Builds the signing string for Huawei payment parameters and signs it with an RSA private key.
 * getSignData produces the string and rsaSign signs it, so callers use them in that order.
 */
package com.brinovel.huanweilib.Utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * 华为支付参数的签名
 */
public class CipherUtil {

	/** 按key排序，去掉空值和sign，拼成 k=v&k=v */
	public static String getSignData(Map<String, Object> params) {
		StringBuilder content = new StringBuilder();
		// Copying into a TreeMap sorts the keys in natural String order. A null key throws here.
		// Example: {b=2, sign=x, a=1, c=null} gives "a=1&b=2".
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
			if (entry.getValue() == null || "sign".equals(entry.getKey())) {
				continue;
			}
			// The "&" goes only between entries, so the result never starts or ends with a
			// separator.
			content.append(content.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
		}
		return content.toString();
	}

	/** SHA256withRSA签名，返回base64；私钥(base64的PKCS8)读不出时返回null */
	public static String rsaSign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
