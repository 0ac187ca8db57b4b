/* Stand-in for the Huawei HMS SDK (absent here): an order-detail query. */
package com.huawei.hms.support.api.entity.pay;

public class OrderRequest {
    public String sign;
    String merchantId;
    String requestId;
    String keyType;
    String time;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRequestId() {
        return requestId;
    }

    /** The fields that are signed. */
    public java.util.Map<String, String> signed() {
        java.util.Map<String, String> fields = new java.util.TreeMap<String, String>();
        fields.put("merchantId", merchantId);
        fields.put("requestId", requestId);
        fields.put("keyType", keyType);
        fields.put("time", time);
        return fields;
    }
}
