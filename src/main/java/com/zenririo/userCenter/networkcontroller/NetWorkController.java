/*
 * Serves as the entry point for user-center requests. Each method takes a URL from userCenterUrl,
 * builds a form map or query string from its arguments, and hands both to a per-feature static
 * helper that sends the request and reports to the given callback interface. The helpers in this
 * document send through TinHttpClient. Only the photo methods use this object's own
 * AsyncHttpClient, which they pass to PhotoZoom. Methods that involve a baby read the current
 * record from userCenter, so whether a record is stored decides between add and update endpoints.
 */
package com.zenririo.userCenter.networkcontroller;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zenririo.tinmanserver.userServer.TinAppInitImpl;
import com.zenririo.tinmanserver.userServer.TinBabyInfoImpl;
import com.zenririo.tinmanserver.userServer.TinChangePwdImpl;
import com.zenririo.tinmanserver.userServer.TinCheckImpl;
import com.zenririo.tinmanserver.userServer.TinFindPwdImpl;
import com.zenririo.tinmanserver.userServer.TinLoginImpl;
import com.zenririo.tinmanserver.userServer.TinRegImpl;
import com.zenririo.tinmanserver.userServer.TinUserHeadImpl;
import com.zenririo.tinmanserver.userServer.TinVerifyCodeDelegate;
import com.zenririo.userCenter.BinaryHttpResponseHandler_image;
import com.zenririo.userCenter.entity.userCenterBaby_info;
import com.zenririo.userCenter.networkcontroller.impl.ValidateTokenImpl;
import com.zenririo.userCenter.userCenter;
import com.zenririo.userCenter.userCenterUrl;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class NetWorkController {
    private static NetWorkController myNetWorkController;

    /**
     * Used only by uploadBabyPhoto and downloadBabyPhoto. Every other request goes through the
     * helper classes.
     */
    private AsyncHttpClient client=null;

    public static NetWorkController getInstance(){

        if(myNetWorkController==null)
            return new NetWorkController();

        return myNetWorkController;
    }

    private NetWorkController(){
        if(client==null)
            client = new AsyncHttpClient();
    }

    /**
     * Hands the callback straight to UserCenterUserInfo's sibling UserCenterNet, with no URL built
     * here.
     */
    public void isNeededCheck(TinCheckImpl checkImpl){
        UserCenterNet.initNetWork(checkImpl);
    }

    //判断是否登陆
    public void judgeSignIn(TinCheckImpl checkImpl){
        String url= userCenterUrl.get_check_in();
        JudgeSignIn.judgeSignIn(url,checkImpl);
    }

    //登陆成功后更新用户信息
    public void updateUserInfoAfterSignIn(TinCheckImpl checkImpl){
        String url=userCenterUrl.get_user_info();
        JudgeSignIn.onSignInSuccess(url,checkImpl);
    }

    //保存获取的baby信息
    public void saveBabyInfo(TinBabyInfoImpl babyInfoImpl,String nickname,String birthday,
                             String gender){
        Log.i("text","我的控制器$获取baby信息并保存信息");
        Map<String ,String> map=new HashMap<>();
        map.put("nickname",nickname);
        map.put("birthday",birthday);
        map.put("gender",gender);
        // A stored baby record means this is an edit. For example, with stored id 12 the map gets
        // baby_id=12 and the request goes to the update endpoint. With no stored record, the same
        // three fields go to the add-baby endpoint.
        userCenterBaby_info babyinfo=userCenter.getInstance().getUserCenterBaby_info();
        String url;
        if(babyinfo!=null){
            map.put("baby_id",babyinfo.getId());
            url=userCenterUrl.get_update_baby_info();
        }else {
            url=userCenterUrl.get_add_new_baby();
        }

        UserCenterUserInfo.saveBabyInfo(url,map,babyInfoImpl);
    }

    //检查调取用户中心的奖励条目有无更新
    public void checkUpdateItem(TinBabyInfoImpl babyInfoImpl){
        Log.i("text","我的控制器$检查用户中心baby信息有无条目更新");
        // Dereferences the stored baby record directly, so a baby must already be stored before
        // this is called. The id is appended with a leading & to join the query string already in
        // the base URL.
        String url=userCenterUrl.get_update_baby_info_reward_items() + "&baby_id=" + userCenter.getInstance().getUserCenterBaby_info().getId();
        UserCenterUserInfo.checkUpdateItem(url,babyInfoImpl);
    }

    //获取头像的图片
    public void uploadBabyPhoto(int  type,TinUserHeadImpl userHeadImpl,String bitmapPath){
        Log.i("text","我的控制器$获取头像图片");
        String url;
        RequestParams params=new RequestParams();
        if(type==1){
            url=userCenterUrl.get_upload_header();
            try {
                // Sends the file itself as the multipart field "resource".
                params.put("resource",new File(bitmapPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            PhotoZoom.uploadPhoto(client, url, params, userHeadImpl);
        }else {
            url=userCenterUrl.get_add_new_baby();

            if(userCenter.getInstance().getUserCenterBaby_info()!=null){
                params.put("baby_id",userCenter.getInstance().getUserCenterBaby_info().getId());
                url=userCenterUrl.get_update_baby_info();
            }

            // In the type-2 path, bitmapPath holds the remote URL from step one, not a local path.
            params.put("header",bitmapPath);
            PhotoZoom.saveBabyHeader(client, url, params,userHeadImpl);
        }
    }

    //设置头像的图片
    public void downloadBabyPhoto( BinaryHttpResponseHandler_image binaryHttpResponseHandler_image){
        Log.i("text","设置头像图片");
        // Reads the header URL from the stored baby record, so a record with a header must exist.
        // The raw image bytes go to the supplied binary handler.
        String url=userCenter.getInstance().getUserCenterBaby_info().getHeader();
        client.get(url, binaryHttpResponseHandler_image);

    }

    //修改密码
    public void revisePwd(TinChangePwdImpl changePwdImpl,String old_password,
                          String new_password){
        Log.i("text","我的控制器$修改密码");
        Map<String ,String> map=new HashMap<>();
        String url=userCenterUrl.get_change_password();
        map.put("old_password",old_password);
        map.put("new_password",new_password);
        UpdatePwd.updatePwd(url,map,changePwdImpl);
    }

    //重置密码
    public void resetPwd(TinVerifyCodeDelegate delegate,String account,String verify_code,
                         String new_password){
        Log.i("text","我的控制器$重置密码");
        String url=userCenterUrl.get_reset_password_phone();
        Map<String,String> map=new HashMap<>();
        map.put("account",account);
        map.put("verify_code",verify_code);
        map.put("new_password",new_password);
        ResetPwd.resetPwd(url,map,delegate);
    }

    //通过手机找回密码
    public void findPwdByPhone(TinVerifyCodeDelegate delegate,String account,String verify_code){
        Log.i("text","我的控制器$通过手机找回密码");
        String url=userCenterUrl.get_validate_phone_verify_code();
        Map<String,String > map=new HashMap<>();
        map.put("account",account);
        // The purpose is fixed to password reset, so this call only checks codes issued for
        // resetting a password.
        map.put("verify_purpose","reset_password");
        map.put("verify_code",verify_code);
        FindpwdByPhone.findpwdByPhone(url, map, delegate);
    }

    //找回密码
    public void findPasswordController(TinFindPwdImpl findPwdImpl,
                                       String accountType, String account) {
        Log.i("text","我的控制器$找回密码");

        String url = userCenterUrl.get_reset_password_verify_message();
        Map<String,String> map=new HashMap<>();
        map.put("account_type",accountType);
        map.put("account",account);

        Findpwd.findPasswordNetwork(url,map,findPwdImpl);
    }

    //检查邮箱账号是否存在然后进行注册
    public void emailAccountExistOrReg(TinRegImpl regImpl, String account, String password){
        Log.i("text","我的控制器$检查邮箱账号是否存在");
        String url=userCenterUrl.get_account_exists();
        // The account is added as query parameters beginning with &, which join a query string
        // already in the base URL. The password travels separately in the map, which is used only
        // for the registration request that follows.
        url = url + "&account_type=email&account=" + account;
        String urlEmailReg =userCenterUrl.get_reg_email();
        Map<String,String 	> map=new HashMap<>();
        map.put("password",password);
        map.put("account",account);

        RegistAccount.accountExist(url, regImpl,urlEmailReg,map);

    }

    //检查手机账号是否存在然后进行注册
    public void phoneAccountExistOrReg(TinRegImpl regImpl, String account) {
        String url = userCenterUrl.get_account_exists();
        // Uses the same existence check as the email path, with account_type=phone. On the phone
        // path the follow-up request asks for a registration SMS instead of registering directly.
        url = url + "&account_type=phone&account=" + account;
        String urlPhoneReg = userCenterUrl.get_reg_verify_message();
        Map<String,String> map=new HashMap<>();
        map.put("account_type","phone");
        map.put("account",account);
        RegistAccount.checkPhoneExist(url,regImpl,urlPhoneReg,map);
    }

    //发送验证码
    public void sendVerifyCode(TinVerifyCodeDelegate delegate,String account){
        Log.i("text","发送验证码");

        // Shares its endpoint with findPasswordController but fixes account_type to phone and
        // reports through RegistCheckBySMS to a TinVerifyCodeDelegate.
        String url=userCenterUrl.get_reset_password_verify_message();
        Map<String,String> map=new HashMap<>();
        map.put("account_type","phone");
        map.put("account",account);
        RegistCheckBySMS.sendVerifyCode(url, map, delegate);
    }

    //手机注册账号
    public void registByPhone(TinRegImpl regImpl,String account,String password,String verify_code){
        String url=userCenterUrl.get_reg_phone();
        Map<String,String> map=new HashMap<>();
        map.put("account",account);
        map.put("password",password);
        map.put("verify_code",verify_code);

        RegistCheckBySMS.registByPhone(url,map,regImpl);



    }

    //用户登录
    public void userLogin(TinLoginImpl loginImpl, String account_type, String account, String password, ValidateTokenImpl validateTokenImpl){
        Log.i("text", "我的控制器$用户登录业务");
        String url = userCenterUrl.get_login();
        Map<String, String> map = new HashMap<>();
        map.put("account_type", account_type);
        map.put("account", account);
        map.put("password", password);
        // The credentials go both in the form map and as separate arguments, so UserCenterLogin
        // can use them again beyond this one request.
        UserCenterLogin.login(url, map, loginImpl, account_type, account, password, validateTokenImpl);
    }

    //初始化
    public void initApp(TinAppInitImpl appInitImpl){
        Log.i("text","NetWorkController initApp()");
        String url=userCenterUrl.get_app_init();
        InitApp.initApp(url,appInitImpl);
    }

    //微信登录
    public void userLoginWithWechat(String wechatID, String wechatCode){
        Log.i("text","我的控制器$微信登录业务");
        String url = userCenterUrl.get_login_wx();
        Map<String, String> map = new HashMap<>();
        map.put("wechat_id", wechatID);
        map.put("wechat_code", wechatCode);
        // No callback is passed, so this method gives the caller no result of the WeChat login.
        UserCenterLogin.login_wx(url, map);
    }

    //验证token
    public void validateToken(ValidateTokenImpl validateTokenImpl){
        String url=userCenterUrl.get_validate_auth_token();
        Log.i("devlog", url);
        ValidateToken.validateToken(url,validateTokenImpl);

    }
}
