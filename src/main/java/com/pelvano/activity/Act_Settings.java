/*
 * Shows a settings screen with three tappable rows. The about row opens a web page in
 * Act_ShowHtml. The version row asks AppUpdater to check for a newer build. The exit row opens a
 * confirm dialog whose buttons are handled by separate listener classes. onResume and onPause
 * bracket each visit for MobclickAgent analytics under a fixed page name.
 */
package com.pelvano.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.session.AppUpdater;
import com.pelvano.util.AppUtils;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.ServerConfig;

public class Act_Settings extends BaseActivity implements OnClickListener {
	private RelativeLayout aboutLayout;
	private RelativeLayout versionLayout;
	private RelativeLayout exitLayout;
	private TextView versionText;
	private Context context;
	/**
	 * Created on the first version tap and reused on later taps, so repeated taps share one
	 * checker.
	 */
	private AppUpdater updateChecker;
	String tempLabel;
	/**
	 * Key that must match between onPageStart and onPageEnd so the analytics library can pair
	 * them.
	 */
	private final String pageName = "Act_Settings";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_settings);
		// The activity itself, kept so the dialog, intents and listeners below can use it as their
		// Context.
		context = this;

		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	private void initViews() {
		// titleBar and activity are not declared here, so they come from BaseActivity.
		titleBar = new TitleBar(activity);
		titleBar.showTitle().setLeftVisible(true).setTitle("关于");

		aboutLayout = (RelativeLayout) findViewById(R.id.rL_about);
		versionLayout = (RelativeLayout) findViewById(R.id.rL_version);
		exitLayout = (RelativeLayout) findViewById(R.id.rL_exit);

		// The exit row appears only when a user id is stored; a stored id of 0 hides it.
		exitLayout.setVisibility(AppPrefs.getUserId() != 0 ? View.VISIBLE : View.GONE);
		versionText = (TextView) findViewById(R.id.tv_version);
		String versionName = AppUtils.getAppVersionName(context);

		versionText.setText(versionName);

		aboutLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rL_about:
			openAbout();
			break;
		case R.id.rL_version:
			checkUpdate();
			break;
		case R.id.rL_exit:
			showExitDialog();

			break;

		default:
			break;
		}
	}

	/**
	 * 显示关于信息，网页
	 */
	private void openAbout() {
		Intent intent = new Intent(context, Act_ShowHtml.class);
		// The relative page path is turned into a full server URL and handed to Act_ShowHtml as
		// its URL extra.
		intent.putExtra(Act_ShowHtml.EXTRA_URL, ServerConfig.buildUrl("/about/stu_about.html"));
		intent.putExtra(Act_ShowHtml.EXTRA_TITLE, getString(R.string.about_ym));
		startActivity(intent);
	}

	private void showExitDialog() {

		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// show() must come before getWindow().setContentView, because AlertDialog installs its own
		// layout when first shown; in the reverse order that layout would replace the custom one.
		dialog.show();
		Window window = dialog.getWindow();
		setDialogWidthMargin(window);
		// 设置窗口的内容页面,dialog_exitapp.xml文件中定义view内容
		window.setContentView(
				(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_exitapp, null));
		TextView cancelBtn = (TextView) window.findViewById(R.id.cancelView);
		// Both listeners receive the activity and the dialog, so each button can act on the screen
		// and close the dialog.
		cancelBtn.setOnClickListener(new SettingsCancelListener(this, dialog));
		TextView exitBtn = (TextView) window.findViewById(R.id.exitView);
		exitBtn.setOnClickListener(new SettingsLogoutListener(this, dialog));

	}

	private void checkUpdate() {
		if (updateChecker == null) {

			updateChecker = new AppUpdater(this);
		}

		// Without a network connection the tap does nothing and shows no message.
		if (NetworkUtil.isNetworkAvailable(context)) {
			String url = ServerConfig.buildUrl(ServerConfig.apkLatestVersionPath);
			updateChecker.fetchVersion(url, true);

		}
	}

}
