/*
 * Shows and edits the logged-in user's baby profile (nickname, birthday, gender, photo) along with
 * account, points and level, all read from the userCenter singleton. InitView binds every view and
 * listener and refills the fields; it runs from onCreateView, from setUserVisibleHint and from the
 * static handler. Any edit makes the save button visible. Save or back compares the fields with
 * the stored baby info through checkIsHaveUpdate and compareString, then calls
 * TinUserService.updateBabyInfo. The result comes back through the TinBabyInfoImpl callbacks,
 * which either finish the activity or show an error. Photo capture and pick are started on the
 * host activity with request codes 2 and 1, and fileName holds the camera target path.
 */
package com.zenririo.userCenter.view.subfragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovel.zenririo.R;
import com.zenririo.common.ZenriRio;
import com.zenririo.tinmanserver.userServer.TinBabyInfoImpl;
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
import com.zenririo.userCenter.view.customWebActivity;
import com.zenririo.userCenter.view.userCenterRegisterAccountActivity;
import com.zenririo.userCenter.view.userCenterUpdatePassword;
import com.zenririo.userCenter.view.userCenterUseInfoActivity;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;
import com.zenririo.userCenter.constant.UserCenterHandlerConstant;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implementing TinBabyInfoImpl lets TinUserService call back isNeededUpdate,
 * onBabyInfoUpdatedSuccess and onBabyInfoUpdateFail on this instance.
 */
public class UserInfoFragment extends Fragment implements TinBabyInfoImpl {

