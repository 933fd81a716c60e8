/*
 * Drives a side-menu fragment that shows the current user's profile from AppPrefs, plus a
 * favorites count and an account balance fetched from the server, and routes taps to other
 * screens. The profile and count are refreshed in onStart. The balance is requested in onResume,
 * and its raw string is kept in the balance field for the withdrawal screen. Screens that need a
 * user start LoginActivity for a result under a request code. onActivityResult then opens the
 * intended screen, but only when the returned "login" extra equals "success".
 */
package com.pelvano.acitivity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.Act_Feedback;
import com.pelvano.activity.Act_MyFavor;
import com.pelvano.activity.Act_MyRedPaper;
import com.pelvano.activity.Act_Settings;
import com.pelvano.activity.Act_UpdateResume;
import com.pelvano.activity.Act_UserInfo;
import com.pelvano.activity.Act_Wallet;
import com.pelvano.activity.Act_Wallet_Cash;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.InviteFriendActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.my.Act_MyExpressJob;
import com.pelvano.activity.my.Act_MyPtJob;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;

import org.apache.http.Header;

public class FragmentLeftMenu extends BaseFragment implements View.OnClickListener {
	/**
	 * Host activity, set in both onCreate and onCreateView. A retained fragment skips onCreate
	 * when its activity is recreated, so onCreateView must refresh this reference.
	 */
	BaseActivity activity;
	private TextView tvBalance;
	private SimpleDraweeView ivUserIcon;
	private TextView tvUserName;
	private TextView tvPhone;
	private ImageView ivSex;
	private RelativeLayout layoutMineTop; // 跳转个人信息

	private RelativeLayout layoutWallet;
	private TextView tvWallet;

	private RelativeLayout layoutPartTimeJob;// 跳转兼职登记
	private RelativeLayout layoutCollect;// 跳转我的收藏
	private TextView tvCollCount;

	private RelativeLayout layoutReflect;
	private RelativeLayout layoutInvite;
	private RelativeLayout layoutResume;
	private RelativeLayout layoutSettings;

	/**
	 * Raw balance string from the last successful balance response. It is null until then and is
	 * handed unchanged to the withdrawal screen.
	 */
	private String balance;
	private final String TAG = "FragmentLeftMenu";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment instance across configuration changes, which is why the activity
		// reference is reassigned in onCreateView.
		setRetainInstance(true);
		activity = (BaseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (BaseActivity) getActivity();
		View root = inflater.inflate(R.layout.act_left_menu, container, false);
		initViews(root);
		bindListeners(root);
		return root;
	}

	private void initViews(View root) {

		tvUserName = (TextView) root.findViewById(R.id.tv_user_name);
		tvBalance = (TextView) root.findViewById(R.id.tv_balance);
		ivUserIcon = (SimpleDraweeView) root.findViewById(R.id.iv_user_icon);
		ivUserIcon.setOnClickListener(this);
		tvPhone = (TextView) root.findViewById(R.id.tv_phone);
		ivSex = (ImageView) root.findViewById(R.id.mine_sex);

		layoutMineTop = (RelativeLayout) root.findViewById(R.id.rL_mine_top);

		tvWallet = (TextView) root.findViewById(R.id.tv_wallet);
		layoutWallet = (RelativeLayout) root.findViewById(R.id.rL_my_wallet);
		layoutWallet.setOnClickListener(this);
		layoutPartTimeJob = (RelativeLayout) root.findViewById(R.id.rL_my_part_time_job);
		layoutCollect = (RelativeLayout) root.findViewById(R.id.rL_my_collect);
		tvCollCount = (TextView) root.findViewById(R.id.tv_coll_count);

		layoutReflect = (RelativeLayout) root.findViewById(R.id.rL_reflect);
		layoutInvite = (RelativeLayout) root.findViewById(R.id.rL_invite);
		layoutResume = (RelativeLayout) root.findViewById(R.id.rL_resume);
		layoutSettings = (RelativeLayout) root.findViewById(R.id.rL_settings);
	}

	private void bindListeners(View root) {
		layoutMineTop.setOnClickListener(this);
		layoutPartTimeJob.setOnClickListener(this);
		layoutCollect.setOnClickListener(this);
		layoutResume.setOnClickListener(this);
		layoutSettings.setOnClickListener(this);
		layoutReflect.setOnClickListener(this);
		layoutInvite.setOnClickListener(this);
		layoutWallet.setOnClickListener(this);
		// The settings row also reacts to a long press, through a listener built with this
		// fragment.
		layoutSettings.setOnLongClickListener(new SettingsLongClickListener(this));
	}

	@Override
	public void onStart(){
		super.onStart();
		// Runs on every start, so the profile reflects changes made on the login or user-info
		// screens after returning.
		refreshUserInfo();
	}

	@Override
	public void onResume() {
		super.onResume();

		// With no network, no request is sent and tvBalance keeps whatever text it already had.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			HttpClient apiClient = new HttpClient();
			RequestParams params = new RequestParams();
			apiClient.request(ServerConfig.buildUrl(ServerConfig.accountBalancePath), params, new BalanceCallback());
		}

