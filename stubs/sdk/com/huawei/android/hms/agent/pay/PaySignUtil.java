/* Stand-in for the Huawei HMS agent (absent here): SHA256withRSA signing of requests and checking of results. */
package com.huawei.android.hms.agent.pay;

import android.util.Base64;

import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

public class PaySignUtil {
    public static boolean checkSign(PayResultInfo result, String publicKey) {
        return verify(result.signed(), result.sign, publicKey);
    }

    public static boolean checkSign(OrderResult result, String publicKey) {
        return verify(result.signed(), result.sign, publicKey);
    }

    public static String calculateSignString(OrderRequest request, String privateKey) {
        return sign(request.signed(), privateKey);
    }

    /** k=v&... of the fields that have a value, in key order. */
    static String content(Map<String, String> fields) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                content.append(content.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        return content.toString();
    }

    /** Base64 SHA256withRSA signature with a base64 PKCS#8 key; null when the key can't be read. */
    public static String sign(Map<String, String> fields, String privateKey) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(content(fields).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean verify(Map<String, String> fields, String sign, String publicKey) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            signature.update(content(fields).getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
