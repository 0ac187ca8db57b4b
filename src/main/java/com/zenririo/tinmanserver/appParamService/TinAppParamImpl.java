/*
 * Callback pair that receives a parameter's value on success, or a text describing the failure.
 */
package com.zenririo.tinmanserver.appParamService;

public interface TinAppParamImpl {

    public abstract void onGetParamsSuccess(String paramsName, String params);
    public abstract void onGetParamsFail(String paramsName, String describe);
    
}
