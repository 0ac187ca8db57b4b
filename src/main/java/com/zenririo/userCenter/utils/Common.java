/*
 * Account-format checks and MD5 hashing for the user center.
 */
package com.zenririo.userCenter.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/** 用户中心的账号格式校验与密码摘要 */
public class Common {

	/** 小写十六进制的MD5 */
	public static String ToMd5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			// BigInteger drops leading zero bytes. The "%032x" format pads back to 32 hex digits,
			// so a digest that starts with 0x0f gives "0f...".
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 11位、以1开头的手机号 */
	public static boolean is_Phone(String str) {
		// Example: "13800000000" matches, while "23800000000" or a 10-digit number does not.
		return Pattern.matches("^1\\d{10}$", str);
	}

	public static boolean IsEmail(String str) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
	}

	public static boolean isNumeric(String str) {
		// An empty string, a sign or a decimal point fails the check.
		return Pattern.matches("^\\d+$", str);
	}
}
