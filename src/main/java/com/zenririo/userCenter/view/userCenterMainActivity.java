/*
 * Shows the user-center screen: points, level, nickname, avatar and two web-view tabs, a recommend
 * page and a points store. onCreate builds the views, shows a register prompt when the user is not
 * logged in and was not sent to the login or info page, and asks TinUserService whether a check-in
 * is due. The service reports back through the TinCheckImpl callbacks. Every display method reads
 * the shared userCenter singleton, and onSuccessUpdateInfo compares points before and after an
 * update to animate the gain. A static copy of the recommend web view lets noticeToken pass an
 * access token into it.
 */
package com.zenririo.userCenter.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovel.zenririo.R;
import com.zenririo.common.ZenriRio;
import com.zenririo.statistics.TinAccessLog;
import com.zenririo.tinmanserver.userServer.TinCheckImpl;
import com.zenririo.tinmanserver.userServer.TinUserService;
import com.zenririo.userCenter.BinaryHttpResponseHandler_image;
import com.zenririo.userCenter.SumbitServerTipDialog;
import com.zenririo.userCenter.baseActivity;
import com.zenririo.userCenter.userCenter;
import com.zenririo.userCenter.userCenterUrl;
import com.zenririo.userCenter.utils.UICommon;
import com.zenririo.userCenter.utils.UM_Envent_Key;
import com.zenririo.web.TinWebView;

import java.io.File;

import org.json.JSONObject;

/**
 * Implements TinCheckImpl so TinUserService can report check-in need, check-in result and fetched
 * user info back to this screen.
 */
public class userCenterMainActivity extends baseActivity implements TinCheckImpl {
    /**
     * Set in InitView, so the static noticeToken reaches the most recently initialized instance's
     * recommend view; it stays null until some instance has run InitView.
     */
    private static TinWebView s_tinWebView_recommend;
    private ImageView mimg_userphoto;

    private TextView mtxt_add_jifen;

    private TextView mtxt_babyname;

    private TextView mtxt_user_point;

    private TextView mtxt_level;

    private View mrelayout_level;

    /**
     * Shared singleton holding login state, credit info, baby info and integration rules; every
     * display method reads from it rather than keeping its own copy.
     */
    private userCenter user = userCenter.getInstance();
    /**
     * Keeps the store-entry access log to one record per activity instance, however often the user
     * switches tabs.
     */
    private Boolean mHadAccessStore = false;

    /**
     * One dialog class serves both the not-logged-in prompt and the check-in prompt; the layout
     * passed at construction decides which buttons exist.
     */
    protected class custom_Dialog extends Dialog {

        private int resource;
        /**
         * Read only for the logged-in check-in layout; the two-argument constructor leaves it at
         * 0.
         */
        private int continue_days;

        @Override
        public void show() {

            super.show();
        }

        public custom_Dialog(Context context, int resource) {
            super(context, R.style.dialog);
            this.resource = resource;
            // Tapping outside does not close the dialog, so it closes only through its buttons.
            this.setCanceledOnTouchOutside(false);
        }

        public custom_Dialog(Context context, int resource, int continue_days) {
            super(context, R.style.dialog);
            this.resource = resource;
            this.continue_days = continue_days;
            this.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉 title bar
            // The layout must be set before any findViewById call below, or every lookup would
            // return null.
            setContentView(resource);

            if (resource == R.layout.usercenter_dialog_logined) {

                TextView txt_continuous_sign_day = (TextView) findViewById(R.id.txt_continuous_sign_day);
                txt_continuous_sign_day.setText(continue_days + "天");
            }
            // Each button is looked up and null-checked because only some layouts contain it; all
            // found buttons share DialogOnClickListener, which dispatches on view id.
            View btn_sign = findViewById(R.id.btn_sign);
            if (btn_sign != null) {
                // When integration rules are loaded, the label shows the check-in reward;
                // otherwise the layout's own text stays.
                if (user.getIntegrationRole() != null) {

                    ((TextView) btn_sign).setText("立即签到送" + user.getIntegrationRole().getCheck_in() + "积分");
                }
                btn_sign.setOnClickListener(DialogOnClickListener);
            }

            View btnCancelRegister = findViewById(R.id.btnCancelRegister);
            if (btnCancelRegister != null) {
                btnCancelRegister.setOnClickListener(DialogOnClickListener);
            }
            View btnRegister = findViewById(R.id.btnRegister);
            if (btnRegister != null) {
                if (user.getIntegrationRole() != null) {
                    ((Button) btnRegister).setText("注册送" + user.getIntegrationRole().getAccountreg() + "积分");
                }
                btnRegister.setOnClickListener(DialogOnClickListener);
            }

        }

    };

