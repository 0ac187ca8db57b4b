/*
 * Sets the baby's avatar. A dialog offers camera or gallery. The chosen image goes to the system
 * crop screen at 150x150, is scaled to 200x200, saved as PNG and uploaded through TinUserService.
 * Three request codes route onActivityResult through the steps. fileName links the camera launch
 * to its result, and babynewBitmap holds the scaled image until the upload callbacks.
 * uploadPhotoAlertDialog is shown during the upload and closed by showUserHead.
 */
package com.zenririo.userCenter.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zenririo.common.ZenriRio;
import com.zenririo.tinmanserver.userServer.TinUserHeadImpl;
import com.zenririo.tinmanserver.userServer.TinUserService;
import com.zenririo.userCenter.SumbitServerTipDialog;
import com.zenririo.userCenter.SureOrCancelDialog;
import com.zenririo.userCenter.baseActivity;
import com.zenririo.userCenter.entity.userCenterBaby_info;
import com.zenririo.userCenter.userCenter;
import com.zenririo.userCenter.utils.MyUtils;
import com.zenririo.userCenter.utils.UICommon;

import java.io.File;
import java.io.FileOutputStream;

/** 设置宝宝头像：相册或拍照，截图，上传 */
public class photoZoomActivity extends baseActivity implements TinUserHeadImpl {
	/**
	 * Also passed to uploadUserHead as its request id.
	 */
	private static final int SET_BABY_HEAD = 1;
	private static final int TAKE_PHOTO = 2;
	private static final int CROP_PHOTO = 3;
	private String fileName;
	private Bitmap babynewBitmap;
	private SumbitServerTipDialog uploadPhotoAlertDialog;

	/** 选择设置头像方式：相册或拍照 */
	protected void setuserPhoto() {
		// sure() takes a photo and cancel() picks from the gallery. Both first check that the SD
		// card can be used.
		SureOrCancelDialog.getInstanceChoosePhoto(this, new SureOrCancelDialog.ISureOrCancel() {
			@Override
			public void sure() {
				if (!ZenriRio.CheckHasSDCard()) {
					UICommon.ToastShowInCENTER(photoZoomActivity.this, "手机存储卡不能用，请检查！");
				} else {
					// The directory is created before the camera tries to write into it. The path
					// is concatenated directly, so it must end with a separator.
					new File(userCenter.getInstance().getPhotoSaveDirectory()).mkdirs();
					fileName = userCenter.getInstance().getPhotoSaveDirectory() + System.currentTimeMillis() + ".png";
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT set, the camera writes the full image to this file, and
					// the result intent may carry no data. That is why TAKE_PHOTO reads the file.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
					startActivityForResult(intent, TAKE_PHOTO);
				}
			}

			@Override
			public void cancel() {
				if (!ZenriRio.CheckHasSDCard()) {
					UICommon.ToastShowInCENTER(photoZoomActivity.this, "手机存储卡不能用，请检查！");
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, SET_BABY_HEAD);
				}
			}
		}, "相册", "拍照", "选择设置头像方式");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results end the flow at any step.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case SET_BABY_HEAD:
			if (data != null && data.getData() != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case TAKE_PHOTO:
			// The file may be missing if the camera did not write it. In that case nothing
			// happens.
			if (fileName != null && new File(fileName).exists()) {
				startPhotoZoom(Uri.fromFile(new File(fileName)));
			}
			break;
		case CROP_PHOTO:
			if (data != null && data.getExtras() != null) {
				// Because of "return-data", the crop screen returns the cropped bitmap in the
				// "data" extra.
				Bitmap photo = data.getExtras().getParcelable("data");
				if (photo != null) {
					upload(photo);
				}
			}
			break;
		}
	}

	/** 调用系统自带的截图程序 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Equal aspect values give a square crop, returned at 150x150 pixels.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_PHOTO);
	}

	/** 缩放到200x200，保存后上传 */
	private void upload(Bitmap photo) {
		// The 150x150 crop is scaled up to 200x200 with filtering.
		babynewBitmap = Bitmap.createScaledBitmap(photo, 200, 200, true);
		String dir = userCenter.getInstance().getPhotoSaveDirectory();
		// This is a fresh timestamped file, separate from any camera file, and it is the one that
		// gets uploaded.
		String filename = dir + System.currentTimeMillis() + ".png";
		try {
			new File(dir).mkdirs();
			FileOutputStream fos = new FileOutputStream(filename);
			babynewBitmap.compress(CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			MyUtils.showNetError(uploadPhotoAlertDialog, this, null, "上传头像失败");
			return;
		}
		// The wait box is shown only after the file was written. A write failure shows an error
		// and never starts the upload.
		uploadPhotoAlertDialog = SumbitServerTipDialog.getInstance(this);
		TinUserService.uploadUserHead(SET_BABY_HEAD, this, filename);
	}

	@Override
	public void onUploadHeadFail(String errorString) {
		MyUtils.showNetError(uploadPhotoAlertDialog, this, errorString, "上传头像失败");
	}

	@Override
	public void onUploadheadSuccess() {
		// The order is: store locally, let the subclass display the image, toast, then tell the
		// native side.
		saveHeaderLocally();
		UploadBabyHeaderSuccess(babynewBitmap);
		Toast.makeText(this, "更新宝宝头像成功！", Toast.LENGTH_SHORT).show();
		try {
			// The error is swallowed when the native method is not linked, so the Java flow still
			// completes.
			userCenter.nativeUpdateUserInfoSuccess();
		} catch (UnsatisfiedLinkError e) {
		}
	}

	@Override
	public void showUserHead() {
		// The null check covers a call that arrives before any upload created the dialog.
		if (uploadPhotoAlertDialog != null) {
			uploadPhotoAlertDialog.dismiss();
		}
	}

	/** 按新头像地址保存到本地，下次直接读取 */
	private void saveHeaderLocally() {
		userCenterBaby_info baby = userCenter.getInstance().getUserCenterBaby_info();
		// Nothing is saved without a header address, because the local file is named after it.
		if (baby == null || baby.getHeader() == null) {
			return;
		}
		try {
			// The file name comes from keyConver of the header address, so later reads can find it
			// by the same address.
			FileOutputStream fos = new FileOutputStream(userCenter.getInstance().getPhotoSaveDirectory() + UICommon.keyConver(baby.getHeader()));
			babynewBitmap.compress(CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Exception e) {
			// A failed local save is only logged. The upload has already succeeded.
			e.printStackTrace();
		}
	}

	/** 头像上传成功后显示，子类覆盖 */
	public void UploadBabyHeaderSuccess(Bitmap bitmap) {
	}
}
