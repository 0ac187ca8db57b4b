/*
 * Shows and edits the signed-in account's baby profile (nickname, gender, birthday, avatar)
 * together with the account name, points and level, taking every starting value from the
 * userCenter singleton. InitView wires the widgets. Edits made through the nickname watcher, the
 * gender dialog or the birthday wheel reveal the hidden save button. Saving, or leaving with
 * changes, compares the fields with the stored baby info through checkIsHaveUpdate and sends them
 * with TinUserService.updateBabyInfo. The service answers through the TinBabyInfoImpl callbacks at
 * the end of the class, which close the screen, show an error, reveal reward labels or set the
 * avatar.
 */
package com.zenririo.userCenter.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Passes itself as the TinBabyInfoImpl listener to the TinUserService calls, and relies on
 * photoZoomActivity for setuserPhoto and resumeGame.
 */
public class userCenterUseInfoActivity extends photoZoomActivity implements
		TinBabyInfoImpl {
	/**
	 * Cached once, when the activity is constructed; every profile, credit and integration-role
	 * read in this class goes through this instance or through userCenter.getInstance().
	 */
	private userCenter user = userCenter.getInstance();
	private TextView mtxt_birthday;
	private TextView mtxt_gender;
	private EditText medt_nickname;
	private WheelMain wheelMain;
	private SumbitServerTipDialog updateAlertDialog;
	private View view_save;
	private TextView mtxt_photo_jifen;
	private ImageView mimg_user_photo;
	/**
	 * True when the user first page is not shown. In that mode the avatar cannot be changed and
	 * the points views are hidden.
	 */
	private boolean isBuiltIn;
	private Dialog loginsuccessTipAlertDialog;
	private TextView txt_sex_jifen;
	private TextView txt_birthday_jifen;
	private TextView txt_name_jifen;
	private View mrelayout_level;
	private TextView mtxt_level;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		};
	};
	private ImageView icon_changeavatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("userinfo", "onCreate");
		setContentView(R.layout.usercenter_userinfo);
		//是否是源生的
		isBuiltIn = !user.isShowUserFirstPage();

		// Runs after isBuiltIn is assigned, because InitView reads it to choose the avatar
		// placeholder and to hide the change-avatar icon.
		InitView();
		
		// With the auto-transition flag set, the screen closes right after being built. The flag
		// is cleared afterwards so that the next launch stays open; finish() does not stop the
		// rest of this method.
		if(user.isAutoTrans()){
			Log.i("text", "finish()");
			finish();
			user.setAutoTrans(false);
		}
		
	}
	
/**
 * Uses a cached file whose name comes from UICommon.keyConver(url), placed in the photo save
 * directory, and decodes it straight into the avatar. Without that file, it hands the image view
 * and the url to BinaryHttpResponseHandler_image and asks TinUserService to download the header.
 */
