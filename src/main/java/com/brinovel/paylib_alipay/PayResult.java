/*
 * Parses Alipay's result string by splitting on ";" and taking the text between "key={" and the
 * last "}" of each part.
 */
package com.brinovel.paylib_alipay;

/**
 * 解析支付宝返回的结果串：resultStatus={...};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			// A null input leaves all three fields null.
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			} else if (part.startsWith("memo")) {
				memo = getValue(part, "memo");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		int end = content.lastIndexOf("}");
		// Example: "memo={ok}" gives "ok". A part with no closing brace, or with a different
		// prefix, gives null. Because lastIndexOf is used, nested braces inside the value are
		// kept.
		return content.startsWith(prefix) && end >= prefix.length() ? content.substring(prefix.length(), end) : null;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