    /**
     * Set once in onCreateView to the negation of isShowUserFirstPage; when true, photo clicks are
     * ignored, the change-avatar icon is hidden and a placeholder avatar is shown.
     */
    private boolean isBuiltIn;
    /**
     * Becomes true when onCreateView starts, so setUserVisibleHint can tell whether view and user
     * exist yet.
     */
    private boolean isCreate;
    /**
     * Holds the registration reward dialog so InitView does not open a second one while it is
     * showing, and so that dialog's button can dismiss it.
     */
    private Dialog loginsuccessTipAlertDialog;
    private View mrelayout_level;
    private TextView mtxt_gender;
    private TextView mtxt_birthday;
    private TextView mtxt_level;
    private View view;
    /**
     * The save button; every InitView hides it and each field edit shows it, so its visibility
     * serves as the unsaved-edit flag that setUserVisibleHint checks.
     */
    private View view_save;
    /**
     * Kept so InitView can remove the watcher it added on an earlier call before adding a new one
     * to the same EditText.
     */
    private TextWatcher nicknameWatcher;
    /**
     * Reassigned on each InitView; updateBabyPhoto and the download handler draw into whichever
     * view it points to at that moment.
     */
    public static ImageView mimg_user_photo;
    protected View.OnClickListener mimg_user_photo_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isBuiltIn) {
                UICommon.HidenIMM(getActivity());
                setuserPhoto();
            }
        }
    };

    private EditText medt_nickname;
    private TextView txt_name_jifen, txt_birthday_jifen, txt_sex_jifen;
    /**
     * Set just before the camera intent with request code 2 is started; it is the file the camera
     * is asked to write.
     */
    public static String fileName;

    /**
     * Obtained in saveBabyInfo and passed to MyUtils.showNetError on both failure paths.
     */
    private SumbitServerTipDialog updateAlertDialog;
    private userCenter user;
    public static TextView mtxt_photo_jifen;
    private ImageView icon_changeavatar;
    /**
     * Replaced with a new Handler on every onCreateView.
     */
    public static Handler handler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("chenjia", "onCreateView");
        isCreate = true;
        // Posting RESUME_USERINFO_FRAGMENT to this handler rebuilds the view from the current userCenter
        // state. Other message codes are ignored.
        handler= new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.i("chenjia", "recevice handler"+msg.what);
                switch (msg.what) {
                    case UserCenterHandlerConstant.RESUME_USERINFO_FRAGMENT:
                        InitView();
                        break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Fetched before InitView, which reads user throughout.
        user = userCenter.getInstance();
        // Inflated with no parent; InitView finds every child inside this same view, so the views
        // persist across rebuilds.
        view = View.inflate(getActivity(), R.layout.fm_userinfo_fragment, null);
        View contentView;
        // When visible with nobody logged in, the registration screen opens and a null view is
        // returned, so InitView never runs and the view fields stay unset.
        if (getUserVisibleHint() && !user.getLoginState()) {
            startActivity(new Intent(getActivity(), userCenterRegisterAccountActivity.class));
            contentView=null;
        }else {
            isBuiltIn = !user.isShowUserFirstPage();
            InitView();
            // The auto-transition flag is only cleared here; nothing else depends on it in this
            // fragment.
            if (user.isAutoTrans()) {
                Log.i("chenjia", "finish()");
                user.setAutoTrans(false);
            }
            contentView = view;
        }
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("chenjia", "isVisibleToUser"+isVisibleToUser);
        // This only runs after onCreateView has inflated the view and fetched user. A visibility
        // change that comes before creation must not touch the views, nor one that would drop an
        // edit not yet saved.
        if (isCreate && (view_save == null || view_save.getVisibility() != View.VISIBLE)) {
            // Rebuilds whatever the new hint is; when becoming visible with a login, the view is
            // rebuilt a second time below.
            InitView();
            if (isVisibleToUser) {
                if (getUserVisibleHint() && !user.getLoginState()) {
                    Log.i("chenjia", "用户资料fragment");
                    startActivity(new Intent(getActivity(), userCenterRegisterAccountActivity.class));
                }else {
                    InitView();
                }
            }
        }

    }

    /**
     * The back path hides the keyboard, then asks only if something differs. sure() saves and
     * finishes only through the success callback, while cancel() discards the edits and finishes
     * at once.
     */
    private void checkIsSaveUpdate() {
        UICommon.HidenIMM(getActivity());
        if (checkIsHaveUpdate()) {
            SureOrCancelDialog.getInstanceChoosePhoto(getActivity(), new SureOrCancelDialog.ISureOrCancel() {

                @Override
                public void sure() {
                    saveBabyInfo();
                }

                @Override
                public void cancel() {
                    getActivity().finish();
                }
            }, "取消", "保存", "是否保存宝宝信息的修改?");

        } else {

            getActivity().finish();
        }
    }

    /**
     * The cache file is the photo directory plus UICommon.keyConver(url). If that file exists it
     * is decoded from disk; otherwise a download is started whose handler carries the target view
     * and url.
     */
    private void updateBabyPhoto(String url) {
        File file = new File(user.getPhotoSaveDirectory() + UICommon.keyConver(url));
        if (file.exists()) {
            mimg_user_photo.setImageDrawable(new BitmapDrawable(getResources(), file.getAbsolutePath()));
        } else {
            BinaryHttpResponseHandler_image binaryHandler_image = new BinaryHttpResponseHandler_image();
            binaryHandler_image.imageView = mimg_user_photo;
            binaryHandler_image.url = url;
            TinUserService.downloadUserHead(binaryHandler_image);
        }
    }


    /**
     * Created in ChooseBirthday_Dialog.onCreate; the dialog's sure button reads the time from it,
     * so it is only valid after that dialog has been created.
     */
    private WheelMain wheelMain;

    /**
     * Dialog shown after registration that displays the reward points passed as jifen.
     */
    protected class custom_Dialog extends Dialog {

        public custom_Dialog(Context context, int theme, int jifen) {
            super(context, R.style.dialog);

            setCanceledOnTouchOutside(true);
            this.jifen = jifen;
        }

        private int jifen;

        @Override
        public void show() {
            super.show();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.usercenter_dialog_loginsuccess);

            // The text is set only when the layout contains this view.
            TextView txt_register_jifen = (TextView) findViewById(R.id.txt_reigserter_jifen);
            if (txt_register_jifen != null) {
                txt_register_jifen.setText(String.valueOf(jifen));
            }

            findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismisses through the outer field, which InitView sets to this dialog when
                    // it creates it.
                    if (loginsuccessTipAlertDialog != null) {
                        loginsuccessTipAlertDialog.dismiss();
                    }
                }
            });

        }

    }


    /**
     * With no stored baby info, any non-empty nickname or birthday or any chosen gender counts as
     * a change. Otherwise each field goes through compareString. For example, stored "Bo" against
     * field text "Bo " trims to "Bo" and is not a change.
     */
    private boolean checkIsHaveUpdate() {
        String nickName = medt_nickname.getEditableText().toString().trim();
        // Gender comes from the tag ("male"/"female"), not from the displayed 男/女 text; a null tag
        // means none was chosen.
        String gender = (mtxt_gender.getTag() == null) ? null : mtxt_gender.getTag().toString();
        String birthday = mtxt_birthday.getText().toString();
        boolean isHaveUpdate = false;
        if (user.getUserCenterBaby_info() == null && (nickName.length() > 0 || gender != null || birthday.length() > 0)) {
            isHaveUpdate = true;
        }
        if (user.getUserCenterBaby_info() != null) {
            if (this.compareString(user.getUserCenterBaby_info().getNickname(), nickName)) {
                isHaveUpdate = true;
            }
            if (this.compareString(user.getUserCenterBaby_info().getBirthday(), birthday)) {
                isHaveUpdate = true;
            }
            if (this.compareString(user.getUserCenterBaby_info().getGender(), gender)) {
                isHaveUpdate = true;
            }
        }
        return isHaveUpdate;
    }

    /**
     * Returns true when the two strings differ. Null and empty count as the same: (null, "") gives
     * false and ("a", "a") gives false, but ("a", "b") gives true. When str2 is null it gives false
     * whatever str1 is, so a field that was cleared to null is not seen as a change.
     */
    private boolean compareString(String str1, String str2) {
        // Starts as true; only the matching cases below clear it.
        boolean isHaveUpdate = true;
        if (str1 == null) {
            if (str2 == null) {
                isHaveUpdate = false;
            } else if (str2.length() <= 0) {
                isHaveUpdate = false;
            }
        } else {
            if (str2 == null) {
                isHaveUpdate = false;
            } else {
                if (str1.equals(str2)) {
                    isHaveUpdate = false;
                }
            }
        }

        return isHaveUpdate;
    }

    /**
     * Reads the three fields, with gender null if none was chosen, and passes this as the
     * callback. Success or failure arrives later through onBabyInfoUpdatedSuccess or
     * onBabyInfoUpdateFail.
     */
    protected void saveBabyInfo() {
        updateAlertDialog = SumbitServerTipDialog.getInstance(getActivity());
        String nickName = medt_nickname.getEditableText().toString();
        String birthday = mtxt_birthday.getText().toString();
        String gender = (mtxt_gender.getTag() == null) ? null : mtxt_gender.getTag().toString();
        // 连接后台更新宝宝资料
        try {
            Log.i("text", "调用NetWorkController的saveBabyInfo方法");

            TinUserService.updateBabyInfo(this, nickName, birthday, gender, null);
        } catch (Exception e) {

            e.printStackTrace();
            MyUtils.showNetError(updateAlertDialog, getActivity(), null, "更新失败");
        }
    }

    /**
     * All four reward labels are hidden first. They stay hidden when the first page is not shown.
     * Otherwise each label gets "+N" from the integration role. With stored baby info, the server
     * is asked which items still earn a reward and isNeededUpdate reveals only those; without it,
     * all four are shown at once.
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
            if(user.getIntegrationRole() != null) {
                // For example, a nickname reward of 5 shows as "+5".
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
     * The second label, 拍照, maps to sure() and the camera; the first, 相册, maps to cancel() and the
     * gallery. Both are started on the activity, so the results reach the activity rather than
     * this fragment.
     */
    protected void setuserPhoto() {
        SureOrCancelDialog.getInstanceChoosePhoto(getActivity(), new SureOrCancelDialog.ISureOrCancel() {
            /**
             * 点击拍照调用此方法。
             */
            @Override
            public void sure() {
                if (!ZenriRio.CheckHasSDCard()) {
                    UICommon.ToastShowInCENTER(getActivity(), "手机存储卡不能用，请检查！");
                } else {
                    // A unique name from the current millis, for example <photo
                    // dir>1700000000000.png, keeps each capture from overwriting the last.
                    fileName = user.getPhotoSaveDirectory() + System.currentTimeMillis() + ".png";
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the full image to fileName instead of
                    // returning a thumbnail.
                    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
                    getActivity().startActivityForResult(intent, 2);
                }
            }

            /**
             * 点击图库调用此方法。
             */
            @Override
            public void cancel() {
                if (!ZenriRio.CheckHasSDCard()) {
                    UICommon.ToastShowInCENTER(getActivity(), "手机存储卡不能用，请检查！");
                } else {
                    Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                    intent1.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    getActivity().startActivityForResult(intent1, 1);
                }
            }
        }, "相册", "拍照", "选择设置头像方式");
    }


    /**
     * Rebinds all views and listeners inside view and refills them from user. Each call resets the
     * save button to hidden, so any edit in progress loses its visible flag.
     */
    @SuppressLint({ "InflateParams", "HandlerLeak" })
	private void InitView() {
        view_save = view.findViewById(R.id.btn_ok);
        // This is hidden before the stored nickname is set below. The watcher only shows save when
        // the text differs from the stored nickname, so refilling from stored data keeps it
        // hidden.
        view_save.setVisibility(View.GONE);
        mimg_user_photo = (ImageView) view.findViewById(R.id.img_user_photo);
        mimg_user_photo.setOnClickListener(mimg_user_photo_OnClickListener);
        // In built-in mode the avatar is a fixed placeholder and the change icon is hidden.
        if (isBuiltIn) {
            icon_changeavatar= (ImageView) view.findViewById(R.id.imageView2);
            icon_changeavatar.setVisibility(View.GONE);
            mimg_user_photo.setImageResource(R.drawable.avatar_planceholder_buildin);
        }
        view.findViewById(R.id.img_return).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.i("test", "用户信息点击返回");
                checkIsSaveUpdate();
            }
        });


        txt_name_jifen = (TextView) view.findViewById(R.id.txt_name_jifen);
        txt_birthday_jifen = (TextView) view.findViewById(R.id.txt_birthday_jifen);
        txt_sex_jifen = (TextView) view.findViewById(R.id.txt_sex_jifen);
        mtxt_photo_jifen = (TextView) view.findViewById(R.id.txt_photo_jifen);


        // The photo is loaded only when a header url is stored.
        if (user.getUserCenterBaby_info() != null && user.getUserCenterBaby_info().getHeader() != null) {
            updateBabyPhoto(user.getUserCenterBaby_info().getHeader());
        }


        mtxt_level = (TextView) view.findViewById(R.id.txt_level);
        mrelayout_level = view.findViewById(R.id.relayout_level);
        // Opens the reward dialog only when the activity intent carries an "isRegister" extra, the
        // first page is shown, and no such dialog is already showing. Without an integration role
        // it shows 0 points.
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey("isRegister") && user.isShowUserFirstPage()
                && (loginsuccessTipAlertDialog == null || !loginsuccessTipAlertDialog.isShowing())) {

            loginsuccessTipAlertDialog = new custom_Dialog(getActivity(), R.layout.usercenter_dialog_loginsuccess, (user.getIntegrationRole() != null ? user.getIntegrationRole().getAccountreg() : 0));
            loginsuccessTipAlertDialog.show();
        }


        medt_nickname = (EditText) view.findViewById(R.id.edt_nickname);
        medt_nickname.setHintTextColor(Color.GRAY);

        // The same EditText persists across calls, so without this removal every rebuild would
        // stack another watcher on it.
        medt_nickname.removeTextChangedListener(nicknameWatcher);
        medt_nickname.addTextChangedListener(nicknameWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any exception here is swallowed, and the save button keeps its current state.
                try {
                    // For example, stored "Bo" and typed "Bob" differ, so save appears. With no
                    // stored nickname, any text change shows save, including clearing the field.
                    if (user.getUserCenterBaby_info() != null && user.getUserCenterBaby_info().getNickname() != null) {
                        if (!user.getUserCenterBaby_info().getNickname().equals(s.toString())) {
                            view_save.setVisibility(View.VISIBLE);
                        }
                    } else {
                        view_save.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mtxt_birthday = (TextView) view.findViewById(R.id.edt_birthday);
        mtxt_birthday.setTextColor(Color.GRAY);

        view.findViewById(R.id.edt_birthday_parent)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A new dialog is built on each click, and each one replaces wheelMain.
                        ChooseBirthday_Dialog chooseBirthday_Dialog = new ChooseBirthday_Dialog(getActivity());
                        chooseBirthday_Dialog.show();
                    }
                });
        mtxt_gender = (TextView) view.findViewById(R.id.edt_gender);
        mtxt_gender.setTextColor(Color.GRAY);

        view.findViewById(R.id.edt_gender_parent).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Choosegender_Dialog cusDialog = new Choosegender_Dialog(getActivity(),
                        new userCenterUseInfoActivity.ISetgender() {

                            @Override
                            public void Setgender(String gender) {
                                // Save is shown only when the choice differs from the current tag;
                                // tag "male" then choosing female shows it, and choosing male
                                // again does not.
                                if (mtxt_gender.getTag() == null || (!mtxt_gender.getTag().toString().equals(gender))) {
                                    view_save.setVisibility(View.VISIBLE);
                                }

                                // The screen shows 男/女 while the tag keeps the "male"/"female"
                                // code that checkIsHaveUpdate and saveBabyInfo read.
                                if (gender.equals("male")) {
                                    mtxt_gender.setText("男");
                                } else {
                                    mtxt_gender.setText("女");

                                }
                                mtxt_gender.setTag(gender);
                            }
                        });
                cusDialog.show();
            }
        });

        // Both values go into the same txt_account view, and email is written second, so email
        // wins when both exist.
        if (user.getUserCenterUser_info() != null) {
            if (user.getUserCenterUser_info().getPhone() != null) {
                ((TextView) view.findViewById(R.id.txt_account)).setText(user.getUserCenterUser_info().getPhone());
            }

            if (user.getUserCenterUser_info().getEmail() != null) {
                ((TextView) view.findViewById(R.id.txt_account)).setText(user.getUserCenterUser_info().getEmail());
            }
        }

        if (user.getUserCenterCredit_info() != null) {

            ((TextView) view.findViewById(R.id.txt_user_point)).setText(String.valueOf(user.getUserCenterCredit_info().getUser_point()));
            mtxt_level.setText((user.getUserCenterCredit_info() != null ? String.valueOf(user.getUserCenterCredit_info().getUser_level()) : "0"));
            UICommon.InitUpdateLevel(mrelayout_level);
        }

        // Only non-null stored values are written, so a field whose stored value is null keeps
        // whatever text it already had.
        if (user.getUserCenterBaby_info() != null) {
            userCenterBaby_info babyInfo = user.getUserCenterBaby_info();
            if (babyInfo.getNickname() != null) {
                medt_nickname.setText(babyInfo.getNickname());
            }
            if (babyInfo.getBirthday() != null) {
                mtxt_birthday.setText(babyInfo.getBirthday());
            }
            // An empty stored gender is treated as not set and leaves the tag untouched.
            if (babyInfo.getGender() != null && babyInfo.getGender().length() > 0) {
                mtxt_gender.setText(babyInfo.getGender().equals("male") ? "男" : "女");
                mtxt_gender.setTag(babyInfo.getGender());
            }

        }

        view.findViewById(R.id.btn_goto_changepassword).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserPasswordModifi);
                startActivity(new Intent(getActivity(), userCenterUpdatePassword.class));
            }
        });

        // With nothing changed, save just closes the activity; otherwise the activity closes only
        // from the success callback.
        view_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UICommon.HidenIMM(getActivity());
                if (!checkIsHaveUpdate()) {
                    getActivity().finish();
                } else {
                    saveBabyInfo();
                }
            }
        });

        view.findViewById(R.id.btn_exit_login).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        SureOrCancelDialog.getInstance(getActivity(), new SureOrCancelDialog.ISureOrCancel() {

                            @Override
                            public void sure() {
                                // Logs out in userCenter first, then closes the screen.
                                user.exitLogin();
                                UICommon.ToastShowInCENTER(getActivity(), "您已经退出登录！");
                                getActivity().finish();
                            }

                            @Override
                            public void cancel() {

                            }
                        });

                    }
                });

        // In this mode the level button and points area are hidden, but the listener below is
        // still attached.
        if (!user.isShowUserFirstPage()) {
            view.findViewById(R.id.btn_jifen_levevl).setVisibility(View.GONE);
            view.findViewById(R.id.layout_accout_jifen_warp).setVisibility(View.GONE);
        }
        view.findViewById(R.id.btn_jifen_levevl).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserLevelRule);
                        Intent intent = new Intent(getActivity(),
                                customWebActivity.class);
                        intent.putExtra("url", userCenterUrl.get_jifen_rule());
                        startActivity(intent);

                    }
                });
        // Runs last because it needs the reward labels found above.
        checkUpdateItem();
    }

    /**
     * Date-wheel dialog; its sure button copies the wheel time into the birthday field and shows
     * save when the value changed.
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
            findViewById(R.id.txt_cancel).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });

            findViewById(R.id.txt_sure).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Dismisses before comparing; any exception from the wheel is
                            // swallowed, leaving the field unchanged.
                            dismiss();
                            try {
                                if (!mtxt_birthday.getText().toString().equals(wheelMain.getTime())) {
                                    view_save.setVisibility(View.VISIBLE);
                                }
                                mtxt_birthday.setText(wheelMain.getTime());
                            } catch (Exception e) {
                            }
                        }
                    });
            ScreenInfo screenInfo = new ScreenInfo(getActivity());

            wheelMain = new WheelMain(findViewById(R.id.timePicker1));
            wheelMain.screenheight = screenInfo.getHeight();
            // Starts at today; a parsed birthday replaces it, so month and day come from the
            // birthday or from today.
            Calendar calendar = Calendar.getInstance();

            int year = calendar.get(Calendar.YEAR);
            int year2 = calendar.get(Calendar.YEAR);

            // Text in yyyy-MM-dd form sets the wheel to that year, zero-based month and day. Empty
            // text starts three years before the current year with today's month and day. A
            // ParseException keeps today and the current year.
            if (mtxt_birthday.getText().toString().length() != 0) {
                try {
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.CHINA);
                    Date date = format.parse(mtxt_birthday.getText()
                            .toString());
                    calendar.setTime(date);
                    year = calendar.get(Calendar.YEAR);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                year = year - 3;
            }
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // With the current year Y, year2 becomes Y-10, so the call below receives Y and Y-10.
            year2 = year2 - 10;


            wheelMain.initDateTimePicker2(year, month, day, year2 + 10,
                    dip2px(getActivity(), 17), year2);

        }

    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // density is the display's pixels-per-dp factor.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 17 dp at density 1.5 gives
        // 25.5 + 0.5 = 26.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Callback from getUpdateBabyInfoRewardItems. Each element is matched by its string value and
     * reveals one reward label. Unknown strings are ignored, and an element that cannot be read is
     * logged and skipped.
     */
    @Override
    public void isNeededUpdate(JSONArray items) {

        int l_count = items.length();
        for (int j = 0; j < l_count; j++) {
            try {
                String item = items.get(j).toString();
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

    @Override
    public void onBabyInfoUpdatedSuccess() {
        // After a successful save, a toast is shown and the activity closes.
        UICommon.ToastShowInCENTER(getActivity(), "更新宝宝信息成功！");
        getActivity().finish();
    }

    @Override
    public void onBabyInfoUpdateFail(String msg) {
        // Shows the network error with the dialog obtained in saveBabyInfo; msg is not shown.
        MyUtils.showNetError(updateAlertDialog, getActivity(), null, "更新失败");
    }

    /**
     * Bottom-sheet gender picker that reports "male" or "female" through the ISetgender callback.
     */
    @SuppressLint("InflateParams") protected class Choosegender_Dialog extends Dialog {
        private userCenterUseInfoActivity.ISetgender mISetgender;

        View view;

        @Override
        public void show() {
            super.show();
            // Window attributes are adjusted after super.show() so the dialog spans the full width
            // at the bottom.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
        }

        public Choosegender_Dialog(Context context,
                                   userCenterUseInfoActivity.ISetgender iSetgender) {
            super(context, R.style.dialog);
            mISetgender = iSetgender;
            setCanceledOnTouchOutside(true);
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated in the constructor so both click listeners are bound before onCreate sets
            // it as the content.
            view = inflater.inflate(R.layout.usercenter_choose_gender, null,
                    false);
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

        private View.OnClickListener viewOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses first, then reports; any clicked view other than txt_male reports
                // "female", and only the two choices have this listener.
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
    }

}
