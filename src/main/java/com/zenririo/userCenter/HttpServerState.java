/*
 * Looks up the Chinese message for a server status code in a fixed table that is filled once when
 * the class loads.
 */
package com.zenririo.userCenter;

import java.util.HashMap;
import java.util.Map;

public class HttpServerState {
    /**
     * Only the static block populates this table, and nothing here changes it afterward, so later
     * lookups only read it.
     */
    private static Map<Integer, String> stateList = new HashMap<Integer, String>();

    static {
        //400错误
        stateList.put(400, "未提供包名");
        stateList.put(401, "参数信息不足");
        stateList.put(402, "参数信息错误");
        stateList.put(403, "app_key或者app_token错误");
        stateList.put(404, "请求地址错误");
        //500错误
        stateList.put(500, "服务器出现错误！");
        stateList.put(503, "服务器处于维护状态");
        //登录错误
        stateList.put(40200, "手机号码尚未注册");
        stateList.put(40201, "Email尚未注册");
        stateList.put(40202, "用户密码错误");
        //注册错误
        stateList.put(40100, "手机号码已经被注册");
        stateList.put(40101, "Email已经被注册");
        //重置密码错误
        stateList.put(40700, "手机注册验证码无效");
        stateList.put(40701, "手机重置密码验证无效");
        //修改密码错误
        stateList.put(40800, "新密码不能与旧密码相同");
        stateList.put(40801, "用户的密码不正确");
    }

    /**
     * 获取服务器错误码代表的含义.
     *
     * @param code 服务器错误码 如203
     * @return 错误原因
     */
    public static String getCodeName(int code) {
        // Codes outside the table give null, so callers need a fallback; for example 203, the code
        // named in the doc comment, has no entry and returns null.
        if (stateList.containsKey(code))
            return stateList.get(code);
        else
            return null;
    }
}
