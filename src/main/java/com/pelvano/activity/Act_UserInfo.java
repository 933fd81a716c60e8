/*
 * Lets the signed-in user change their avatar and nickname and reach the password screen. The
 * avatar path runs from a photo pick (request code 1 for an album result, 4 for a camera result)
 * through cropImage (code 2) and handleCropResult, then saveBitmapToFile into the shared temp
 * image file, then uploadAvatar. The save button requests a nickname from the server, and
 * NicknameResponseHandler writes the returned name into AppPrefs and the text field. When
 * authentication fails, a login screen opens under code 0 or 3, and onActivityResult resumes the
 * matching step.
 */
package com.pelvano.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.AppState;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ImageUtils;
import com.pelvano.util.InputValidator;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ProgressDialogHelper;
import com.pelvano.util.StringUtils;
import com.pelvano.util.ServerConfig;
import com.pelvano.view.PhotoSelectPopupWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import com.pelvano.util.ToastHelper;

/**
 * 编辑个人信息页
 */
public class Act_UserInfo extends BaseActivity implements View.OnClickListener {

	private RelativeLayout iconLayout, pwdLayout;
	SimpleDraweeView iconView;
	EditText usernameEdit;
	PhotoSelectPopupWindow popupWindow;
	/**
	 * Read by NicknameResponseHandler on a 200 reply: true closes the page and false shows a
	 * toast; requestRandomName sets it to false before each request.
	 */
	boolean finishAfterSave;
	Context context;
	private ImageView saveNameButton,changeNameButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_userinfo);
		// Must be created here because uploads, onActivityResult and the back-key handler all call
		// loadingDialog.
		loadingDialog = new ProgressDialogHelper(this);
		context = this;
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the page becomes visible, so an avatar stored in AppPrefs while away is
		// shown on return; true sets the URI directly without a controller listener.
		loadImage(AppPrefs.getUserIcon(), iconView, true);
	}

	private void initViews() {
		titleBar = new TitleBar(activity);
		// Relies on the activity field that BaseActivity.onCreate has already set.
		titleBar.showTitle().setLeftVisible(true).setTitle("个人信息").setRightText("保存").setRightClickListener(new UserInfoAccountCheckListener(this));
		iconView = (SimpleDraweeView) findViewById(R.id.iv_icon);
		iconLayout = (RelativeLayout) findViewById(R.id.rL_icon);
        pwdLayout = (RelativeLayout) findViewById(R.id.rL_pwd);
		usernameEdit = (EditText) findViewById(R.id.et_username);
		usernameEdit.setText(AppPrefs.getUserName());
		saveNameButton =(ImageView) findViewById(R.id.iv_saveName);
		saveNameButton.setOnClickListener(this);
		changeNameButton = (ImageView) findViewById(R.id.iv_changeName);
		changeNameButton.setOnClickListener(this);
		iconLayout.setOnClickListener(this);
        pwdLayout.setOnClickListener(this);
		usernameEdit.setOnEditorActionListener(new UserInfoEditorActionListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rL_icon:
				showIconPopup();
				MobclickAgent.onEvent(context, "user_info_icon");
				Logger.e("mobClickAgent", "user_info_icon");
				break;
			case R.id.iv_saveName:
				// With no network the request is skipped and no message is shown.
				if (NetworkUtil.isNetworkAvailable(context)) {
					requestRandomName();
				}
                break;
            case R.id.rL_pwd:
                openChangePassword();
				MobclickAgent.onEvent(context, "user_info_change_password");
				Logger.e("mobClickAgent", "user_info_change_password");
				break;
			default:
				break;
		}
	}

	private void requestRandomName()
	{
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		// The server's reply data, not the field's text, becomes the new name in
		// NicknameResponseHandler.onSuccess.
		params.add("loginName", "");
		finishAfterSave = false;
		httpClient.post(ServerConfig.buildUrl(ServerConfig.updateNickNamePath), params, new NicknameResponseHandler());
	}

	/**
	 * Lengths are counted in bytes of the default charset (UTF-8 on Android), so a Chinese
	 * character counts as 3. For example, "张" is 3 bytes (too short), "张三" is 6 (accepted) and
	 * seven Chinese characters are 21 (too long). Empty input returns false with no toast.
	 */
	private boolean checkUsername(String username) {
		boolean vaild =false;
		if(!TextUtils.isEmpty(username)){

			if(InputValidator.startsWithInvalidChar(username)){
				Toast.makeText(context, "应该以 英文字母或汉字开头", Toast.LENGTH_LONG).show();
			}else if(username.getBytes().length<4){
				Toast.makeText(context, "用户名太短,请重新输入", Toast.LENGTH_LONG).show();
			}else if(username.getBytes().length>20){
				Toast.makeText(context, "用户名过长,请重新输入", Toast.LENGTH_LONG).show();
			}else{
				vaild = true;
			}
		}
		return vaild;
	}

	/**
	 * 昵称只能是汉字
	 */
	boolean isAllChinese(String name) {
		// matches requires the whole string to fit, and + needs at least one character, so an
		// empty name returns false.
		return name.matches("[\\u4e00-\\u9fa5]+");
	}

	private void showIconPopup() {
		// A new popup is built on each tap, and popupListener handles the user's choice.
		popupWindow = new PhotoSelectPopupWindow(this, popupListener);
		popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Initialized during construction, before onCreate, so the listener exists as soon as the
	 * popup is first shown.
	 */
	private View.OnClickListener popupListener = new UserInfoPhotoPickListener(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0: //登录
			// A null intent counts as "", which is not "success".
			String state = data!=null? data.getStringExtra("login"):"";
			if("success".equals(state)){
				loadingDialog.show(R.string.uploadPhoto);
				// After a successful login, the temp image already written to disk is uploaded.
				uploadAvatar(ImageUtils.getTempImageFile().getPath());
			}
			break;
		case 1://返回相册图片
			if (data != null) {
				Uri originalUri = data.getData();
				if (originalUri != null) {
					cropImage(originalUri);
				}
			}
			break;
		case 2://裁剪返回
			if (data != null) {
				handleCropResult(data);
			}
			break;
		case 3:
			// Reached after the login screen opened by NicknameResponseHandler returns; the name
			// is reloaded from AppPrefs.
			usernameEdit.setText(AppPrefs.getUserName());
			break;
		case 4: //相机返回
			// The camera writes into the temp image file, so that file's URI is what gets cropped.
			if(resultCode == Activity.RESULT_OK) {
				cropImage(Uri.fromFile(ImageUtils.getTempImageFile()));//裁剪头像
			}
			break;
		default:
			break;
		}
	}

	public void cropImage(Uri originalUri) {
		// Asks the system crop activity for a 1:1 crop scaled to 130×130. Because return-data is
		// true, the bitmap comes back in the "data" extra that handleCropResult reads under
		// request code 2.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(originalUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 130);//图片长宽
		intent.putExtra("outputY", 130);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 2);
	}

	/**
   * 打开修改密码页面
   */
  private void openChangePassword() {
    		startActivity(new Intent(context, Act_UpdatePwd.class));
  }

	private void handleCropResult(Intent result) {
		Bundle extras = result.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// A missing bitmap and a failed write both show the same storage toast. An upload
			// starts only when the network is available.
			if (photo == null || !saveBitmapToFile(photo)) {
				Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT).show();
			} else {
				if(NetworkUtil.isNetworkAvailable(context)){
					loadingDialog.show(R.string.uploadPhoto);
					uploadAvatar(ImageUtils.getTempImageFile().getPath());
				}
			}
		}
	}

	/**
	 * Overwrites the shared temp file. PNG is lossless, so the quality argument 50 has no effect.
	 * Returns true once the stream closes without throwing.
	 */
	private boolean saveBitmapToFile(Bitmap bmp) {
		boolean result = false;
		File file = ImageUtils.getTempImageFile();
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 50, fos);
			fos.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 上传头像
	 */
	private void uploadAvatar(String path) {
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		File file = new File(path);
		try {
			// The file is attached only if it exists and is non-empty. The user id goes in the
			// query string of the upload URL.
			if (file.exists() && file.length() > 0) {
				params.put("fileName", file);
				params.put("name","file");
			}
		} catch (FileNotFoundException e) {
			Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
			loadingDialog.dismiss();
			e.printStackTrace();
		}
		httpClient.upload(ServerConfig.buildUrl(ServerConfig.uploadPhotoPath) + "?id=" + AppPrefs.getUserId(),
		        params, new UserInfoUploadResponseHandler(this));
	}

	/**
	 * 打开登录
	 */
	void openLoginForResult(int requestCode) {
		Intent intent = new Intent(context, LoginActivity.class);
		// The result comes back to onActivityResult under the given requestCode, which is 3 when
		// called from the nickname handler.
		intent.putExtra("returnActivity", "Act_UserInfo.class");
		startActivityForResult(intent, requestCode);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bReturn = false;
		// Only the first back press (repeat count 0) is handled. It dismisses a visible loading
		// dialog and consumes the key; otherwise default handling runs. Other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK
		        && event.getRepeatCount() == 0) {
			// 当loadingDialog显示时,让loadingDialog消失
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				bReturn = true;
			} else {
				bReturn = super.onKeyDown(keyCode, event);
			}
		}
		// Set on every key event, whether or not it was consumed.
		AppState.backState = 3;
		return bReturn;
	}

	/**
	 * Failures are ignored, and a force-update reply shows UpgradeDialog. On success the JSON is
	 * parsed into ResponseResult: code 200 stores and shows the data string, 302/303/304 open
	 * login with code 3, and any other code toasts codeInfo. Parse or cast errors are only
	 * printed.
	 */
	class NicknameResponseHandler extends HttpClient.JsonResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String result,
		        Throwable error) {
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String result) {
			new UpgradeDialog(Act_UserInfo.this).showDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String result) {
			try {
				ResponseResult resultMessage = new Gson().fromJson(result,
						new UserInfoResultToken(this)
						        .getType());
				int status = resultMessage.getCode();
				if (status == 200) {
					AppPrefs.setUserName((String)resultMessage.getData());
					usernameEdit.setText((String)resultMessage.getData());
					if (finishAfterSave) {
						Act_UserInfo.this.finish();	//返回上一页
					} else {
						ToastHelper.show(activity,"随机昵称生成成功");
					}
				}else if(status==302||status==303||status==304)
				{
					//登陆认证失败
					openLoginForResult(3);
				}else {
					Toast.makeText(context, resultMessage.getCodeInfo(),
					        Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