    private TinWebView tinWebView_recommend;
    private View view_recommend;

    private TinWebView tinWebView_store;
    private View view_store;

    /**
     * Both dialog layouts route here; each branch logs the click and dismisses the dialog before
     * its own action.
     */
    protected View.OnClickListener DialogOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnCancelRegister) {

                TinAccessLog.access(userCenterUrl.getStoreUrl(), "用户中心", "稍后再说", "未登录状态下稍后再说按钮点击");
                UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserLater);
                if (usercenter_dialog != null) {
                    usercenter_dialog.dismiss();
                }
            }
            else if (v.getId() == R.id.btnRegister) {
                // 注册
                TinAccessLog.access(userCenterUrl.getStoreUrl(), "用户中心", "注册", "未登录状态下稍后再说按钮点击");
                UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserNowSign);
                if (usercenter_dialog != null) {
                    usercenter_dialog.dismiss();
                }

                Intent intent = new Intent(userCenterMainActivity.this, userCenterRegisterAccountActivity.class);
                startActivity(intent);
            }
            else if (v.getId() == R.id.btn_sign) {
                // 立即签到
                UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserReg300);
                // The progress dialog is taken before the request so that signFiailed or
                // onSuccessUpdateInfo can dismiss it later.
                sign_AlertDialog = SumbitServerTipDialog.getInstance(userCenterMainActivity.this);
                try {
                    if (usercenter_dialog != null) {
                        usercenter_dialog.dismiss();
                    }

                    // The outcome comes back through onCheckSuccess or onCheckFail; an exception
                    // thrown by this call itself goes straight to signFiailed.
                    TinUserService.userCheckIn(userCenterMainActivity.this);
                }
                catch (Exception e) {
                    signFiailed();
                }

            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reads the message code and takes no further action.
            int what = msg.what;
        }
    };

    /**
     * Static entry point for passing a token into the recommend page; it does nothing when no
     * instance has initialized its views.
     */
    public static void noticeToken(String access_token) {
        if (s_tinWebView_recommend != null) {
            s_tinWebView_recommend.noticeToken(access_token);
        }
    }

    /**
     * The avatar is cached on disk under the photo directory plus UICommon.keyConver(url). A
     * cached file is drawn directly; otherwise the image view and URL go to a
     * BinaryHttpResponseHandler_image that fills the view after download.
     */
    private void updateBabyPhoto(String url) {
        File file = new File(user.getPhotoSaveDirectory() + UICommon.keyConver(url));
        if (file.exists()) {
            Log.i("text", "本地设置头像");
            BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), file.getAbsolutePath());
            mimg_userphoto.setImageDrawable(bmpDraw);
        }
        else {
            Log.i("text", "网络获取头像");
            BinaryHttpResponseHandler_image binaryhttpResponse = new BinaryHttpResponseHandler_image();
            binaryhttpResponse.imageView = mimg_userphoto;
            binaryhttpResponse.url = url;

            TinUserService.downloadUserHead(binaryhttpResponse);
        }
    }

    /**
     * Requests fresh user info; success arrives in onSuccessUpdateInfo, which redraws the screen.
     */
    private void updateUserInfo() {

        TinUserService.userCheckInfo(this);
    }

    /**
     * Resets every field to defaults first and then overwrites with cached data, so values from an
     * earlier login do not linger. A logged-out user sees points 0, level 0, "点击登录" and the
     * placeholder avatar.
     */
    private void InitViewContent() {

        mtxt_user_point.setText("0");
        mtxt_level.setText("0");
        if (user.getLoginState()) {
            mtxt_babyname.setText("宝贝昵称");
        }
        else {
            mtxt_babyname.setText("点击登录");
        }
        mrelayout_level.setBackgroundResource(R.drawable.bg_level_00);

        if (user.getLoginState()) {
            if (user.getUserCenterCredit_info() != null) {
                mtxt_user_point.setText(String.valueOf(user.getUserCenterCredit_info().getUser_point()));
                mtxt_level.setText(String.valueOf(user.getUserCenterCredit_info().getUser_level()));
            }

            if (user.getUserCenterBaby_info() != null) {
                if (user.getUserCenterBaby_info().getNickname() != null) {
                    Log.i("text", "宝贝昵称" + user.getUserCenterBaby_info().getNickname());
                    mtxt_babyname.setText(user.getUserCenterBaby_info().getNickname());
                }

                if (user.getUserCenterBaby_info().getHeader() != null) {
                    updateBabyPhoto(user.getUserCenterBaby_info().getHeader());
                }
                else {
                    mimg_userphoto.setImageResource(R.drawable.avatar_planceholder);
                }
            }
            else {
                mimg_userphoto.setImageResource(R.drawable.avatar_planceholder);
            }
            // Level styling from UICommon is applied only for a logged-in user, after the default
            // bg_level_00 background.
            UICommon.InitUpdateLevel(mrelayout_level);
        }
        else {
            mimg_userphoto.setImageResource(R.drawable.avatar_planceholder);

        }
    }

    /**
     * Runs on each return to the screen, so changes made on the login or info pages appear; the
     * network refresh happens only when logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        InitViewContent();
        if (user.getLoginState()) {

            updateUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("text", "用户中心主界面退出");
        // Closes the timed access that onCreate opened with the same label.
        TinAccessLog.endAccess("进入用户中心");
    }

    private boolean isToLoginPage = false;
    private boolean isToUserInfoPage = false;
    private boolean isToRegisterPage = false;
    private custom_Dialog usercenter_dialog;
    private SumbitServerTipDialog sign_AlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.usercenter_main);
        // Extras are matched against the string "true"; a missing extra or any other value gives
        // false.
        isToLoginPage = "true".equals(getIntent().getStringExtra("ToLoginPage"));
        isToUserInfoPage = "true".equals(getIntent().getStringExtra("ToUserInfoPage"));
        Log.i("text", "1---->" + "进入view层");
        Log.d("text", "userCenterMainActivity----onCreate");
        InitView();

        // If a check-in is due, the service calls isNeededCheck, which replaces any register
        // prompt reference with the check-in dialog.
        TinUserService.isNeededCheckIn(this);

        TinAccessLog.access(userCenterUrl.getRecommendUrl(), "用户中心", "", "进入用户中心");

        // Paired with endAccess in onDestroy to time the visit.
        TinAccessLog.beginAccess("用户中心", "", "进入用户中心");
    }

    /**
     * Shows a floating label such as "+20分" for point 20, moves it 150 pixels up while fading it
     * out over 1000 ms, then hides it when the set ends.
     */
    protected void createAddPointAnimation(int point) {
        mtxt_add_jifen.setVisibility(View.VISIBLE);
        mtxt_add_jifen.setText("+" + point + "分");

        TranslateAnimation ta1 = new TranslateAnimation(0, 0, 0, -150);
        ta1.setDuration(1000);
        ta1.setInterpolator(new AccelerateInterpolator());
        AlphaAnimation a2 = new AlphaAnimation(1.0f, 0);
        a2.setDuration(1000);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(ta1);// 在同步动画集合中添加一个移动动画
        set.addAnimation(a2);// 在同步动画集合中添加一个渐变动画
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mtxt_add_jifen.setVisibility(View.GONE);
            }
        });

        mtxt_add_jifen.startAnimation(set);

    }

    private void signFiailed() {
        if (sign_AlertDialog != null) {

            sign_AlertDialog.dismiss();
        }
        Toast.makeText(userCenterMainActivity.this, "签到失败！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from onCreate after setContentView; the routing flags must already be read because
     * the register prompt below depends on them.
     */
    private void InitView() {
        mtxt_add_jifen = (TextView) findViewById(R.id.txt_add_jifen);
        mtxt_add_jifen.setVisibility(View.GONE);
        view_recommend = findViewById(R.id.view_recommend);
        tinWebView_store = ((TinWebView) findViewById(R.id.tinWebView_store));
        tinWebView_store.InitSet(userCenterUrl.getStoreUrl());

        tinWebView_recommend = (TinWebView) findViewById(R.id.tinWebView_recommend);
        tinWebView_recommend.InitSet(userCenterUrl.getRecommendUrl());

        // Publishes this instance's recommend view for the static noticeToken.
        s_tinWebView_recommend = tinWebView_recommend;

        // The recommend tab starts selected and disabled, so tapping the active tab does nothing.
        // Each tab listener swaps visibility, backgrounds and enabled flags so exactly one tab is
        // active.
        view_recommend.setEnabled(false);
        view_recommend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserHome);

                tinWebView_recommend.setVisibility(View.VISIBLE);
                tinWebView_store.setVisibility(View.GONE);

                view_recommend.setBackgroundResource(R.drawable.btn_tabsapps_select_on);
                view_recommend.setEnabled(false);

                view_store.setBackgroundResource(R.drawable.btn_tabsstore_select_off);
                view_store.setEnabled(true);
            }
        });
        // The recommend listener reads view_store only when clicked, and view_store has been
        // assigned by then.
        view_store = findViewById(R.id.view_store);
        view_store.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserPointsMall);

                tinWebView_recommend.setVisibility(View.GONE);
                tinWebView_store.setVisibility(View.VISIBLE);

                view_recommend.setBackgroundResource(R.drawable.btn_tabsapps_select_off);
                view_recommend.setEnabled(true);

                view_store.setBackgroundResource(R.drawable.btn_tabsstore_select_on);
                view_store.setEnabled(false);

                // The first switch to the store logs its entry; later switches only change
                // visibility.
                if (!mHadAccessStore) {
                    mHadAccessStore = true;
                    TinAccessLog.access(userCenterUrl.getStoreUrl(), "用户中心", "积分商城", "进入积分商城");
                }

            }
        });

        mtxt_user_point = ((TextView) findViewById(R.id.txt_user_point));

        mtxt_level = ((TextView) findViewById(R.id.txt_level));
        mrelayout_level = findViewById(R.id.relayout_level);

        mtxt_babyname = (TextView) findViewById(R.id.txt_babyname);
        mimg_userphoto = (ImageView) findViewById(R.id.img_userphoto);

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // 未登录时弹出注册提示框
        if (!user.getLoginState() && !isToLoginPage && !isToRegisterPage
                && !isToUserInfoPage) {
            usercenter_dialog = new custom_Dialog(userCenterMainActivity.this, R.layout.usercenter_dialog_nologin);
            usercenter_dialog.show();

        }

        findViewById(R.id.loginWarpLayer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserHeadClick);
                // A logged-in user goes to the info page; anyone else goes to the register page.
                Intent intent = new Intent(userCenterMainActivity.this, user.getLoginState() ? userCenterUseInfoActivity.class
                        : userCenterRegisterAccountActivity.class);

                startActivity(intent);
            }
        });

    }

    /**
     * Called when a check-in is due; shows the logged-in dialog with the consecutive-day count and
     * the sign button.
     */
    @Override
    public void isNeededCheck(int continue_days) {
        usercenter_dialog = new custom_Dialog(userCenterMainActivity.this, R.layout.usercenter_dialog_logined, continue_days);
        usercenter_dialog.show();
    }

    /**
     * Refreshes info so the gained points animate; onSuccessUpdateInfo then closes the sign
     * progress dialog.
     */
    @Override
    public void onCheckSuccess() {
        Toast.makeText(userCenterMainActivity.this, "签到成功！", Toast.LENGTH_SHORT).show();
        updateUserInfo();
    }

    @Override
    public void onCheckFail() {
        signFiailed();
    }

    /**
     * Reads the old balance before the singleton is updated. For example, old 100 and new 120
     * animates "+20分". If credit info was null before, oldPoint is 0 and the whole balance
     * animates. An equal or lower balance gives no animation.
     */
    @Override
    public void onSuccessUpdateInfo(JSONObject response) {
        int oldPoint = 0;
        if (user.getUserCenterCredit_info() != null) {
            oldPoint = user.getUserCenterCredit_info().getUser_point();
        }
        user.getUserInfoSuccess(response);
        if (user.getUserCenterCredit_info() != null && (user.getUserCenterCredit_info().getUser_point() > oldPoint)) {

            createAddPointAnimation(user.getUserCenterCredit_info().getUser_point() - oldPoint);
        }

        // Redraws from the updated singleton, including level and avatar.
        InitViewContent();

        // The check-in success path ends here, so the sign progress dialog is closed here and not
        // in onCheckSuccess.
        if (sign_AlertDialog != null) {

            sign_AlertDialog.dismiss();
        }
        Log.d("test", "exec get_user_info  success");

    }

}
