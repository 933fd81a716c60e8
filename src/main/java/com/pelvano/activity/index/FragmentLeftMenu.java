/*
 * Builds the side-menu panel that shows the signed-in user's profile from AppPrefs, their
 * favorites count and their wallet balance, and sends taps to other screens. onCreateView inflates
 * and binds the views. onStart fills the profile fields and, for a nonzero user id, asks the
 * server for the favorites count. onResume asks for the balance, and both replies land in inner
 * callbacks that write into the bound views. Protected entries open their screen when the stored
 * user id is nonzero; otherwise they start LoginActivity for a result, and onActivityResult maps
 * the request code back to that screen once login succeeds.
 */
package com.pelvano.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.Act_Feedback;
import com.pelvano.activity.Act_MyFavor;
import com.pelvano.activity.Act_Settings;
import com.pelvano.activity.Act_UpdateResume;
import com.pelvano.activity.Act_UserInfo;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.InviteFriendActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.my.Act_MyPtJob;
import com.pelvano.activity.wallet.Act_Wallet;
import com.pelvano.activity.wallet.Act_Wallet_Cash;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;

import org.apache.http.Header;

public class FragmentLeftMenu extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Host activity, cached in both onCreate and onCreateView, and used as the context for
	 * intents, toasts, network checks and analytics calls.
	 */
	private BaseActivity activity;
	private RelativeLayout mineTopLayout;
	private TextView userNameText;
	private SimpleDraweeView userIcon;
	private TextView phoneText;
	private ImageView sexIcon;
	private TextView walletText;
	private RelativeLayout walletLayout;
	private RelativeLayout partTimeJobLayout;
	private RelativeLayout collectLayout;
	private TextView collectCountText;
	private TextView balanceText;
	private RelativeLayout reflectLayout;
	private RelativeLayout inviteLayout;
	private RelativeLayout resumeLayout;
	private RelativeLayout settingsLayout; 
	/**
	 * Raw balance string from the last successful balance reply; it stays null until one arrives
	 * and is what the withdraw branch of onClick passes on.
	 */
	private String balance;
	
	/**
	 * Page name passed to the analytics start and end calls, so onResume and onPause must use the
	 * same value for the pair to match.
	 */
	private final String logTag = "FragmentLeftMenu"; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance survives configuration changes without rerunning onCreate, which is
		// why onCreateView fetches the host activity again for the new host.
		setRetainInstance(true);
		activity = (BaseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (BaseActivity) getActivity();
		// attachToRoot is false because the framework attaches the returned view itself.
		View v = inflater.inflate(R.layout.act_left_menu, container, false);
		bindViews(v);
		// Must run after bindViews, because it dereferences the fields that bindViews assigns.
		bindListeners(v);
		return v;
	}
	
	private void bindViews(View v) {
		userNameText = (TextView) v.findViewById(R.id.tv_user_name);
		balanceText = (TextView) v.findViewById(R.id.tv_balance);
		userIcon = (SimpleDraweeView) v.findViewById(R.id.iv_user_icon);
		userIcon.setOnClickListener(this);
		phoneText = (TextView) v.findViewById(R.id.tv_phone);
		sexIcon = (ImageView) v.findViewById(R.id.mine_sex);
		mineTopLayout = (RelativeLayout) v.findViewById(R.id.rL_mine_top);
		walletText = (TextView) v.findViewById(R.id.tv_wallet);
		walletLayout = (RelativeLayout) v.findViewById(R.id.rL_my_wallet);
		walletLayout.setOnClickListener(this);
		partTimeJobLayout = (RelativeLayout) v.findViewById(R.id.rL_my_part_time_job);
		collectLayout = (RelativeLayout) v.findViewById(R.id.rL_my_collect);
		collectCountText = (TextView) v.findViewById(R.id.tv_coll_count);
		reflectLayout = (RelativeLayout) v.findViewById(R.id.rL_reflect);
		inviteLayout = (RelativeLayout) v.findViewById(R.id.rL_invite);
		resumeLayout = (RelativeLayout) v.findViewById(R.id.rL_resume);
		settingsLayout = (RelativeLayout) v.findViewById(R.id.rL_settings);
	}
	
	private void bindListeners(View v) {
		mineTopLayout.setOnClickListener(this);
		walletLayout.setOnClickListener(this);
		partTimeJobLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		resumeLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		reflectLayout.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so profile changes made in other screens show up when the user
		// comes back.
		refreshUserInfo();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The balance request is sent with no parameters and only when a network is available;
		// otherwise the balance text keeps its previous value.
		if(NetworkUtil.isNetworkAvailable(activity)){
			HttpClient httpClient_b = new HttpClient();
			RequestParams params_b = new RequestParams();
			httpClient_b.sendRequest(ServerConfig.buildUrl(ServerConfig.accountBalancePath), params_b, new BalanceCallback());
		}
		MobclickAgent.onPageStart(logTag);
		MobclickAgent.onResume(activity);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(logTag);
		MobclickAgent.onPause(activity);
	}
		
	/**
	 * 刷新 【我的】 用户数据
	 */
	private void refreshUserInfo() {
		if (AppPrefs.getUserId() == 0) {
			sexIcon.setVisibility(View.GONE);
			collectCountText.setText("");
			userNameText.setVisibility(View.VISIBLE);
			phoneText.setVisibility(View.VISIBLE);
			userNameText.setText("点击图像");
			phoneText.setText("登录哦~");
			loadImage("res:///"+R.drawable.mine_icon_big, userIcon, true);
		} else {
			userNameText.setVisibility(View.VISIBLE);
			phoneText.setVisibility(View.VISIBLE);
			userIcon.setVisibility(View.VISIBLE);
			sexIcon.setVisibility(View.VISIBLE);
			String truename = AppPrefs.getUserName();
			// An empty stored name or phone leaves the view's previous text unchanged rather than
			// clearing it.
			if (!"".equals(truename)) {
				userNameText.setText(truename);
			}
			if (!"".equals(AppPrefs.getPhone())) {
				phoneText.setText(AppPrefs.getPhone());
			}
			// Sex 1 selects the man image and 2 the women image; any other value keeps whatever
			// image the view already had, while still making it visible.
			if (AppPrefs.getSex() == 1) {
				sexIcon.setImageResource(R.drawable.leftmenu_man);
			} else if (AppPrefs.getSex() == 2) {
				sexIcon.setImageResource(R.drawable.leftmenu_women);
			}
			loadImage(AppPrefs.getUserIcon(), userIcon, true);
		}
		// The count is only requested for signed-in users; for signed-out users the count text was
		// already cleared above.
		int stuId = AppPrefs.getUserId();
		if (stuId != 0)
			loadStudentCount(stuId);
	}

	@Override
	protected void fetchData() {

	}
	
	@Override
	public void onClick(View v) {
		// Entries with an analytics event also write the event name through Logger; the other
		// entries only navigate.
		switch (v.getId()) {
		case R.id.rL_mine_top:
			openUserInfoOrLogin();
			MobclickAgent.onEvent(activity, "mine_userinfo");
			Logger.e("mobClickAgent", "mine_userinfo");
			break;
		case R.id.iv_user_icon:
			openUserInfoOrLogin();
			break;
		case R.id.tv_balance_label:
		case R.id.tv_balance:
			openWalletOrLogin();
			break;
		case R.id.tv_withdraw:
			Act_Wallet_Cash.start(activity, balance);
			break;
		case R.id.rL_my_wallet:
			openWalletOrLogin();
			break;
		case R.id.rL_my_part_time_job:
			openPartTimeJobOrLogin();
			MobclickAgent.onEvent(activity, "mine_part_time_job");
			Logger.e("mobClickAgent", "mine_part_time_job");
			break;
		case R.id.rL_my_collect:
			openCollectOrLogin();
			MobclickAgent.onEvent(activity, "mine_rate");
			Logger.e("mobClickAgent", "mine_rate");
			break;
		case R.id.rL_resume:
			openResumeOrLogin();
			MobclickAgent.onEvent(activity, "mine_resume");
			Logger.e("mobClickAgent", "mine_resume");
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
			Logger.e("mobClickAgent", "mine_settings");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 登录后打开钱包
	 */
	private void openWalletOrLogin() {
		// Each ...OrLogin method follows this pattern, and the request code it passes must match a
		// case in onActivityResult: 1 user info, 2 wallet, 4 favorites, 5 resume, 10 part-time
		// jobs.
		if (AppPrefs.getUserId() != 0) {
			openWallet();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * 打开账户余额
	 */
	private void openWallet() {
		Intent intent = new Intent(activity, Act_Wallet.class);
		startActivity(intent);
	}
	
	/**
	 * 登录后打开兼职
	 */
	private void openPartTimeJobOrLogin() {
		if (AppPrefs.getUserId() != 0) {
			openPartTimeJob();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_MyCollect.class");
			startActivityForResult(intent, 10);
		}
	}

	/**
	 * 打开兼职
	 */
	private void openPartTimeJob() {
		// Unlike the other open methods, this one also puts a returnActivity extra on the intent
		// it starts.
		Intent intent = new Intent(activity, Act_MyPtJob.class);
		intent.putExtra("returnActivity", "Act_Mine.class");
		startActivity(intent);
	}
	
	/**
	 * 登录后打开收藏
	 */
	private void openCollectOrLogin() {
		if (AppPrefs.getUserId() != 0) {
			openFavorites();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			startActivityForResult(intent, 4);
		}
	}

	/**
	 * 打开收藏
	 */
	private void openFavorites() {
		Intent intent = new Intent(activity, Act_MyFavor.class);
		startActivity(intent);
	}
	
	/**
	 * 登录后打开编辑简历
	 */
	private void openResumeOrLogin() {
		if (AppPrefs.getUserId() != 0) {
			openResumeEditor();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			startActivityForResult(intent, 5);
		}
	}

	private void openResumeEditor() {
		Intent intent = new Intent(activity, Act_UpdateResume.class);
		startActivity(intent);
	}
	
	/**
	 * 登录后打开用户信息
	 */
	private void openUserInfoOrLogin() {
		if (AppPrefs.getUserId() != 0) {
			openUserInfo();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * 打开用户信息
	 */
	private void openUserInfo() {
		Intent intent = new Intent(activity, Act_UserInfo.class);
		startActivity(intent);
	}
	
	/**
	 * 打开反馈
	 */
	private void openFeedback() {
		Act_Feedback.start(activity);
	}

	/**
	 * 打开设置
	 */
	private void openSettings() {
		Intent intent = new Intent(activity, Act_Settings.class);
		startActivity(intent); 
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent gives an empty string, which never equals "success", so a login screen
		// closed without result data opens nothing.
		String result = (data != null ? data.getStringExtra("login") : "");
		if ("success".equals(result)) {
			// For example, tapping favorites while signed out starts login with code 4; when login
			// returns "success", case 4 opens the favorites screen without a second tap.
			switch (requestCode) {
			case 1:
				openUserInfo();
				break;
			case 2:
			case 7:
				openWallet();
				break;
			case 10:
				openPartTimeJob();
				break;
			case 4:
				openFavorites();
				break;
			case 5:
				openResumeEditor();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 获取我的收藏数量
	 * 
	 * @param stuId
	 */
	private void loadStudentCount(int stuId) {
		// Sends the user id as the stuId string parameter, with no request when offline;
		// CollectCountCallback handles the reply.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			HttpClient httpClient = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("stuId", String.valueOf(stuId));
			httpClient.sendRequest(ServerConfig.buildUrl(ServerConfig.favorSumPath), params, new CollectCountCallback());
		}
	}
	
	/**
	 * 查询我的收藏数量 回调接口
	 */
	class CollectCountCallback extends HttpClient.JsonResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			// Starts at 0, so a non-200 code, a parse failure or any exception in the try block
			// all end with 0 being displayed.
			int count = 0;
			try {
				ResponseResult result = new Gson().fromJson(response, new TypeToken<ResponseResult<Integer>>() {}.getType());
				int code = result.getCode();
				if (code == 200) {
					// Unboxes the data as an Integer; null data throws here, the catch below
					// handles it, and count stays 0.
					count = (Integer) result.getData();
				} else {
					// Only code 305 shows the server's message in a toast; other non-200 codes
					// fall through to display 0 silently.
					if (code == 305) {
						Toast.makeText(FragmentLeftMenu.this.activity, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the try block on every path, so the view is always overwritten.
			collectCountText.setText("" + count);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
			// A failed request also shows 0 instead of leaving stale text.
			collectCountText.setText(0 + "");
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String response) {

		}
	}
	
	/**
	 * 查询钱包余额
	 */
	class BalanceCallback extends HttpClient.JsonResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			try {
				// Here the data is typed as a String, unlike the Integer used for the favorites
				// count.
				ResponseResult result = new Gson().fromJson(response, new TypeToken<ResponseResult<String>>() {}.getType());
				int code = result.getCode();
				if (code == 200) {
					// Skips the update if the views have not been bound yet; in that case the
					// balance field is not set either.
					if (balanceText != null) {
						// The label shows the formatted amount, while the unformatted string is
						// kept in balance for the withdraw screen.
						balanceText.setText("(余额" + Act_Wallet.formatAmount((String) result.getData()) + "元)");
						balance = (String) result.getData();
					}
				} else if (code != 302 && code != 303 && code != 304) {
					Toast.makeText(FragmentLeftMenu.this.activity, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String response) {
			// Uses getActivity() rather than the cached field, so the dialog is built on whichever
			// activity currently hosts the fragment.
			UpgradeDialog yes = new UpgradeDialog(getActivity());
			yes.showDialog();
		}
	}

}
