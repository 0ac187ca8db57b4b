/* Stand-in for the Huawei HMS SDK (absent here): the result of a paid request, signed by the pay service. */
package com.huawei.hms.support.api.pay;

import java.util.Map;
import java.util.TreeMap;

public class PayResultInfo {
    public int returnCode;
    public String orderID;
    public String amount;
    public String requestId;
    public String time;
    public String sign;

    /** The fields that are signed. */
    public Map<String, String> signed() {
        Map<String, String> fields = new TreeMap<String, String>();
        fields.put("returnCode", String.valueOf(returnCode));
        fields.put("orderID", orderID);
        fields.put("amount", amount);
        fields.put("requestId", requestId);
        fields.put("time", time);
        return fields;
    }
}
