/*
 * Hosts the app's tabbed main screen. A radio group switches one shared web view between the
 * recommend, store and community pages, and swaps in a native profile panel for the mine tab. The
 * profile panel takes its data from the userCenter singleton and reveals a save button when the
 * nickname, birthday or gender is edited. It sends requests through TinUserService, whose results
 * come back through the TinCheckImpl and TinBabyInfoImpl callbacks implemented here. Public static
 * flags and lists (pages, rbPressOrder, loginSuccess, pressBackOnRegist) can be set from outside
 * this activity; onResume reads and resets them, and onDestroy clears the lists.
 */
package com.zenririo.userCenter.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovel.zenririo.R;
import com.zenririo.common.TinInfo;
import com.zenririo.common.ZenriRio;
import com.zenririo.statistics.TinAccessLog;
import com.zenririo.tinmanserver.userServer.TinBabyInfoImpl;
import com.zenririo.tinmanserver.userServer.TinCheckImpl;
import com.zenririo.tinmanserver.userServer.TinUserService;
import com.zenririo.userCenter.BinaryHttpResponseHandler_image;
import com.zenririo.userCenter.SumbitServerTipDialog;
import com.zenririo.userCenter.SureOrCancelDialog;
import com.zenririo.userCenter.entity.userCenterBaby_info;
import com.zenririo.userCenter.userCenter;
import com.zenririo.userCenter.userCenterUrl;
import com.zenririo.userCenter.utils.MyUtils;
import com.zenririo.userCenter.utils.UICommon;
import com.zenririo.userCenter.utils.UM_Envent_Key;
import com.zenririo.web.TinCommunityWebView;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多版本分发新的主界面
 *
 */
public class VersionUserCenterMainActivity extends photoZoomActivity implements TinCheckImpl, TinBabyInfoImpl {


    /**
     * When true at onResume, the recommend tab is checked and the flag is reset to false; being
     * static, it outlives any single instance of the activity.
     */
    public static boolean loginSuccess;
    /**
     * When true at onResume, the second-to-last button in rbPressOrder is re-checked and the flag
     * is reset; rbPressOrder must then hold at least two entries, or get throws
     * IndexOutOfBoundsException.
     */
    public static boolean pressBackOnRegist;
    /**
     * Each index is a pending request that onResume handles once and then sets back to false: 0
     * re-checks recommend, 1 reloads the community URL, 2 checks the store tab and 3 shows the
     * profile panel. onCreate appends the four entries and onDestroy clears them, so set(0) in
     * onBackPressed relies on onCreate having run.
     */
    public static List<Boolean> pages = new ArrayList<Boolean>();
    /**
     * History of tab selections: seeded with recommend in onCreate and appended on every checked
     * change. onResume reads its second-to-last entry to return to the tab before the latest one,
     * and onDestroy clears it.
     */
    public static List<RadioButton> rbPressOrder = new ArrayList<>();
    private userCenter user = userCenter.getInstance();
    /**
     * Static, so it can be reached without an instance; it is reassigned in every onCreate and so
     * targets the newest activity. A message with what 111111 stores its obj as userName, which
     * showBabyInfo(true) writes into the account field.
     */
    public static Handler handler;
    private String userName;
    private RelativeLayout rlMine, rlNotMine;
    private RadioGroup rg;
    private RadioButton btRecommand, btStore, btCommunity, btMine;
    /**
     * These are copied into pages by value in onCreate; later changes to pages do not write back
     * to these fields.
     */
    private static boolean backRecommandPage;
    private static boolean backStorePage;
    private static boolean backCommunityPage;
    private static boolean backMinePage;
    private ProgressBar bar;
    /**
     * Static so getWebView can return it without an instance; it holds the view from the latest
     * onCreate, together with that view's context, until another onCreate replaces it.
     */
    private static TinCommunityWebView webView;
    private TextView tv;
    /**
     * Check-in prompt. isNeededCheck creates no second one while this one is showing, and
     * onDestroy dismisses and clears it.
     */
    private custom_Dialog usercenter_dialog;
    private TextView txt_name_jifen;
    private TextView txt_birthday_jifen;
    private TextView txt_sex_jifen;
    private TextView mtxt_photo_jifen;
    private ImageView IvUserPhoto;
    /**
     * Set to !user.isShowUserFirstPage() when the mine tab opens. While true, taps on the photo
     * are ignored and showBabyInfo(true) shows the built-in placeholder avatar with the change
     * icon hidden.
     */
    private boolean isBuiltIn;
    private EditText etNickname;
    private TextView tvBirthday;
    private TextView tvGender;
    private TextView tvScore;
    private TextView tvLevel;
    private View mrelayout_level;
    private TextView tvAccount;
    /**
     * Progress dialog for a check-in request: onSuccessUpdateInfo dismisses it, and signFiailed
     * passes it to the error helper.
     */
    private SumbitServerTipDialog sign_AlertDialog;
    /**
     * Progress dialog for page loads and profile saves; onProgressChanged dismisses and nulls it
     * once a page reaches 100, and the save callbacks hand it to MyUtils.showNetError.
     */
    private SumbitServerTipDialog updateAlertDialog;
    private Dialog loginsuccessTipAlertDialog;
    private int x1, x2, y1, y2;

    //此处为选择生日的地方
    private WheelMain wheelMain;

    //此处为保存的地方
    private View view_save;


    private ImageView icon_changeavatar;