private void updateBabyPhoto(String url) {
	File file=new File(user.getPhotoSaveDirectory()+UICommon.keyConver(url));
	if(file.exists()){
		mimg_user_photo.setImageDrawable(new BitmapDrawable(getResources(),file.getAbsolutePath()));
	}else{
		BinaryHttpResponseHandler_image binaryHttpResponseHandler_image= new BinaryHttpResponseHandler_image();
		binaryHttpResponseHandler_image.imageView=mimg_user_photo;
		binaryHttpResponseHandler_image.url=url;
		TinUserService.downloadUserHead(binaryHttpResponseHandler_image);
	}
 }

	/**
	 * 比较字符串是否不同
	 * 
	 * @param src_s
	 * @param dest_s
	 * @return 不同返回true ,相同返回false
	 */
	private boolean compareString(String src_s, String dest_s) {
		// Treats null and empty as the same value. For example, (null, "") and ("", null) give
		// false, (null, "a") gives true, and ("Tom", "Tom") gives false.
		boolean isup = true;
		if (src_s == null) {
			if (dest_s == null) {
				isup = false;
			} else {
				if (dest_s.length() > 0) {
					isup = true;
				} else {
					isup = false;
				}
			}
		} else {
			if (dest_s == null) {
				if (src_s.length() > 0) {
					isup = true;
				} else {
					isup = false;
				}
			} else {
				if (src_s.equals(dest_s)) {
					isup = false;
				} else {
					isup = true;
				}
			}

		}
		return isup;
	}

	/**
	 * Consumes the back key on key-up and never calls super for it, so the default back handling
	 * does not close the screen. checkIsSaveUpdate decides whether to save, discard or leave.
	 */
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		boolean isreturn = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			checkIsSaveUpdate();
			isreturn = true;
		} else {
			isreturn=super.onKeyUp(keyCode, event);
		}
		return isreturn;
	};

	/**
	 * 检查宝宝信息是否有修改
	 * 
	 * @return 有修改 返回true,无修改返回false
	 */
	private boolean checkIsHaveUpdate() {
		// Trimmed here so that trailing spaces are not counted as a change. With "Tom" stored and
		// "Tom " in the field, the nickname compares equal.
		String nickname = medt_nickname.getEditableText().toString().trim();
		// Gender is read from the tag, which holds "male" or "female", and not from the displayed
		// Chinese label. It stays null until a gender has been loaded or chosen.
		String gender = mtxt_gender.getTag() == null ? null : mtxt_gender
				.getTag().toString();
		String birthday = mtxt_birthday.getText().toString();
		boolean isup = false;
		// With no stored baby info, any typed nickname, chosen gender or birthday counts as a
		// change.
		if (user.getUserCenterBaby_info() == null) {
			if (nickname.length() > 0 || gender != null
					|| birthday.length() > 0) {
				isup = true;
			}
		}
		// Each field is checked on its own with compareString, and any single difference makes the
		// result true.
		if (user.getUserCenterBaby_info() != null) {
			if (compareString(user.getUserCenterBaby_info().getNickname(),
					nickname)) {
				isup = true;
			}
			if (compareString(user.getUserCenterBaby_info().getBirthday(),
					birthday)) {
				isup = true;
			}
			if (compareString(user.getUserCenterBaby_info().getGender(),
					gender)) {
				isup = true;
			}

		}
		return isup;
	}

	/**
	 * Hides the keyboard first. If there are changes, "保存" saves, and the screen then closes only
	 * from onBabyInfoUpdatedSuccess, while "取消" discards the edits and finishes. With nothing
	 * changed, it leaves through resumeGame.
	 */
	private void checkIsSaveUpdate() {
		UICommon.HidenIMM(this);
		if (checkIsHaveUpdate()) {

			SureOrCancelDialog
					.getInstanceChoosePhoto(
							this,
							new SureOrCancelDialog.ISureOrCancel() {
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

	private void InitView() {

		view_save = findViewById(R.id.btn_ok);
		// The save button starts hidden and is made visible only by the edit listeners below;
		// nothing here hides it again.
		view_save.setVisibility(View.GONE);
		mimg_user_photo = (ImageView) findViewById(R.id.img_user_photo);
		mimg_user_photo.setOnClickListener(mimg_user_photo_OnClickListener);
		// In built-in mode the change-avatar icon is hidden and a fixed placeholder replaces the
		// avatar.
		if (isBuiltIn) {
			icon_changeavatar = (ImageView) findViewById(R.id.imageView2);
			icon_changeavatar.setVisibility(View.GONE);
			mimg_user_photo.setImageResource(R.drawable.avatar_planceholder_buildin);
		}

		// 返回
		findViewById(R.id.img_return).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("test", "用户信息点击返回");
						checkIsSaveUpdate();
					}
				});
		txt_name_jifen = (TextView) findViewById(R.id.txt_name_jifen);
		txt_birthday_jifen = (TextView) findViewById(R.id.txt_birthday_jifen);
		txt_sex_jifen = (TextView) findViewById(R.id.txt_sex_jifen);
		mtxt_photo_jifen = (TextView) findViewById(R.id.txt_photo_jifen);

		if (user.getUserCenterBaby_info() != null
				&& user.getUserCenterBaby_info().getHeader() != null) {
			updateBabyPhoto(user.getUserCenterBaby_info().getHeader());
		}
		mtxt_level = (TextView) findViewById(R.id.txt_level);
		mrelayout_level = findViewById(R.id.relayout_level);
		// The registration welcome dialog appears only when the intent carries an "isRegister"
		// extra and the first page is shown. The points figure comes from getAccountreg, or 0 when
		// there is no integration role.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("isRegister") &&user.isShowUserFirstPage()) {
			loginsuccessTipAlertDialog =  new custom_Dialog(this, R.layout.usercenter_dialog_loginsuccess, userCenter.getInstance().getIntegrationRole() != null ? userCenter.getInstance().getIntegrationRole().getAccountreg() : 0);
			loginsuccessTipAlertDialog.show();
		}

		medt_nickname = (EditText) findViewById(R.id.edt_nickname);
		medt_nickname.setHintTextColor(Color.GRAY);
		medt_nickname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				try {
					// Reveals save when the text differs from the stored nickname, or on any
					// change when there is no stored nickname. Because this watcher is attached
					// before the stored nickname is set further down, that setText also fires it,
					// but an equal text leaves save hidden. Exceptions are silently ignored.
					if (user.getUserCenterBaby_info() != null
							&& user.getUserCenterBaby_info().getNickname() != null) {
						if (!user.getUserCenterBaby_info().getNickname()
								.equals(s.toString())) {
							view_save.setVisibility(View.VISIBLE);
						}
					} else {
						view_save.setVisibility(View.VISIBLE);
					}

				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mtxt_birthday = (TextView) findViewById(R.id.edt_birthday);
		mtxt_birthday.setTextColor(Color.GRAY);
		// Each tap builds a new birthday dialog, which reseeds the shared wheelMain field in its
		// onCreate.
		findViewById(R.id.edt_birthday_parent).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						ChooseBirthday_Dialog chooseBirthday_Dialog = new ChooseBirthday_Dialog(
								userCenterUseInfoActivity.this);
						chooseBirthday_Dialog.show();
					}
				});

		mtxt_gender = (TextView) findViewById(R.id.edt_gender);
		mtxt_gender.setTextColor(Color.GRAY);
		findViewById(R.id.edt_gender_parent).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Choosegender_Dialog cusDialog = new Choosegender_Dialog(
								userCenterUseInfoActivity.this,
								new ISetgender() {
									@Override
									public void Setgender(String gender) {
										// Reveals save when the chosen value differs from the
										// current tag or no tag is set. "male" is shown as 男 and
										// any other value as 女. The raw value goes into the tag,
										// which checkIsHaveUpdate and saveBabyInfo read.
										if (mtxt_gender.getTag() == null
												|| !mtxt_gender.getTag()
														.toString()
														.equals(gender)) {
											view_save.setVisibility(View.VISIBLE);
										}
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

		// Email is written after phone, so when both are set the account label shows the email.
		if (user.getUserCenterUser_info() != null) {
			if (user.getUserCenterUser_info().getPhone() != null) {
				((TextView) findViewById(R.id.txt_account)).setText(user
						.getUserCenterUser_info().getPhone());
			}
			if (user.getUserCenterUser_info().getEmail() != null) {
				((TextView) findViewById(R.id.txt_account)).setText(user
						.getUserCenterUser_info().getEmail());
			}
		}
		if (user.getUserCenterCredit_info() != null) {
			((TextView) findViewById(R.id.txt_user_point)).setText(String
					.valueOf(user.getUserCenterCredit_info().getUser_point()));
			mtxt_level
					.setText(user.getUserCenterCredit_info() != null ? String
							.valueOf(user.getUserCenterCredit_info()
									.getUser_level()) : "0");
			UICommon.InitUpdateLevel(mrelayout_level);

		}
		// Fills the fields from the stored baby info. Gender is applied only when it is non-empty,
		// so an empty stored gender leaves the tag null.
		if (user.getUserCenterBaby_info() != null) {
			userCenterBaby_info mUserCenterBaby_info = user
					.getUserCenterBaby_info();
			if (mUserCenterBaby_info.getNickname() != null) {
				medt_nickname.setText(mUserCenterBaby_info.getNickname());
			}
			if (mUserCenterBaby_info.getBirthday() != null)
				mtxt_birthday.setText(mUserCenterBaby_info.getBirthday());
			if (mUserCenterBaby_info.getGender() != null
					&& mUserCenterBaby_info.getGender().length() > 0) {
				mtxt_gender
						.setText(mUserCenterBaby_info.getGender()
								.equals("male") ? "男" : "女");

				mtxt_gender.setTag(mUserCenterBaby_info.getGender());

			}
		}

		// 修改密码
		findViewById(R.id.btn_goto_changepassword).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext,
								UM_Envent_Key.UM_Event_ClickOP.UserPasswordModifi);
						startActivity(new Intent(
								userCenterUseInfoActivity.this,
								userCenterUpdatePassword.class));
					}
				});
		// 保存修改后信息
		view_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard. With nothing changed the screen simply finishes; otherwise
				// the change goes to the server.
				UICommon.HidenIMM(userCenterUseInfoActivity.this);
				if (!checkIsHaveUpdate()) {
					finish();
				} else {
					saveBabyInfo();
				}

			}
		});
		findViewById(R.id.btn_exit_login).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The confirmation's sure branch logs out through userCenter, shows a
						// centered toast and closes; cancel leaves everything as it is.
						SureOrCancelDialog
								.getInstance(
										userCenterUseInfoActivity.this,
										new SureOrCancelDialog.ISureOrCancel() {

											@Override
											public void sure() {
												user.exitLogin();
												UICommon.ToastShowInCENTER(
														userCenterUseInfoActivity.this,
														"您已经退出登录！");
												finish();
											}

											@Override
											public void cancel() {
											}
										});
					}
				});
		// The level-rule button and the account points section exist only in first-page mode.
		if (!user.isShowUserFirstPage()) {
			findViewById(R.id.btn_jifen_levevl).setVisibility(View.GONE);
			findViewById(R.id.layout_accout_jifen_warp).setVisibility(View.GONE);
		}
		findViewById(R.id.btn_jifen_levevl).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext,
								UM_Envent_Key.UM_Event_ClickOP.UserLevelRule);

						// Opens the points rule page in customWebActivity, passing its address as
						// the "url" extra.
						Intent intent = new Intent(
								userCenterUseInfoActivity.this,
								customWebActivity.class);
						intent.putExtra("url", userCenterUrl.get_jifen_rule());
						startActivity(intent);
					}
				});

		// Called last, because it uses the four reward label views found earlier in this method.
		checkUpdateItem();
	}

	/**
	 * Takes the tip dialog before sending, so that the synchronous catch below and
	 * onBabyInfoUpdateFail can both report through it. The nickname is sent untrimmed, the gender
	 * as the tag value (null if never set), and the final argument as null. The result arrives
	 * later through the callbacks.
	 */
	protected void saveBabyInfo() {
		updateAlertDialog = SumbitServerTipDialog.getInstance(this);
		final String nickname = medt_nickname.getEditableText().toString();
		final String birthday = mtxt_birthday.getText().toString();
		final String gender = mtxt_gender.getTag() == null ? null : mtxt_gender.getTag().toString();
		try {

			Log.i("text", "调用NetWorkController的saveBabyInfo方法");
			TinUserService.updateBabyInfo(userCenterUseInfoActivity.this,nickname, birthday,gender, null);

		} catch (Exception e) {

			e.printStackTrace();
			MyUtils.showNetError(updateAlertDialog, this, null, "更新失败");
		}
	}

	/**
	 * Both branches start by hiding the four reward labels. In first-page mode each label gets "+"
	 * and its reward from the integration role; a nickname reward of 5, for example, shows "+5".
	 * With stored baby info the server is asked which items still pay, and isNeededUpdate reveals
	 * those. Without stored info all four are shown.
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
			Log.d("test",
					userCenter.getInstance().getIntegrationRole() != null ? "userCenter.s_integrationRole!=null"
							: "userCenter.s_integrationRole==null");
			if (userCenter.getInstance().getIntegrationRole() != null) {
				txt_name_jifen.setText("+"
						+ userCenter.getInstance().getIntegrationRole()
								.getUpdate_baby_nickname());
				txt_birthday_jifen.setText("+"
						+ userCenter.getInstance().getIntegrationRole()
								.getUpdate_baby_birthday());
				txt_sex_jifen.setText("+"
						+ userCenter.getInstance().getIntegrationRole()
								.getUpdate_baby_gender());
				mtxt_photo_jifen.setText("+"
						+ userCenter.getInstance().getIntegrationRole()
								.getUpdate_baby_header());
			}
			if (user.getUserCenterBaby_info() != null) {
				Log.i("text",
						"调用MyController的检查用户中心有无更新条目的方法");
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
	 * Does nothing in built-in mode. Otherwise it hides the keyboard and starts the inherited
	 * setuserPhoto flow.
	 */
	protected View.OnClickListener mimg_user_photo_OnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!isBuiltIn) {

				UICommon.HidenIMM(userCenterUseInfoActivity.this);
				setuserPhoto();

			}
		}
	};

	/**
	 * Receives "male" or "female" from Choosegender_Dialog.
	 */
	public interface ISetgender {
		void Setgender(String gender);
	}

	@SuppressLint("InflateParams")
	protected class Choosegender_Dialog extends Dialog {

		private View.OnClickListener viewOnClickListener = new View.OnClickListener() {
			// Dismisses first, then reports. Any tapped view other than txt_male is reported as
			// "female".
			public void onClick(View v) {
				Choosegender_Dialog.this.dismiss();
				if (mISetgender != null) {
					if (v.getId() == R.id.txt_male) {
						mISetgender.Setgender("male");
					} else {
						mISetgender.Setgender("female");
					}
				}
			}
		};
		private ISetgender mISetgender;
		View view;

		@Override
		public void show() {
			super.show();
			WindowManager.LayoutParams p = getWindow().getAttributes();
			p.width = WindowManager.LayoutParams.MATCH_PARENT;
			p.height = WindowManager.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes(p);
			getWindow().setGravity(Gravity.BOTTOM);

		}

		public Choosegender_Dialog(Context context, ISetgender iSetgender) {
			super(context, R.style.dialog);
			this.mISetgender = iSetgender;
			this.setCanceledOnTouchOutside(true);
			LayoutInflater mFactory = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mFactory.inflate(R.layout.usercenter_choose_gender, null,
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
	}

	protected class ChooseBirthday_Dialog extends Dialog {

		public ChooseBirthday_Dialog(Context context) {
			super(context, R.style.dialog);
			this.setCanceledOnTouchOutside(true);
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
						public void onClick(View arg0) {
							ChooseBirthday_Dialog.this.dismiss();
						}
					});

			findViewById(R.id.txt_sure).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Dismisses the dialog, reveals save when the wheel's time differs
							// from the label, then writes the wheel's time into the label. Any
							// exception is ignored.
							ChooseBirthday_Dialog.this.dismiss();
							try {
								if (!mtxt_birthday.getText().toString()
										.equals(wheelMain.getTime())) {
									view_save.setVisibility(View.VISIBLE);
								}
								mtxt_birthday.setText(wheelMain.getTime());
							} catch (Exception e) {
							}

						}
					});
			ScreenInfo screenInfo = new ScreenInfo(userCenterUseInfoActivity.this);
			wheelMain = new WheelMain(findViewById(R.id.timePicker1));
			wheelMain.screenheight = screenInfo.getHeight();
			// year is the current year. begin is the year parsed from the label, or the current
			// year minus 3 when the label is empty. If parsing fails, the calendar keeps today and
			// begin stays at the current year.
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int begin = calendar.get(Calendar.YEAR);
			if (mtxt_birthday.getText().toString().length() != 0) {
				try {
					DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd",
							Locale.CHINA);
					calendar.setTime(fmt.parse(mtxt_birthday.getText()
							.toString()));
					begin = calendar.get(Calendar.YEAR);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				begin = begin - 3;
			}

			// Month and day come from the parsed birthday, or from today when the label is empty
			// or unparseable.
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			// With current year Y and an empty label, the wheel starts at Y-3 with today's month
			// and day, Y is passed as the current year and Y-10 as the minimum birthday year. The
			// value 17 dp is converted to pixels with dip2px.
			int min_birthday = year - 10;

			wheelMain.initDateTimePicker2(begin, month, day, year,
					dip2px(userCenterUseInfoActivity.this, 17), min_birthday);
		}
	}

	@Override
	public void UploadBabyHeaderSuccess(Bitmap bitmap) {
		mtxt_photo_jifen.setVisibility(View.GONE);
		mimg_user_photo.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
	}

	/**
	 * Adds 0.5 before truncating, so the result rounds to the nearest pixel. At density 1.5, 17 dp
	 * gives 25.5 + 0.5 = 26; at density 3.0 it gives 51 + 0.5, truncated to 51.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void isNeededUpdate(JSONArray jsonArray) {
		for (int i = 0, sum = jsonArray.length(); i < sum; i++) {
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

	@Override
	public void onBabyInfoUpdatedSuccess() {
		UICommon.ToastShowInCENTER(this,"更新宝宝信息成功！");
		finish();
	}
	@Override
	public void onBabyInfoUpdateFail(String describe) {
		MyUtils.showNetError(updateAlertDialog, this, null, "更新失败");
		
	}

	/**
	 * A welcome dialog that shows the registration points passed to its constructor. Its sure
	 * button dismisses the dialog held in the activity's loginsuccessTipAlertDialog field, which
	 * is this dialog when InitView creates it.
	 */
	protected class custom_Dialog extends Dialog {
		private int jifen;

		@Override
		public void show() {
			super.show();
		}

		public custom_Dialog(Context context, int resource,int jifen) {
			super(context, R.style.dialog);
			this.setCanceledOnTouchOutside(true);
			this.jifen = jifen;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.usercenter_dialog_loginsuccess);
			TextView txt_register_jifen = (TextView) findViewById(R.id.txt_reigserter_jifen);
			// The points are written only when the layout contains txt_reigserter_jifen.
			if(txt_register_jifen!=null){
				txt_register_jifen.setText(String.valueOf(jifen));
			}
			findViewById(R.id.btn_sure).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if(loginsuccessTipAlertDialog!=null){
							loginsuccessTipAlertDialog.dismiss();
							}
						}
					});
		}
	}
}
