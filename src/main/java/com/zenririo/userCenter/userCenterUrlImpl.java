/*
 * Callbacks that receive the uploaded photo's URL after a head-photo upload succeeds, one for each
 * upload flow.
 */
package com.zenririo.userCenter;

public interface userCenterUrlImpl {
    void onUploadHead(String photoUrl);// 上传头像时，头像上传成功时调用

    void onAddNewHead(String photoUrl);// 添加宝宝信息时，头像上传成功时调用
}
