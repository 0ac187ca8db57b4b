/* Stand-in for the Huawei HMS agent (absent here): connection callback. */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
