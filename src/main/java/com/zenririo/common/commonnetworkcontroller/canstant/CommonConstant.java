package com.zenririo.common.commonnetworkcontroller.canstant;

public class CommonConstant {
    /**
     * The what codes for the handler messages; the three groups are sent by different requests, so
     * values must stay distinct within each handler.
     */
    public static final int ON_SUCCESS = 0;//handler message
    public static final int ON_FAIL = 1;//handler message
    public static final int ON_SUCCESS_REQUEST = 2;//handler message

    public static final int USERCENTER_BUTTON_REFRESHNEWFLAG = 103;//刷新按钮的标志

    //ImageUrlTask
    public static final int GET_ANIMA_CACHE = 100;//获取动画缓存
    public static final int ADD_JIFEN_BTN = 101;//添加积分按鈕
    public static final int PNG_LIST = 102;//获取了动画切片
}