    /**
     * Returns null until the first onCreate has assigned the static field.
     */
    public static TinCommunityWebView getWebView() {
        return webView;
    }


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; called afterwards, Android
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        setContentView(R.layout.version_activity_main);
        Log.i("trace", "VersionMainActivity$onCreate");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 111111:
                        userName = (String) msg.obj;
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        rlMine = (RelativeLayout) findViewById(R.id.version_mine);
        rlNotMine = (RelativeLayout) findViewById(R.id.version_not_mine);
        tv = (TextView) findViewById(R.id.tv);
        rg = (RadioGroup) findViewById(R.id.rg);
        btRecommand = (RadioButton) findViewById(R.id.version_img_recommand);
        btStore = (RadioButton) findViewById(R.id.version_img_store);
        btCommunity = (RadioButton) findViewById(R.id.version_img_community);
        btMine = (RadioButton) findViewById(R.id.version_img_mine);

        //  保存的地方
        view_save = findViewById(R.id.btn_ok);
        webView = (TinCommunityWebView) findViewById(R.id.tinWebView);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);

        // setWebContentsDebuggingEnabled exists from API 19 on; only a debuggable build turns it on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            webView.setWebContentsDebuggingEnabled(true);
        }

        // The three web tabs each log the button in rbPressOrder, show the web container, hide the
        // profile panel and create a progress dialog before loading their URL. onProgressChanged
        // dismisses that dialog when the load completes.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == btRecommand.getId()) {
                    rbPressOrder.add(btRecommand);
                    rlNotMine.setVisibility(View.VISIBLE);
                    rlMine.setVisibility(View.GONE);
                    updateAlertDialog = SumbitServerTipDialog.getInstance(VersionUserCenterMainActivity.this);
                    webView.InitSet(userCenterUrl.getRecommendUrl());
                } else if (checkedId == btStore.getId()) {
                    rbPressOrder.add(btStore);
                    rlNotMine.setVisibility(View.VISIBLE);
                    rlMine.setVisibility(View.GONE);
                    updateAlertDialog = SumbitServerTipDialog.getInstance(VersionUserCenterMainActivity.this);
                    webView.InitSet(userCenterUrl.getStoreUrl());
                } else if (checkedId == btCommunity.getId()) {
                    Log.i("trace", "onClick_btCommunity");
                    rbPressOrder.add(btCommunity);
                    rlNotMine.setVisibility(View.VISIBLE);
                    rlMine.setVisibility(View.GONE);
                    // URL = base + trimmed auth token (empty text when there is no user info) +
                    // "&appPackageName=" + bundle ID. When the user is not logged in, the whole
                    // string is replaced by the logout address.
                    String url = "https://club.vendor.example/index?authToken=";
                    url += (user.getUserCenterUser_info() != null) ? user.getUserCenterUser_info().getAuth_token().trim() : "";
                    url += "&appPackageName=";
                    url += TinInfo.bundleID();
                    if (!user.getLoginState())
                        url = "https://club.vendor.example/auth/vendor/logout";
                    updateAlertDialog = SumbitServerTipDialog.getInstance(VersionUserCenterMainActivity.this);
                    webView.InitSet(url);

                } else if (checkedId == btMine.getId()) {
                    rbPressOrder.add(btMine);
                    Log.i("trace", "点击用户中心按钮");
                    // When logged in, the profile panel replaces the web container, is filled from
                    // the singleton, and then gets its listeners. setListener must run after
                    // showBabyInfo(true), because it restores the exit button's text and click
                    // action that the logged-out layout replaces.
                    if (userCenter.isLogin()) {
                        Log.i("trace", "登录状态");
                        rlNotMine.setVisibility(View.GONE);
                        rlMine.setVisibility(View.VISIBLE);
                        Log.i("trace", "获取用户信息");
                        isBuiltIn = !user.isShowUserFirstPage();
                        showBabyInfo(true);
                        setListener();
                    } else {
                        // When not logged in, only the register screen is opened, so the panels
                        // stay as they were. onResume's pressBackOnRegist path can later re-check
                        // the previous tab.
                        startActivity(new Intent(VersionUserCenterMainActivity.this, userCenterRegisterAccountActivity.class));
                    }
                }
            }
        });


        // Loads the recommend page at startup and seeds rbPressOrder, so the list holds one entry
        // before any tab change.
        updateAlertDialog = SumbitServerTipDialog.getInstance(this);
        webView.InitSet(userCenterUrl.getRecommendUrl());
        rbPressOrder.add(btRecommand);


        findViewById(R.id.version_img_backgame).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeGame();
            }
        });

        etNickname = (EditText) findViewById(R.id.edt_nickname);
        tvBirthday = (TextView) findViewById(R.id.edt_birthday);
        tvGender = (TextView) findViewById(R.id.edt_gender);
        tvScore = (TextView) findViewById(R.id.txt_user_point);
        tvLevel = (TextView) findViewById(R.id.txt_level);
        mrelayout_level = findViewById(R.id.relayout_level);
        tvAccount = (TextView) findViewById(R.id.txt_account);
        IvUserPhoto = (ImageView) findViewById(R.id.img_user_photo);
        txt_name_jifen = (TextView) findViewById(R.id.txt_name_jifen);
        txt_birthday_jifen = (TextView) findViewById(R.id.txt_birthday_jifen);
        txt_sex_jifen = (TextView) findViewById(R.id.txt_sex_jifen);
        mtxt_photo_jifen = (TextView) findViewById(R.id.txt_photo_jifen);


        // Copies each finished page's title into the header text view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                tv.setText(view.getTitle());
            }
        });

        // Below 100 the bar is shown and updated. At 100 it is hidden and the pending dialog is
        // dismissed and nulled, so a later load that reaches 100 does not dismiss the same dialog
        // again.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    bar.setVisibility(View.INVISIBLE);
                    if (updateAlertDialog != null) {
                        updateAlertDialog.dismiss();
                        updateAlertDialog = null;
                    }
                } else {
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Appended in the index order that onResume's branches expect: 0 recommend, 1 community
        // reload, 2 store, 3 mine.
        pages.add(backRecommandPage);
        pages.add(backStorePage);
        pages.add(backCommunityPage);
        pages.add(backMinePage);
    }


    /**
     * From the mine tab, back checks recommend, whose listener reloads that page, and clears
     * pending request 0. From any other tab, back finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (btMine.isChecked()) {
            Log.i("trace", "返回recommend");
            btRecommand.setChecked(true);
            pages.set(0, false);
        } else {
            Log.i("trace", "返回游戏");
            finish();
        }

    }

    /**
     * Callback for the check-in query sent in onResume. The guard keeps repeated resumes from
     * stacking prompts; continue_days is shown in the dialog as the streak count.
     */
    @Override
    public void isNeededCheck(int continue_days) {
        if (usercenter_dialog != null && usercenter_dialog.isShowing()) {
            return;
        }
        Log.i("trace", "没有签到，弹出dialog");
        usercenter_dialog = new custom_Dialog(this, R.layout.usercenter_dialog_logined, continue_days);
        usercenter_dialog.show();
    }


    /**
     * After a successful check-in, the user info is fetched again so the new points show. The
     * answer arrives in onSuccessUpdateInfo, which also dismisses sign_AlertDialog.
     */
    @Override
    public void onCheckSuccess() {
        Toast.makeText(this, "签到成功！", Toast.LENGTH_SHORT).show();
        updateUserInfo();
    }

    @Override
    public void onCheckFail() {
        signFiailed();
    }

    /**
     * oldPoint stays 0 when there is no credit info. It is read before getUserInfoSuccess replaces
     * the singleton's data with the new JSON.
     */
    @Override
    public void onSuccessUpdateInfo(JSONObject jsonObject) {
        int oldPoint = 0;
        if (userCenter.getInstance().getUserCenterCredit_info() != null) {
            oldPoint = userCenter.getInstance().getUserCenterCredit_info().getUser_point();
        }
        // Must run before showBabyInfo, which reads the fields this call sets on the singleton.
        userCenter.getInstance().getUserInfoSuccess(jsonObject);
        showBabyInfo(user.getLoginState());
        if (userCenter.getInstance().getUserCenterCredit_info() != null && userCenter.getInstance().getUserCenterCredit_info().getUser_point() > oldPoint) {
        }
        if (sign_AlertDialog != null) {
            sign_AlertDialog.dismiss();
        }
        Log.d("test", "exec get_user_info  success");
    }

    private void updateUserInfo() {
        TinUserService.userCheckInfo(this);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation. At density 2.0, 17dp gives 34 +
     * 0.5 = 34.5, so 34; at density 1.5 it gives 25.5 + 0.5 = 26.0, so 26.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Wires every control of the profile panel. It is called each time the mine tab opens while
     * logged in and when onResume restores index 3.
     */
    private void setListener() {

        findViewById(R.id.img_return).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("test", "用户信息点击返回");

                // A logged-out user goes straight to resumeGame; a logged-in user goes through
                // checkIsSaveUpdate, which may ask whether to save edits first.
                if (!user.getLoginState()) {
                    resumeGame();
                } else {
                    checkIsSaveUpdate();
                }
            }
        });

        //昵称改动时显示保存按钮
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //设置保存按钮可见
                try {
                    if (user.getUserCenterBaby_info() == null || user.getUserCenterBaby_info().getNickname() == null) {
                        view_save.setVisibility(View.VISIBLE);
                    } else {
                        if (!user.getUserCenterBaby_info().getNickname().equals(s.toString())) {
                            view_save.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The dialog creates wheelMain in its onCreate, and its confirm button reads the picked
        // date from it.
        findViewById(R.id.edt_birthday_parent).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ChooseBirthday_Dialog chooseBirthday_Dialog = new ChooseBirthday_Dialog(VersionUserCenterMainActivity.this);
                chooseBirthday_Dialog.show();

            }
        });


        findViewById(R.id.edt_gender_parent).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag holds the code "male" or "female", and the text holds the displayed
                // label. Save is revealed when the pick differs from the tag; then the label is
                // set and the code is stored. checkIsHaveUpdate and saveBabyInfo read the tag, not
                // the text.
                Choosegender_Dialog cusDialog = new Choosegender_Dialog(VersionUserCenterMainActivity.this, new ISetgender() {
                    @Override
                    public void Setgender(String gender) {

                        if (tvGender.getTag() == null || !tvGender.getTag().toString().equals(gender)) {
                            view_save.setVisibility(View.VISIBLE);
                        }


                        if (gender.equals("male")) {
                            tvGender.setText("男");
                        } else {
                            tvGender.setText("女");
                        }
                        tvGender.setTag(gender);
                    }
                });
                cusDialog.show();

            }
        });

        findViewById(R.id.btn_goto_changepassword).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserPasswordModifi);
                // Stores this activity in a static field of userCenterUpdatePassword before
                // launching that screen.
                userCenterUpdatePassword.s_userCenterUseInfoActivity = VersionUserCenterMainActivity.this;
                startActivity(new Intent(VersionUserCenterMainActivity.this, userCenterUpdatePassword.class));
            }
        });

        //保存
        view_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //收起输入法
                UICommon.HidenIMM(VersionUserCenterMainActivity.this);

                // With no changes, save finishes the activity. Otherwise saveBabyInfo sends the
                // request, and its outcome arrives in onBabyInfoUpdatedSuccess or
                // onBabyInfoUpdateFail.
                if (!checkIsHaveUpdate()) {
                    finish();
                } else {
                    saveBabyInfo();
                }
            }
        });


        ((Button) findViewById(R.id.btn_exit_login)).setText("退出登录");
        // Confirming clears both the instance login state and the static flag, removes the web
        // view's cookies, and then redraws the panel logged out. That redraw turns this button
        // into a register button.
        findViewById(R.id.btn_exit_login).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SureOrCancelDialog.getInstance(VersionUserCenterMainActivity.this, new SureOrCancelDialog.ISureOrCancel() {

                    @Override
                    public void sure() {
                        user.exitLogin();
                        userCenter.setLogin(false);
                        UICommon.ToastShowInCENTER(VersionUserCenterMainActivity.this, "您已经退出登录！");
                        Log.i("trace", "退出后显示用户信息");
                        //同步Cookie管理器
                        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext());
                        // removeSessionCookie and removeAllCookie drop the cookies shared by every
                        // WebView in the app; cookieSyncManager.sync flushes the change on
                        // platforms that still use CookieSyncManager.
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setAcceptCookie(true);
                        cookieManager.removeSessionCookie();
                        cookieManager.removeAllCookie();
                        cookieSyncManager.sync();
                        // With getLoginState now false, the panel shows placeholders and disabled
                        // inputs, and the line below keeps the profile panel visible.
                        showBabyInfo(user.getLoginState());
                        rlMine.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        });


        // Opens the points rule page in customWebActivity, passing the address as the "url" extra.
        findViewById(R.id.btn_jifen_levevl).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserLevelRule);
                Intent intent = new Intent(VersionUserCenterMainActivity.this, customWebActivity.class);
                intent.putExtra("url", userCenterUrl.get_jifen_rule());
                startActivity(intent);
            }
        });

        IvUserPhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored while isBuiltIn is set; while logged out the photo is also disabled by
                // showBabyInfo(false).
                if (!isBuiltIn) {
                    UICommon.HidenIMM(VersionUserCenterMainActivity.this);
                    setuserPhoto();
                }
            }
        });

    }


    /**
     * With pending edits, the user chooses in a dialog: sure saves, and cancel finishes the
     * activity without saving. Without edits it goes to resumeGame.
     */
    protected void checkIsSaveUpdate() {
        UICommon.HidenIMM(this);
        //如果有更新，询问是否需要保存
        if (checkIsHaveUpdate()) {
            SureOrCancelDialog.getInstanceChoosePhoto(this, new SureOrCancelDialog.ISureOrCancel() {

                @Override
                public void sure() {
                    saveBabyInfo();
                }

                @Override
                public void cancel() {
                    finish();
                }
            }, "取消", "保存", "是否保存宝宝信息的修改?");
        } else {
            resumeGame();
        }

    }

    /**
     * The progress dialog is created first so the catch branch can pass it to showNetError. The
     * nickname is sent untrimmed, the birthday as displayed, and the gender as the stored tag
     * code, or null if none was ever set.
     */
    protected void saveBabyInfo() {
        updateAlertDialog = SumbitServerTipDialog.getInstance(this);
        String nickname = etNickname.getEditableText().toString();
        String birthday = tvBirthday.getText().toString();
        String gender = (tvGender.getTag() == null) ? null : tvGender.getTag().toString();
        try {
            Log.i("text", "调用NetWorkController的saveBabyInfo方法");
            TinUserService.updateBabyInfo(this, nickname, birthday, gender, null);
        } catch (Exception e) {
            e.printStackTrace();
            MyUtils.showNetError(updateAlertDialog, VersionUserCenterMainActivity.this, null, "更新失败");
        }
    }

    /**
     * Returns true when the two values differ, with null and "" counted as equal. (null,null),
     * (null,""), ("",null) and ("a","a") give false; (null,"a"), ("a",null) and ("a","b") give
     * true.
     */
    private boolean compareString(String a, String b) {
        if (a == null) {
            if (b == null) {
                return false;
            }
            if (b.length() <= 0) {
                return false;
            }
        } else {
            if (b == null) {
                if (a.length() <= 0) {
                    return false;
                }
            } else {
                if (a.equals(b)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The nickname is trimmed, so " Tom " against a stored "Tom" is no change. Without stored baby
     * info, any non-empty name or birthday, or any chosen gender, counts as a change. With stored
     * info, each of the three fields is compared through compareString.
     */
    private boolean checkIsHaveUpdate() {
        String name = etNickname.getEditableText().toString().trim();
        String gender = tvGender.getTag() == null ? null : tvGender.getTag().toString();
        String birthday = tvBirthday.getText().toString();

        boolean isHaveUpdate = false;
        //第一次编辑不需要检查，直接输入数据，保存数据
        if (user.getUserCenterBaby_info() == null && (name.length() > 0 || gender != null || birthday.length() > 0)) {
            isHaveUpdate = true;
        }
        if (user.getUserCenterBaby_info() != null) {
            if (compareString(user.getUserCenterBaby_info().getNickname(), name)) {
                isHaveUpdate = true;
            }
            if (compareString(user.getUserCenterBaby_info().getBirthday(), birthday)) {
                isHaveUpdate = true;
            }
            if (compareString(user.getUserCenterBaby_info().getGender(), gender)) {
                isHaveUpdate = true;
            }
        }

        return isHaveUpdate;
    }


    /**
     * showUserInfo false renders the logged-out state: placeholder texts, disabled inputs, all
     * four reward labels shown, and the exit button turned into a register link. True clears the
     * fields, enables them and refills them from the singleton.
     */
    private void showBabyInfo(boolean showUserInfo) {
        if (!showUserInfo) {
            // view_save and icon_changeavatar are looked up again on each call, so they track the
            // current layout views.
            view_save = findViewById(R.id.btn_ok);
            view_save.setVisibility(View.GONE);
            view_save.setEnabled(false);
            icon_changeavatar = (ImageView) findViewById(R.id.imageView2);
            icon_changeavatar.setVisibility(View.GONE);

            IvUserPhoto.setImageResource(R.drawable.avatar_planceholder_buildin);
            etNickname.setText("未填写");
            tvBirthday.setText("未填写");
            tvGender.setText("未填写");
            tvScore.setText("0");
            tvLevel.setText("0");
            tvAccount.setText("未知账号");

            etNickname.setEnabled(false);
            tvBirthday.setEnabled(false);
            tvGender.setEnabled(false);
            IvUserPhoto.setEnabled(false);
            findViewById(R.id.edt_birthday_parent).setEnabled(false);
            findViewById(R.id.edt_gender_parent).setEnabled(false);
            Button exitButton = (Button) findViewById(R.id.btn_exit_login);
            txt_name_jifen.setVisibility(View.VISIBLE);
            txt_birthday_jifen.setVisibility(View.VISIBLE);
            txt_sex_jifen.setVisibility(View.VISIBLE);
            mtxt_photo_jifen.setVisibility(View.VISIBLE);

            exitButton.setText("马上注册");
            exitButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(VersionUserCenterMainActivity.this, userCenterRegisterAccountActivity.class));
                }
            });
            findViewById(R.id.btn_goto_changepassword).setEnabled(false);
            findViewById(R.id.btn_jifen_levevl).setEnabled(false);

        } else {
            // Clearing the nickname can fire the nickname watcher, which reveals save when a
            // stored nickname exists; save is therefore hidden below, after this clearing.
            etNickname.setText("");
            tvBirthday.setText("");
            // userName is only set through the handler message, so the account text changes here
            // only after such a message has arrived.
            if (userName != null) {
                Log.i("trace", "setUserName");
                ((TextView) findViewById(R.id.txt_account)).setText(userName);
            }

            etNickname.setEnabled(true);
            tvBirthday.setEnabled(true);
            tvGender.setEnabled(true);
            IvUserPhoto.setEnabled(true);
            findViewById(R.id.edt_birthday_parent).setEnabled(true);
            findViewById(R.id.edt_gender_parent).setEnabled(true);
            findViewById(R.id.btn_exit_login).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_goto_changepassword).setEnabled(true);
            findViewById(R.id.btn_jifen_levevl).setEnabled(true);
            view_save = findViewById(R.id.btn_ok);
            view_save.setVisibility(View.GONE);
            view_save.setEnabled(true);


            if (isBuiltIn) {
                icon_changeavatar = (ImageView) findViewById(R.id.imageView2);
                icon_changeavatar.setVisibility(View.GONE);
                IvUserPhoto.setImageResource(R.drawable.avatar_planceholder_buildin);
            }


            if (user.getUserCenterBaby_info() != null) {
                userCenterBaby_info babyInfo = user.getUserCenterBaby_info();
                if (babyInfo.getNickname() != null) {
                    Log.i("trace", "编辑昵称=" + babyInfo.getNickname());
                    // Filling in the stored nickname fires the watcher with equal text, so save
                    // stays hidden.
                    etNickname.setText(babyInfo.getNickname());
                }

                if (babyInfo.getBirthday() != null) {
                    tvBirthday.setText(babyInfo.getBirthday());
                }

                // A null or empty stored gender leaves the earlier label and tag in place.
                if (babyInfo.getGender() != null && babyInfo.getGender().length() > 0) {
                    tvGender.setText(babyInfo.getGender().equals("male") ? "男" : "女");
                    tvGender.setTag(babyInfo.getGender());
                }

                if (user.getUserCenterCredit_info() != null) {
                    tvScore.setText(String.valueOf(user.getUserCenterCredit_info().getUser_point()));
                    tvLevel.setText(String.valueOf(user.getUserCenterCredit_info().getUser_level()));
                    UICommon.InitUpdateLevel(mrelayout_level);

                }

                // Phone is written first and email second, so when both exist the email is shown.
                if (user.getUserCenterUser_info() != null) {
                    Log.i("trace", "设置账号信息=" + user.getUserCenterUser_info().toString());
                    if (user.getUserCenterUser_info().getPhone() != null) {
                        tvAccount.setText(user.getUserCenterUser_info().getPhone());
                    }

                    if (user.getUserCenterUser_info().getEmail() != null) {
                        tvAccount.setText(user.getUserCenterUser_info().getEmail());
                    }
                }

                if (user.getUserCenterBaby_info() != null && user.getUserCenterBaby_info().getHeader() != null) {
                    updateBabyPhoto(user.getUserCenterBaby_info().getHeader());
                }
                // Only when the launch intent carries an "isRegister" extra and the
                // user-first-page flag is set: it builds the login-success dialog with the
                // registration reward, or with 0 when there is no integration role.
                if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("isRegister")) {
                    //注册界面进入的用户中心
                    if (user.isShowUserFirstPage())//用户第一次进入用户个人中心，显示积分
                    {
                        loginsuccessTipAlertDialog = new custom_Dialog(this, R.layout.usercenter_dialog_loginsuccess, user.getIntegrationRole() != null ? user.getIntegrationRole().getAccountreg() : 0);

                    }
                }
                // Runs only when baby info exists.
                checkUpdateItem();
            }
        }
    }


    /**
     * All four reward labels are hidden first. When the user-first-page flag is set and an
     * integration role exists, each label gets "+" and its reward. With baby info, the server is
     * asked which items still earn rewards and isNeededUpdate re-shows those labels; without baby
     * info, all four are shown.
     */
    protected void checkUpdateItem() {
        if (!user.isShowUserFirstPage()) {
            txt_name_jifen.setVisibility(View.GONE);
            txt_birthday_jifen.setVisibility(View.GONE);
            txt_sex_jifen.setVisibility(View.GONE);
            mtxt_photo_jifen.setVisibility(View.GONE);
        } else {
            txt_name_jifen.setVisibility(View.GONE);
            txt_birthday_jifen.setVisibility(View.GONE);
            txt_sex_jifen.setVisibility(View.GONE);
            mtxt_photo_jifen.setVisibility(View.GONE);
            Log.d("test", user.getIntegrationRole() != null ? "userCenter.s_integrationRole!=null" : "userCenter.s_integrationRole==null");
            if (user.getIntegrationRole() != null) {
                Log.i("trace", user.getIntegrationRole().ToJsonString());
                txt_name_jifen.setText("+" + user.getIntegrationRole().getUpdate_baby_nickname());
                txt_birthday_jifen.setText("+" + user.getIntegrationRole().getUpdate_baby_birthday());
                txt_sex_jifen.setText("+" + user.getIntegrationRole().getUpdate_baby_gender());
                mtxt_photo_jifen.setText("+" + user.getIntegrationRole().getUpdate_baby_header());
            }
            if (user.getUserCenterBaby_info() != null) {
                Log.i("text", "调用MyController的检查用户中心有无更新条目的方法");
                TinUserService.getUpdateBabyInfoRewardItems(this);
            } else {
                mtxt_photo_jifen.setVisibility(View.VISIBLE);
                txt_name_jifen.setVisibility(View.VISIBLE);
                txt_birthday_jifen.setVisibility(View.VISIBLE);
                txt_sex_jifen.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * The cache path is the photo save directory followed by UICommon.keyConver(url). A cached
     * file is decoded straight into the avatar; otherwise the image view and URL are handed to a
     * download handler.
     */
    private void updateBabyPhoto(String url) {
        File file = new File(user.getPhotoSaveDirectory() + UICommon.keyConver(url));
        if (file.exists()) {
            IvUserPhoto.setImageDrawable(new BitmapDrawable(getResources(), file.getAbsolutePath()));
        } else {
            BinaryHttpResponseHandler_image binaryHttpResponseHandler_image = new BinaryHttpResponseHandler_image();
            binaryHttpResponseHandler_image.imageView = IvUserPhoto;
            binaryHttpResponseHandler_image.url = url;
            TinUserService.downloadUserHead(binaryHttpResponseHandler_image);
        }
    }

    /**
     * Asks whether check-in is needed (the answer comes in isNeededCheck), then acts on pending
     * pages requests, then loginSuccess, then pressBackOnRegist. The last step runs after the
     * others, so its tab choice is the final one.
     */
    @Override
    protected void onResume() {
        Log.i("trace", "用户今天有没有签到");
        TinUserService.isNeededCheckIn(this);

        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i)) {
                Log.i("trace","i="+i);
                if (i == 0) {
                    btRecommand.setChecked(true);
                    pages.set(i, false);
                } else if (i == 1) {
                    // Unlike the tab listener, this branch sends the token URL even when logged
                    // out, and it does not change which radio button is checked.
                    String url = "https://club.vendor.example/index?authToken=";
                    url += (user.getUserCenterUser_info() != null) ? user.getUserCenterUser_info().getAuth_token().trim() : "";
                    url += "&appPackageName=";
                    url += TinInfo.bundleID();
                    updateAlertDialog = SumbitServerTipDialog.getInstance(this);
                    webView.InitSet(url);
                    pages.set(i, false);
                } else if (i == 2) {
                    // The pending progress dialog is dismissed before the store tab is checked;
                    // the listener then creates a fresh one for the store load.
                    if (updateAlertDialog != null) {
                        updateAlertDialog.dismiss();
                    }
                    btStore.setChecked(true);
                    pages.set(i, false);
                } else if (i == 3) {
                    // Logged out, the panel is drawn in its logged-out state. Logged in, mine is
                    // checked, which fills the panel through the listener, and then the panel is
                    // filled and wired once more.
                    if (!userCenter.isLogin()) {
                        Log.i("trace", "从注册页面点击返回");
                        showBabyInfo(userCenter.isLogin());//用户已退出
                        rlMine.setVisibility(View.VISIBLE);
                        pages.set(3, false);
                    } else {
                        Log.i("trace", "登录成功后用户信息页面");
                        btMine.setChecked(true);
                        Log.i("trace", "Login state="+user.getLoginState());
                        showBabyInfo(user.getLoginState());
                        setListener();
                        rlMine.setVisibility(View.VISIBLE);
                        pages.set(3, false);
                    }
                }
            }
        }

        if (loginSuccess) {
            btRecommand.setChecked(true);
            loginSuccess = false;
        }

        if (pressBackOnRegist) {
            Log.i("trace", "进入flag...");
            // Example: with history [recommend, community, mine], community is re-checked. Its
            // listener fires because mine was checked, and it appends community to the history
            // again.
            rbPressOrder.get(rbPressOrder.size() - 2).setChecked(true);
            pressBackOnRegist = false;
        }

        super.onResume();
    }


    /**
     * Clears the static lists so the next onCreate starts with four fresh pages entries and an
     * empty history; dismisses any dialogs still open.
     */
    @Override
    protected void onDestroy() {
        pages.clear();
        rbPressOrder.clear();
        if (updateAlertDialog != null) {
            updateAlertDialog.dismiss();
        }
        if (usercenter_dialog != null) {
            usercenter_dialog.dismiss();
            usercenter_dialog = null;
        }
        super.onDestroy();
    }


    /**
     * Bottom sheet for picking a gender. The layout is inflated and wired in the constructor and
     * attached in onCreate. A tap dismisses the sheet and reports "male" for the male view and
     * "female" for any other view.
     */
    protected @SuppressLint("InflateParams")
    class Choosegender_Dialog extends Dialog {

        View view;
        private ISetgender mISetgender;
        private View.OnClickListener viewOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (mISetgender != null) {
                    if (v.getId() == R.id.txt_male) {
                        mISetgender.Setgender("male");
                    } else {
                        mISetgender.Setgender("female");
                    }
                }

            }
        };

        /**
         * The window attributes are changed after super.show, once the dialog's window is showing:
         * full width, content height, anchored at the bottom.
         */
        @Override
        public void show() {
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.getWindow().setAttributes(params);
            this.getWindow().setGravity(Gravity.BOTTOM);
        }

        public Choosegender_Dialog(Context context, ISetgender iSetgender) {
            super(context, R.style.dialog);
            mISetgender = iSetgender;
            setCanceledOnTouchOutside(true);

            LayoutInflater layoutInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = layoutInflater.inflate(R.layout.usercenter_choose_gender,
                    null, false);

            view.findViewById(R.id.txt_female).setOnClickListener(
                    viewOnClickListener);
            view.findViewById(R.id.txt_male).setOnClickListener(
                    viewOnClickListener);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(view);
        }

    }

    /**
     * Receives the gender code "male" or "female" from Choosegender_Dialog.
     */
    public interface ISetgender {
        void Setgender(String gender);
    }

    /**
     * One dialog class for several layouts: resource picks the layout, and onCreate wires only the
     * buttons that layout contains to DialogOnClickListener. Touching outside never closes it;
     * continue_days stays 0 with the two-argument constructor.
     */
    protected class custom_Dialog extends Dialog {
        private int resource;

        @Override
        public void show() {
            super.show();
        }

        private int continue_days;

        public custom_Dialog(Context context, int resource) {
            super(context, R.style.dialog);
            this.resource = resource;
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
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(resource);
            // Only the check-in layout has the streak text, so it is filled just for that
            // resource.
            if (resource == R.layout.usercenter_dialog_logined) {
                ((TextView) findViewById(R.id.txt_continuous_sign_day)).setText(continue_days + "天");
            }

            // The sign and register buttons show their reward from the integration role when one
            // exists; otherwise they keep their layout text.
            View btn_sign = findViewById(R.id.btn_sign);
            if (btn_sign != null) {
                if (userCenter.getInstance().getIntegrationRole() != null) {
                    ((TextView) btn_sign).setText("立即签到送" + userCenter.getInstance().getIntegrationRole().getCheck_in() + "积分");
                }
                btn_sign.setOnClickListener(DialogOnClickListener);
            }


            View btnCancelRegister = findViewById(R.id.btnCancelRegister);
            if (btnCancelRegister != null) {
                btnCancelRegister.setOnClickListener(DialogOnClickListener);
            }

            View btnRegister = findViewById(R.id.btnRegister);
            if (btnRegister != null) {
                if (userCenter.getInstance().getIntegrationRole() != null) {
                    ((Button) btnRegister).setText("注册送" + userCenter.getInstance().getIntegrationRole().getAccountreg() + "积分");
                }
                btnRegister.setOnClickListener(DialogOnClickListener);
            }
        }
    }

    /**
     * Shared by the buttons of every custom_Dialog. Each branch logs a click event and dismisses
     * usercenter_dialog before acting.
     */
    protected OnClickListener DialogOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnCancelRegister) {
                TinAccessLog.access(userCenterUrl.getStoreUrl(), "用户中心", "稍后再说", "未登录状态下稍后再说按钮点击");
                UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserLater);
                if (usercenter_dialog != null) {
                    usercenter_dialog.dismiss();
                }
            } else if (v.getId() == R.id.btnRegister) {
                TinAccessLog.access(userCenterUrl.getStoreUrl(), "用户中心", "注册", "未登录状态下稍后再说按钮点击");
                UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserNowSign);
                if (usercenter_dialog != null) {
                    usercenter_dialog.dismiss();
                }
                startActivity(new Intent(VersionUserCenterMainActivity.this,
                        userCenterRegisterAccountActivity.class));
            } else if (v.getId() == R.id.btn_sign) {
                UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserReg300);
                sign_AlertDialog = SumbitServerTipDialog.getInstance(VersionUserCenterMainActivity.this);
                try {
                    if (usercenter_dialog != null) {
                        usercenter_dialog.dismiss();
                    }
                    Log.i("trace", "在dialog上签到");
                    TinUserService.userCheckIn(VersionUserCenterMainActivity.this);
                } catch (Exception e) {
                    signFiailed();
                }
            }
        }
    };


    /**
     * Shows the check-in failure text through the error helper, passing sign_AlertDialog.
     */
    private void signFiailed(){
        MyUtils.showNetError(sign_AlertDialog, VersionUserCenterMainActivity.this, null, "签到失败");
    }


    /**
     * Date picker for the birthday. Confirm reveals save when the picked date differs from the
     * current text, then writes it.
     */
    protected class ChooseBirthday_Dialog extends Dialog {

        public ChooseBirthday_Dialog(Context context) {
            super(context, R.style.dialog);
            setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.choose_birthday);
            Log.i("text", "saveBabyInfo()");
            findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChooseBirthday_Dialog.this.dismiss();
                }
            });
            findViewById(R.id.txt_sure).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChooseBirthday_Dialog.this.dismiss();
                    try {
                        if (!tvBirthday.getText().toString().equals(wheelMain.getTime())) {
                            view_save.setVisibility(View.VISIBLE);
                        }
                        tvBirthday.setText(wheelMain.getTime());
                    } catch (Exception e) {
                    }


                }
            });

            ScreenInfo screenInfo = new ScreenInfo(VersionUserCenterMainActivity.this);

            wheelMain = new WheelMain(findViewById(R.id.timePicker1));

            wheelMain.screenheight = screenInfo.getHeight();


            // If the current year is Y, an empty field starts the wheel at Y-3 with today's month
            // and day. Text parsed as yyyy-MM-dd sets year, month and day from that date. Text
            // that fails to parse leaves today and Y, and the wheel spans Y-10 to Y.
            Calendar calendar = Calendar.getInstance();
            int maxYear = calendar.get(Calendar.YEAR);
            int year = calendar.get(Calendar.YEAR);
            if (tvBirthday.getText().toString().length() != 0) {
                try {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    calendar.setTime(dateFormat.parse(tvBirthday.getText().toString()));
                    year = calendar.get(Calendar.YEAR);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                year = year - 3;
            }
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int minyear = maxYear - 10;
            // 17dp is converted to pixels for this screen's density before being passed to the
            // wheel.
            wheelMain.initDateTimePicker2(year, month, day, maxYear, dip2px(VersionUserCenterMainActivity.this, 17), minyear);

        }

    }


    /**
     * A successful avatar upload hides the photo reward label and shows the bitmap at once.
     */
    @Override
    public void UploadBabyHeaderSuccess(Bitmap bitmap) {
        mtxt_photo_jifen.setVisibility(View.GONE);
        IvUserPhoto.setImageDrawable(new BitmapDrawable(this.getResources(), bitmap));
    }

    /**
     * Each item "header", "nickname", "birthday" or "gender" re-shows its reward label, and other
     * items are ignored. A JSONException on one item is logged and the loop continues with the
     * next.
     */
    @Override
    public void isNeededUpdate(JSONArray jsonArray) {
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            try {
                String item = jsonArray.get(i).toString();
                if (item.equals("header")) {
                    mtxt_photo_jifen.setVisibility(View.VISIBLE);
                } else if (item.equals("nickname")) {
                    txt_name_jifen.setVisibility(View.VISIBLE);
                } else if (item.equals("birthday")) {
                    txt_birthday_jifen.setVisibility(View.VISIBLE);
                } else if (item.equals("gender")) {
                    txt_sex_jifen.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The success text goes through the error helper with the pending progress dialog. The panel
     * is then redrawn from the singleton, which also hides save.
     */
    @Override
    public void onBabyInfoUpdatedSuccess() {
        MyUtils.showNetError(updateAlertDialog, this, null, "宝宝信息更新成功");
        showBabyInfo(user.getLoginState());
    }

    /**
     * Shows a fixed failure text; describe is not shown.
     */
    @Override
    public void onBabyInfoUpdateFail(String describe) {
        MyUtils.showNetError(updateAlertDialog, this, null, "更新失败");
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed. On the community tab,
     * each such touch reloads the community URL, or the logout address when logged out.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(btCommunity.isChecked()){
            Log.i("trace","分发-->VersionUserCenterMainActivity");
            String url = "https://club.vendor.example/index?authToken=";
            url += (user.getUserCenterUser_info() != null) ? user.getUserCenterUser_info().getAuth_token().trim() : "";
            url += "&appPackageName=";
            url += TinInfo.bundleID();
            if (!user.getLoginState())
                url = "https://club.vendor.example/auth/vendor/logout";
            webView.InitSet(url);
        }
        return super.onTouchEvent(event);
    }

}