		// 友盟统计
		MobclickAgent.onPageStart("FragmentLeftMenu");
		// Paired with the onPageEnd/onPause calls in onPause so the analytics page session is
		// closed.
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onPause() {
		super.onPause();

		// 友盟统计
		MobclickAgent.onPageEnd("FragmentLeftMenu");
		MobclickAgent.onPause(activity);
	}

	private void refreshUserInfo() {
		// True when the stored user id is 0, meaning no user is logged in: placeholder texts are
		// shown, the sex icon is hidden and the favorites count is cleared.
		if (AppPrefs.getUserId() != 0 == false) {
			ivSex.setVisibility(View.GONE);
			tvCollCount.setText("");
			tvUserName.setVisibility(View.VISIBLE);
			tvPhone.setVisibility(View.VISIBLE);
			tvUserName.setText("点击图像");
			tvPhone.setText("登录哦~");
			loadImage("res:///2130837696",
					ivUserIcon, true);
		} else {
			tvUserName.setVisibility(View.VISIBLE);
			tvPhone.setVisibility(View.VISIBLE);
			ivUserIcon.setVisibility(View.VISIBLE);
			ivSex.setVisibility(View.VISIBLE);

			String realName = AppPrefs.getUserName();
			// An empty name or phone leaves the view's current text. For example, after a
			// logged-out pass the placeholder "点击图像" stays if the stored name is "".
			if (!"".equals(realName)) {
				tvUserName.setText(realName);
			}
			if (!"".equals(AppPrefs.getPhone())) {
				tvPhone.setText(AppPrefs.getPhone());
			}
			// Sex 1 selects the man icon and 2 the women icon. Any other value keeps the
			// previously set image.
			if (AppPrefs.getSex() == 1) {
				ivSex.setImageResource(R.drawable.leftmenu_man);
			} else if (AppPrefs.getSex() == 2) {
				ivSex.setImageResource(R.drawable.leftmenu_women);
			}
			loadImage(AppPrefs.getUserIcon(), ivUserIcon, true);
		}
		int stuId = AppPrefs.getUserId();
		// The favorites count is fetched only for a logged-in user. The logged-out branch above
		// has already blanked it.
		if (stuId != 0) {
			loadCollectCount(stuId);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Some rows also record an analytics event and log its name.
		switch (v.getId()) {

		case R.id.rL_mine_top:
			goToUserInfo();
			MobclickAgent.onEvent(activity, "mine_userinfo");
			Logger.log("mobClickAgent", "mine_userinfo");
			break;
		case R.id.iv_user_icon:
			goToUserInfo();
			break;
			case R.id.tv_balance_label:
			case R.id.tv_balance:
				goToWallet();
				break;

			case R.id.tv_withdraw:
				// This may still be null if no balance response has succeeded yet.
				String balanceStr = balance;
				Act_Wallet_Cash.start(activity,balanceStr);
				break;
			case R.id.rL_my_wallet:
				goToWallet();
				break;
			case R.id.rL_my_part_time_job:
				goToPartTimeJob();
				MobclickAgent.onEvent(activity, "mine_part_time_job");
				Logger.log("mobClickAgent", "mine_part_time_job");
				break;
			case R.id.rL_my_collect:
				goToCollect();
				MobclickAgent.onEvent(activity, "mine_rate");
				Logger.log("mobClickAgent", "mine_rate");
				break;
			case R.id.rL_resume:
				goToResume();
				MobclickAgent.onEvent(activity, "mine_resume");
				Logger.log("mobClickAgent", "mine_resume");
				break;
			case R.id.rL_reflect:
				openFeedback();
				break;
			case R.id.rL_invite:
				InviteFriendActivity.start(activity);
				break;
			case R.id.rL_settings:
				openSettings();
				MobclickAgent.onEvent(activity, "mine_settings");
				Logger.log("mobClickAgent", "mine_settings");
				break;
		}
	}
	/**
	 * Login gate used by every goTo method. With a user id, the target opens directly. Otherwise
	 * LoginActivity starts with a request code that onActivityResult maps back to the target: 1
	 * user info, 4 favorites, 5 resume, 7 wallet, 10 part-time jobs.
	 */
	private void goToWallet() {
		if (AppPrefs.getUserId() != 0) {
			openWallet();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			startActivityForResult(intent, 7);
		}
	}
	private void openWallet() {
		Intent intent = new Intent(activity, Act_Wallet.class);
		startActivity(intent);
	}
	private void goToPartTimeJob() {
		if (AppPrefs.getUserId() != 0) {
			openPartTimeJob();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_MyCollect.class");
			startActivityForResult(intent, 10);
		}
	}
	private void openPartTimeJob() {
		Intent intent = new Intent(activity, Act_MyPtJob.class);
		intent.putExtra("returnActivity", "Act_Mine.class");
		startActivity(intent);
	}

	private void goToCollect() {
		if (AppPrefs.getUserId() != 0) {
			openCollect();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			startActivityForResult(intent, 4);
		}
	}

	private void openCollect() {
		Intent intent = new Intent(activity, Act_MyFavor.class);
		startActivity(intent);
	}

	private void openRedPaper() {
		Intent intent = new Intent(activity, Act_MyRedPaper.class);
		startActivity(intent);
	}

	private void goToResume() {
		if (AppPrefs.getUserId() != 0) {
			openResume();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			startActivityForResult(intent, 5);
		}
	}

	private void openResume() {
		Intent intent = new Intent(activity, Act_UpdateResume.class);
		startActivity(intent);
	}

	private void goToUserInfo() {
		if (AppPrefs.getUserId() != 0) {
			openUserInfo();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			startActivityForResult(intent, 1);
		}
	}

	private void openUserInfo() {
		Intent intent = new Intent(activity, Act_UserInfo.class);
		startActivity(intent);
	}

	private void openFeedback() {
		Act_Feedback.start(activity);
	}

	private void openSettings() {
		Intent intent = new Intent(activity, Act_Settings.class);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If data is null or lacks the "login" extra, the flag is not "success" and nothing opens.
		String loginFlag = "";
		if (data != null) {
			loginFlag = data.getStringExtra("login");
		}
		if ("success".equals(loginFlag)) {
			// continue to the page that required the login
			switch (requestCode) {
			case 1:
				openUserInfo();
				break;
			case 4:
				openCollect();
				break;
			case 5:
				openResume();
				break;
			case 7:
				openWallet();
				break;
			case 9:
				openRedPaper();
				break;
			case 10:
				openPartTimeJob();
				break;
			case 12:
				Intent intent = new Intent(activity, Act_MyExpressJob.class);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Sends the user id as the "stuId" parameter. CollectCountCallback writes the result into
	 * tvCollCount. Without a network the count text is left unchanged.
	 */
	private void loadCollectCount(int stuId) {
		if(NetworkUtil.isNetworkAvailable(activity)){
		HttpClient apiClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.add("stuId", String.valueOf(stuId));
		apiClient.request(ServerConfig.buildUrl(ServerConfig.favorSumPath),
				params, new CollectCountCallback());
	}
	}

	/**
	 * Response handler for the favorites-count request. Every path that completes ends by writing
	 * a number into tvCollCount.
	 */
	class CollectCountCallback extends HttpClient.JsonResponseHandler {

		/**
		 * Private constructor, so only this fragment creates the handler.
		 */
		private CollectCountCallback() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable error) {

			// A failed request shows 0 instead of leaving the previous count.
			tvCollCount.setText(0 + "");
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseString) {

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {

			// Defaults to 0, so a parse error, a failed cast or any code other than 200 displays
			// 0.
			int collCount = 0;
			try {
				Gson gson = new Gson();
				ResponseResult json = (ResponseResult) gson.fromJson(responseString,
						new CollectCountResultType(this).getType());
				int code = json.getCode();
				if (code == 200) {
					// The data is cast to Integer. Any exception from parsing or casting is caught
					// below and leaves collCount at 0.
					collCount = (Integer) json.getData();
				} else if (code == 305) {
					// For code 305 the server message is shown as a toast, and the count still
					// displays 0.
					String codeInfo = json.getCodeInfo();
					Toast.makeText(activity, codeInfo, Toast.LENGTH_SHORT)
							.show();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			tvCollCount.setText(collCount + "");

		}

	}

	@Override
	protected void initData() {
	}

	/**
	 * Response handler for the balance request. It updates tvBalance and the balance field on
	 * success and shows an upgrade dialog on a forced update.
	 */
	class BalanceCallback extends HttpClient.JsonResponseHandler {

		private BalanceCallback() {
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseString) {
			// Uses getActivity() at callback time rather than the stored activity field.
			new UpgradeDialog(getActivity()).showDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {

			try {
				Gson gson = new Gson();
				// 解析服务器的响应json字符串
				ResponseResult json = (ResponseResult) gson.fromJson(responseString,
						new BalanceResultType(this).getType());
				// Code 200 updates the balance. Codes 302, 303 and 304 are ignored without a
				// message, and any other code toasts the server's codeInfo.
				int code = json.getCode();
				if (code == 200) {

					// Guards against the response arriving before the views are bound.
					if(tvBalance!=null){
						// Shows the amount formatted by Act_Wallet inside a label, while the
						// unformatted string is stored for the withdrawal screen.
						tvBalance.setText("(余额"+Act_Wallet.formatAmount((String) json.getData())+"元)");
						balance = (String) json.getData();
					}

				} else if (code == 302
						|| code == 303
						|| code == 304) {

				} else {
					Toast.makeText(activity, json.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// A malformed response or non-string data is only printed, so the displayed
				// balance keeps its prior text.
				e.printStackTrace();
			}
		}

		/**
		 * A failed request changes nothing, so the previous balance text and field value remain.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable error) {
		}

	}
}
