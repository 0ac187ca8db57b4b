/*
 * Places a floating entry button in the top-left corner of the current activity, and a click on it
 * opens the user center. add() picks one of two forms. When user.isShowUserFirstPage() is true, it
 * asks CommonNetWorkController for animation images, and the static handler later builds an
 * AnimationImageView from cached or passed frames. Otherwise it inflates a static
 * avatar-and-nickname layout. All state is static: view_current holds whichever view was added, so
 * later add() calls only show it again and replay the drop animation, and hiden() sets it GONE.
 * The Cocos2d entry points post the same calls to ZenriRio's UI handler, so ZenriRio.SetContext
 * must run first.
 */
package com.zenririo.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovel.zenririo.R;
import com.zenririo.Utils.AnimationImageUtils;
import com.zenririo.Utils.Config;
import com.zenririo.Utils.PreferencesUtils;
import com.zenririo.common.commonnetworkcontroller.CommonNetWorkController;
import com.zenririo.statistics.TinAccessLog;
import com.zenririo.userCenter.userCenter;
import com.zenririo.userCenter.userCenterUrl;
import com.zenririo.userCenter.utils.UICommon;
import com.zenririo.common.commonnetworkcontroller.canstant.CommonConstant;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TinmanUsercenterButton {
    private static userCenter user = userCenter.getInstance();
    protected static  AnimationImageView s_button = null;
    protected static View view_notjifen = null, view_current = null;
    private static Activity addActivity;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that first
     * loads this class. Network callbacks arrive here, and each message code drives the next step
     * of building the button. The cases use addActivity, which add() sets before any request is
     * made.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CommonConstant.ON_SUCCESS:
                    JSONObject obj = (JSONObject) msg.obj;
                    try {

                        // This reply comes from refreshNewFlag and reads data.allow_check_in into
                        // the shared flag. A missing key or a non-boolean value throws
                        // JSONException, which is only printed, so the flag keeps its old value.
                        JSONObject jsonObject = obj.getJSONObject("data");
                        AnimationImageView.isDrapFlagImage = (jsonObject.getBoolean("allow_check_in"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Builds the button from frames already extracted into the cache directory.
                case CommonConstant.GET_ANIMA_CACHE:
                    getAnimaCache(addActivity);
                    break;
                case CommonConstant.ADD_JIFEN_BTN:
                    addJifenBtn(addActivity, null);
                    break;
                // msg.obj carries the decoded frames, which are handed straight to the button.
                case CommonConstant.PNG_LIST:
                    Bitmap[] pngList = (Bitmap[]) msg.obj;
                    addJifenBtn(addActivity, pngList);
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * Button size in dp, turned into pixels through Common.getPx. addJifenBtn scales it by 1.5 on
     * pads, and addNotJifenBtn overwrites it with 134 by 72, so setLayoutParamsTop sizes whichever
     * form is current.
     */
    static int dip_w = 131;
    static int dip_h = 136;
    /**
     * Only logged-in users are queried; the answer comes back to the handler as ON_SUCCESS.
     */
    protected static void refreshNewFlag() {
        if (user.getLoginState()) {
            CommonNetWorkController.getInstance().refreshNewFlag(handler);
        }
    }

    /**
     * If SetContext has not run, the UI handler is null and nothing is posted.
     */
    public static void addforCocos2d() {
        Handler handler = ZenriRio.getUIHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    add();
                }
            });
        }
    }

    /**
     * view_current must be non-null. The top margin is the negated dp value, so a larger number
     * lifts the view further above the screen edge, and 100 puts it 100 dp up.
     */
    protected static void setLayoutParamsTop(int top) {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Common.getPx(dip_w), Common.getPx(dip_h));
        params.topMargin = 0 - Common.getPx(top);
        params.leftMargin = 0;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        view_current.setLayoutParams(params);
    }
    /**
     * Each animation step stores the next step in s_animation before posting it, so removing the
     * pending runnable stops the rest of the chain.
     */
    public static void hidenAnimation() {

        if (s_animation != null) {
            ZenriRio.getUIHandler().removeCallbacks(s_animation);
        }
    }

    public static void onResume() {
        refreshNotJifenBtn();
    }

    public static void onPause() {
        hidenAnimation();
    }

    /**
     * Holds the next pending step of the drop animation and is null once the view has settled.
     */
    protected static Runnable s_animation = null;

    /**
     * Drop-in bounce in four steps. The view is lifted 100 dp at once. After firstTime ms it drops
     * to 0, 100 ms later it rises to 55 dp up, and 100 ms after that it rests at 25 dp up. With
     * 200 the moves land at 200, 300 and 400 ms. Nothing runs while isShowUserFirstPage() is true.
     */
    static void startAnimation(int firstTime) {

        if (user.isShowUserFirstPage()) {
            return;
        }
        if (view_current != null) {
            setLayoutParamsTop(100);
            s_animation = new Runnable() {
                @Override
                public void run() {
                    setLayoutParamsTop(0);
                    s_animation = new Runnable() {
                        @Override
                        public void run() {
                            setLayoutParamsTop(55);
                            s_animation = new Runnable() {
                                @Override
                                public void run() {
                                    setLayoutParamsTop(25);
                                    s_animation = null;
                                }
                            };
                            ZenriRio.getUIHandler().postDelayed(s_animation, 100);

                        }
                    };
                    ZenriRio.getUIHandler().postDelayed(s_animation, 100);
                }
            };

            ZenriRio.getUIHandler().postDelayed(s_animation, firstTime);
        }
        else {
            Log.d("test", "startAnimation---s_button==null");
        }

    }

    /**
     * Builds the animated button (a null frame array is logged as length 0) with a top margin of
     * -25 dp, or -37 dp on pads. A click logs two access events and opens the user center.
     * startAnimation returns at once while isShowUserFirstPage() is true, so the button stays at
     * this margin.
     */
    @SuppressLint("NewApi")
    static void addJifenBtn(Activity activity, Bitmap[] mBitmapArray) {
        Log.i("devtrace","length="+(mBitmapArray == null ? 0 : mBitmapArray.length));
        if (TinInfo.isPad()) {
            dip_h = (int) (dip_h * 1.5);
            dip_w = (int) (dip_w * 1.5);
        }
        AnimationImageView button = AnimationImageView.getInstance(activity, mBitmapArray);
        // ChangeNewState overwrites this a few lines below, because s_button is already set by
        // then, leaving the flag true only when the user is logged out.
        AnimationImageView.isDrapFlagImage = (true);
        view_current = button;
        s_button = button;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Common.getPx(dip_w), Common.getPx(dip_h));
        if (TinInfo.isPad()) {
            params.topMargin = -Common.getPx(37);
        } else {
            params.topMargin = -Common.getPx(25);
        }
        params.leftMargin = 0;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TinAccessLog.access(userCenterUrl.getStoreUrl(), "app界面", "发现按钮点击", "发现按钮点击");
                TinAccessLog.access(userCenterUrl.getStoreUrl(), "app界面", "发现按钮进入", "通过发现进入用户中心");
                user.ShowUserCenter();
            }
        });
        ChangeNewState(!user.getLoginState());
        button.setLayoutParams(params);
        // 在Activity上加上这个view的做法
        // 全屏的情况
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        // Index 1 places the button after the first child of the content root, which must already
        // hold at least one child, or addView throws IndexOutOfBoundsException.
        rootView.addView(button, 1);

        startAnimation(200);

    }

    /**
     * Returns the 88 frame drawable ids, tg0001 through tg0088, in order.
     */
    static int[] doResWay() {
        int[] res = {R.drawable.tg0001, R.drawable.tg0002, R.drawable.tg0003, R.drawable.tg0004,
                R.drawable.tg0005, R.drawable.tg0006, R.drawable.tg0007, R.drawable.tg0008,
                R.drawable.tg0009, R.drawable.tg0010, R.drawable.tg0011, R.drawable.tg0012,
                R.drawable.tg0013, R.drawable.tg0014, R.drawable.tg0015, R.drawable.tg0016,
                R.drawable.tg0017, R.drawable.tg0018, R.drawable.tg0019, R.drawable.tg0020,
                R.drawable.tg0021, R.drawable.tg0022, R.drawable.tg0023, R.drawable.tg0024,
                R.drawable.tg0025, R.drawable.tg0026, R.drawable.tg0027, R.drawable.tg0028,
                R.drawable.tg0029, R.drawable.tg0030, R.drawable.tg0031, R.drawable.tg0032,
                R.drawable.tg0033, R.drawable.tg0034, R.drawable.tg0035, R.drawable.tg0036,
                R.drawable.tg0037, R.drawable.tg0038, R.drawable.tg0039, R.drawable.tg0040,
                R.drawable.tg0041, R.drawable.tg0042, R.drawable.tg0043, R.drawable.tg0044,
                R.drawable.tg0045, R.drawable.tg0046, R.drawable.tg0047, R.drawable.tg0048,
                R.drawable.tg0049, R.drawable.tg0050, R.drawable.tg0051, R.drawable.tg0052,
                R.drawable.tg0053, R.drawable.tg0054, R.drawable.tg0055, R.drawable.tg0056,
                R.drawable.tg0057, R.drawable.tg0058, R.drawable.tg0059, R.drawable.tg0060,
                R.drawable.tg0061, R.drawable.tg0062, R.drawable.tg0063, R.drawable.tg0064,
                R.drawable.tg0065, R.drawable.tg0066, R.drawable.tg0067, R.drawable.tg0068,
                R.drawable.tg0069, R.drawable.tg0070, R.drawable.tg0071, R.drawable.tg0072,
                R.drawable.tg0073, R.drawable.tg0074, R.drawable.tg0075, R.drawable.tg0076,
                R.drawable.tg0077, R.drawable.tg0078, R.drawable.tg0079, R.drawable.tg0080,
                R.drawable.tg0081, R.drawable.tg0082, R.drawable.tg0083, R.drawable.tg0084,
                R.drawable.tg0085, R.drawable.tg0086, R.drawable.tg0087, R.drawable.tg0088,};
        return res;
    }

    /**
     * Updates only the static avatar form; it runs on resume. Logged in, it shows a placeholder
     * nickname, then the cached header photo and the real nickname when each is available. Logged
     * out, it resets to the built-in avatar and the login tip string.
     */
    public static void refreshNotJifenBtn() {
        if (view_current != null && !user.isShowUserFirstPage()) {
            if (user.getLoginState()) {
                {
                    TextView babyNickname = (TextView) view_current.findViewById(R.id.txt_person_name);
                    {
                        babyNickname.setText("宝宝昵称");
                    }

                    if (user.getUserCenterBaby_info() != null) {

                        if (user.getUserCenterBaby_info().getHeader() != null) {
                            // The photo path is the save directory plus UICommon.keyConver of the
                            // header value. The image is replaced only if that file exists, so a
                            // photo not yet on disk leaves the current image in place.
                            File file = new File(user.getPhotoSaveDirectory() + UICommon.keyConver((user.getUserCenterBaby_info().getHeader())));
                            if (file.exists()) {
                                ((ImageView) view_current.findViewById(R.id.img_photo_jifen)).setImageDrawable(new BitmapDrawable(ZenriRio.mContext.getResources(), file.getAbsolutePath()));
                            }
                        }
                        if (user.getUserCenterBaby_info().getNickname() != null) {
                            babyNickname.setText(user.getUserCenterBaby_info().getNickname());
                        }

                    }
                }
            } else {
                ((ImageView) view_current.findViewById(R.id.img_photo_jifen)).setImageResource(com.brinovel.zenririo.R.drawable.avatar_online2_buildin);
                ((TextView) view_current.findViewById(R.id.txt_person_name)).setText(ZenriRio.mContext.getString(com.brinovel.zenririo.R.string.usercenter_longinTip2));

            }
        }
    }

    /**
     * Sets the size to 134 by 72 dp first, so that later setLayoutParamsTop calls size this layout
     * and not the animated button. When logged out, the inflated layout's default avatar and text
     * stay unchanged.
     */
    static void addNotJifenBtn(Activity activity) {
        dip_w = 134;
        dip_h = 72;

        View view = LayoutInflater.from(ZenriRio.mContext).inflate(R.layout.usercenter_enter_not_jifen, null, false);

        {
            TextView babyNickname = (TextView) view.findViewById(R.id.txt_person_name);
            if (user.getLoginState()) {
                babyNickname.setText("宝宝昵称");
                if (user.getUserCenterBaby_info() != null) {

                    if (user.getUserCenterBaby_info().getHeader() != null) {
                        File file = new File(user.getPhotoSaveDirectory() + UICommon.keyConver((user.getUserCenterBaby_info().getHeader())));
                        if (file.exists()) {
                            ((ImageView) view.findViewById(R.id.img_photo_jifen)).setImageDrawable(new BitmapDrawable(ZenriRio.mContext.getResources(), file.getAbsolutePath()));
                        }
                    }
                    if (user.getUserCenterBaby_info().getNickname() != null) {
                        babyNickname.setText(user.getUserCenterBaby_info().getNickname());
                    }

                }
            }
        }
        view_current = view;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Common.getPx(dip_w), Common.getPx(dip_h));

        params.topMargin = 0;
        params.leftMargin = 0;
        params.gravity = Gravity.TOP | Gravity.LEFT;

        // Only the photo container reacts to clicks, not the whole inflated view.
        view.findViewById(R.id.img_photo_jifen_parent).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                user.ShowUserCenter();

            }
        });
        activity.addContentView(view_current, params);
    }

    /**
     * ZenriRio.mContext must be an Activity, or the cast throws ClassCastException; a null context
     * returns without doing anything. An existing view is shown again and animated instead of
     * being rebuilt.
     */
    public static void add() {

        addActivity = (Activity) ZenriRio.mContext;
        if (addActivity == null) {
            return;
        }

        if (view_current != null) {
            view_current.setVisibility(View.VISIBLE);
            startAnimation(200);
            return;
        } else {
            if (user.isShowUserFirstPage()) {
                Log.i("devtrace","devtrace111");
                // The stored cache URL goes with the request, and the controller's answer comes
                // back through the handler.
                String mCacheUrl = PreferencesUtils.getString(addActivity, "cacheurl");
                getImageUrlTask(addActivity, mCacheUrl);
            } else {
                Log.i("devtrace","devtrace111");
                addNotJifenBtn(addActivity);
            }
        }

    }

    //访问网络
    static void getImageUrlTask(final Activity activity, String mCacheUrl) {
        CommonNetWorkController.getInstance().getImageUrlTask(activity, mCacheUrl, handler);
    }

    //读取缓存的发现按钮动画图片
    static void getAnimaCache(Activity activity) {

        // Frames are read from the cache directory joined with Config.zipExtractPath.
        Bitmap[] pngList = AnimationImageUtils.getPngList(activity.getCacheDir().getPath() + Config.zipExtractPath);
        addJifenBtn(activity, pngList);
    }

    /**
     * The UI handler is used without a null check, so SetContext must have run first.
     */
    public static void hidenforCocos2d() {
        ZenriRio.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                hiden();
            }
        });
    }
    /**
     * The flag changes only after the animated button exists.
     */
    public static void ChangeNewState(boolean state) {
            if (s_button != null) {
                AnimationImageView.isDrapFlagImage = state;
            }
    }

    /**
     * The view is only set GONE and stays attached, so add() can show it again.
     */
    public static void hiden() {
        {
            Activity activity=(Activity)ZenriRio.mContext;
            if(activity==null){
                return;
            }
            if(view_current!=null){
                view_current.setVisibility(View.GONE);
            }
        }
    }
}
