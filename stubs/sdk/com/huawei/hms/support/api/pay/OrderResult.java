/* Stand-in for the Huawei HMS SDK (absent here): an order's details, signed by the pay service. */
package com.huawei.hms.support.api.pay;

import java.util.Map;
import java.util.TreeMap;

public class OrderResult {
    public int returnCode;
    public String orderID;
    public String requestId;
    public String orderTime;
    public String sign;

    /** The fields that are signed. */
    public Map<String, String> signed() {
        Map<String, String> fields = new TreeMap<String, String>();
        fields.put("returnCode", String.valueOf(returnCode));
        fields.put("orderID", orderID);
        fields.put("requestId", requestId);
        fields.put("orderTime", orderTime);
        return fields;
    }
}
