/*
 * Shows the signed-in user's profile, balance and favorites count on the "mine" page, and sends
 * taps on its rows to other screens. refreshUserState fills the profile from AppPrefs on onStart.
 * onResume and refreshUserState send HTTP requests whose inner callbacks write back into the
 * views. A user id of 0 counts as signed out, so taps then open LoginActivity for a result, and
 * onActivityResult opens the target once the request code arrives. Withdraw asks the server for
 * bank details, then either opens the cash screen with bankAccountId, which only BalanceCallback
 * sets, or shows a choice dialog.
 */
package com.pelvano.activity.index;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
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
import com.pelvano.dto.BankResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.Logger;
import com.pelvano.util.ScreenUtil;
import com.pelvano.util.ServerConfig;

import org.apache.http.Header;

public class FragmentMines extends BaseFragment implements View.OnClickListener{
	private final String TAG="FragmentMines";
	private RelativeLayout topLayout;
	private RelativeLayout balanceLayout;
	private TextView userNameView;
	private SimpleDraweeView userIconView;
	private ImageView noLoginLogo;
	private TextView phoneView;
	private ImageView sexIcon;
	private TextView withdrawView;
	private TextView balanceLabelView;
	private TextView balanceView;
	private RelativeLayout partTimeJobLayout;
	private RelativeLayout collectLayout;
	private TextView collectCountView;
	private RelativeLayout withdrawLayout;
	private RelativeLayout inviteLayout;
	private RelativeLayout resumeLayout;
	private RelativeLayout settingsLayout;
	/**
	 * Package-visible so that ExitDialogListener can start screens from the fragment's activity.
	 * It is also the context for toasts, dialogs and analytics.
	 */
	BaseActivity activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With instance retention, onCreate is not rerun when the configuration changes, so the
		// activity field is also refreshed in onCreateView.
		setRetainInstance(true);
		activity = (BaseActivity)getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (BaseActivity)getActivity();
		View v = inflater.inflate(R.layout.act_mines, container, false);
		initViews(v);
		bindClickListeners(v);
		return v;
	}

	/**
	 * Must run before bindClickListeners, which dereferences the fields set here, and before
	 * onStart, which writes to them.
	 */
	private void initViews(View v){
		userNameView = (TextView) v.findViewById(R.id.tv_user_name);
		userIconView = (SimpleDraweeView) v.findViewById(R.id.iv_user_icon);
		phoneView = (TextView) v.findViewById(R.id.tv_phone);
		sexIcon = (ImageView) v.findViewById(R.id.mine_sex);
		noLoginLogo = (ImageView) v.findViewById(R.id.mine_nologin_logo);
		
		topLayout = (RelativeLayout) v.findViewById(R.id.rL_mine_top);
		balanceLayout = (RelativeLayout) v.findViewById(R.id.rL_mine_balance);
		balanceView = (TextView) v.findViewById(R.id.tv_balance);
		balanceView.setOnClickListener(this);
		balanceLabelView = (TextView) v.findViewById(R.id.tv_balance_label);
		withdrawView = (TextView) v.findViewById(R.id.tv_withdraw);
		partTimeJobLayout = (RelativeLayout) v.findViewById(R.id.rL_my_part_time_job);
		collectLayout = (RelativeLayout) v.findViewById(R.id.rL_my_collect);
		collectCountView = (TextView) v.findViewById(R.id.tv_coll_count);
		withdrawLayout = (RelativeLayout) v.findViewById(R.id.rL_reflect);
		inviteLayout = (RelativeLayout) v.findViewById(R.id.rL_invite);
		resumeLayout = (RelativeLayout) v.findViewById(R.id.rL_resume);
		settingsLayout = (RelativeLayout) v.findViewById(R.id.rL_settings);
	}
	
	/**
	 * Sends every clickable view to this fragment's onClick, which branches on the view id.
	 */
	private void bindClickListeners(View v){
		noLoginLogo.setOnClickListener(this);
		topLayout.setOnClickListener(this);
		partTimeJobLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		resumeLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		withdrawLayout.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		balanceView.setOnClickListener(this);
		balanceLabelView.setOnClickListener(this);
		withdrawView.setOnClickListener(this);
	}
	
	@Override
	public void onStart() {
		// Fills the views before super.onStart. This depends on onCreateView having already set
		// the fields.
		refreshUserState();
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Signed out: a fixed resource URI replaces the stored icon and the name is left as it is.
		// Signed in: the stored icon and name are reapplied on every resume.
		if(AppPrefs.getUserId() == 0){
			loadImage("res:///2130837710", userIconView, true);
		}else{
			loadImage(AppPrefs.getUserIcon(), userIconView, true);
			userNameView.setText(AppPrefs.getUserName());
		}
		// The balance request needs no parameters. Without a network, the balance text keeps
		// whatever it showed before.
		if(NetworkUtil.isNetworkAvailable(activity)){
			HttpClient client = new HttpClient();
			RequestParams params = new RequestParams(); 
			client.request(ServerConfig.buildUrl(ServerConfig.accountBalancePath), params, new BalanceCallback());
		}

		// Page tracking starts here and is closed by onPageEnd in onPause with the same TAG.
		MobclickAgent.onPageStart(TAG); //统计页面
 	    MobclickAgent.onResume(activity);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd(TAG); 
		 MobclickAgent.onPause(activity);
	}

	private void refreshUserState(){
		// Signed out, the profile and balance block are hidden, the login logo is shown and the
		// favorites count is blanked.
		if(AppPrefs.getUserId() == 0){
			userNameView.setVisibility(View.GONE);
			phoneView.setVisibility(View.GONE);
			userIconView.setVisibility(View.GONE);
			sexIcon.setVisibility(View.GONE);
			balanceLayout.setVisibility(View.GONE);
			noLoginLogo.setVisibility(View.VISIBLE);
			collectCountView.setText("");
		}else{
			userNameView.setVisibility(View.VISIBLE);
			phoneView.setVisibility(View.VISIBLE);
			userIconView.setVisibility(View.VISIBLE);
			sexIcon.setVisibility(View.VISIBLE);
			balanceLayout.setVisibility(View.VISIBLE);
			noLoginLogo.setVisibility(View.GONE);
			
			
			String userName = AppPrefs.getUserName();
			// An empty name or phone leaves the view's previous text in place rather than clearing
			// it.
			if(!"".equals(userName)){
				userNameView.setText(userName);
			}
			
			if(!"".equals(AppPrefs.getPhone())){
				phoneView.setText(AppPrefs.getPhone());
			}		
			// A sex value of 1 or 2 picks an icon. Any other value keeps the icon already set.
			if(AppPrefs.getSex() == 1){
				sexIcon.setImageResource(R.drawable.leftmenu_man);
			}else if(AppPrefs.getSex() == 2){
				sexIcon.setImageResource(R.drawable.leftmenu_women);
			}
		}
		int userId = AppPrefs.getUserId();
		// The favorites count is fetched only for a signed-in user, so a signed-out view keeps the
		// blank text set above.
		if(userId != 0){
			loadCollectCount(userId);
		}
	}
	
	
	@Override
	public void onClick(View v){
		switch (v.getId()){
		case R.id.rL_mine_top:
			checkLoginAndOpenUserInfo();
			MobclickAgent.onEvent(activity, "mine_userinfo");
			Logger.e("mobClickAgent", "mine_userinfo");
			break;
		case R.id.mine_nologin_logo:
			// The logo is tappable only while visible, which is the signed-out case.
			if(noLoginLogo.getVisibility() != View.GONE){
				checkLoginAndOpenUserInfo();
			}
			break;
		case R.id.tv_balance_label:
		case R.id.tv_balance:
			checkLoginAndOpenWallet();
			break;
		case R.id.tv_withdraw:
			// Unlike the other rows there is no login check here. The request uses whatever user
			// id AppPrefs holds.
			requestWithdraw();
			break;
		case R.id.rL_my_part_time_job:
			checkLoginAndOpenPartTimeJob();
			MobclickAgent.onEvent(activity, "mine_part_time_job");
			Logger.e("mobClickAgent", "mine_part_time_job");
			break;
		case R.id.rL_my_collect:
			checkLoginAndOpenCollect();
			MobclickAgent.onEvent(activity, "mine_rate");
			Logger.e("mobClickAgent", "mine_rate");
			break;
		case R.id.rL_resume:
			checkLoginAndOpenResume();
			MobclickAgent.onEvent(activity, "mine_resume");
			Logger.e("mobClickAgent", "mine_resume");
			break;
		// This id opens the feedback screen.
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
		}
	}
	
	/**
	 * Each checkLoginAndOpen method pairs its request code with a case in onActivityResult: 1 user
	 * info, 2 wallet, 4 favorites, 5 resume, 10 part-time jobs. Changing a code means changing
	 * both places.
	 */
	private void checkLoginAndOpenWallet() {
		if(AppPrefs.getUserId() != 0){
			openWallet();
		}else{
			Intent intent = new Intent(activity,LoginActivity.class);
			intent.putExtra("returnActivity","Act_Mine.class");
			startActivityForResult(intent, 2);//	点击跳转到钱包界面
		}
	}

	private void openWallet() {
		Intent intent = new Intent(activity,Act_Wallet.class);
		startActivity(intent);
	}
	
	private void checkLoginAndOpenResume() {
		if(AppPrefs.getUserId() != 0){
			openResume();
		}else{
			Intent intent = new Intent(activity,LoginActivity.class);
			intent.putExtra("returnActivity","Act_Mine.class");
			startActivityForResult(intent, 5);//	跳转到登录界面
		}
	}
	
	private void openResume() {
		Intent intent = new Intent(activity, Act_UpdateResume.class);
		startActivity(intent);
	}

	private void checkLoginAndOpenPartTimeJob() {
		if(AppPrefs.getUserId() != 0){
			openPartTimeJob();
		}else{
			Intent intent = new Intent(activity,LoginActivity.class);
			// Only this login request names Act_MyPtJob.class as the return screen. The others
			// pass Act_Mine.class.
			intent.putExtra("returnActivity","Act_MyPtJob.class");
			startActivityForResult(intent, 10);//	跳转到登录界面
		}
	}

	private void openPartTimeJob() {
		Intent intent = new Intent(activity,Act_MyPtJob.class);
		intent.putExtra("returnActivity", "Act_Mine.class");
		startActivity(intent);
	}

	private void checkLoginAndOpenCollect() {
		if(AppPrefs.getUserId() != 0){
			openCollect();
		}else{
			Intent intent = new Intent(activity,LoginActivity.class);
			intent.putExtra("returnActivity","Act_Mine.class");
			startActivityForResult(intent, 4);//	点击跳转到关注评价界面
		}
	}
	private void openCollect(){
		Intent intent = new Intent(activity,Act_MyFavor.class);
		startActivity(intent);
	}
	
	
	private void checkLoginAndOpenUserInfo() {
		if(AppPrefs.getUserId() != 0){
			openUserInfo();
		}else{
			Intent intent = new Intent(activity,LoginActivity.class);
			intent.putExtra("returnActivity","Act_Mine.class");
			startActivityForResult(intent, 1);//	点击跳转到个人资料
		}
	}
	private void openUserInfo(){
		Intent intent=new Intent(activity,Act_UserInfo.class);
		startActivity(intent);
	}

	private void openFeedback() {
		Act_Feedback.start(activity);
	}
	
	private void openSettings() {
		Intent intent = new Intent(activity,Act_Settings.class);
		startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent becomes an empty string, so cancelling login opens nothing. The
		// result code is not checked; only a "login" extra equal to "success" counts.
		String isLogin = data != null ? data.getStringExtra("login") : "";
		if("success".equals(isLogin)) {
			// For example, a wallet tap while signed out returns with requestCode 2 and
			// login=success, and the wallet then opens without a second tap.
			switch (requestCode) {
			case 1://	点击跳转到个人资料
				openUserInfo();
				break;
			case 2://	点击跳转到钱包界面
				openWallet();
				break;
			case 4://	点击跳转到关注评价界面
				openCollect();
				break;
			case 5://	跳转到登录界面简历界面
				openResume();
				break;
			case 10:
				openPartTimeJob();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Does nothing here. This fragment loads its data in onStart and onResume.
	 */
	@Override
	protected void fetchData() {
		
	}
	
	//读取收藏夹中的数量
	private void loadCollectCount(int userId){
		// Without a network this returns silently and the count view keeps its earlier text.
		if(!NetworkUtil.isNetworkAvailable(activity)){
			return;
		}
		HttpClient client = new HttpClient();
		RequestParams params = new RequestParams(); 
		params.add("stuId", String.valueOf(userId));
		client.request(ServerConfig.buildUrl(ServerConfig.favorSumPath), params, new CollectCountCallback());
	}

	
	//请求银行卡信息
	private void requestWithdraw(){
		// Without a network the tap does nothing and no message is shown.
		if(!NetworkUtil.isNetworkAvailable(activity)){
			return;
		}
		HttpClient client = new HttpClient();
		RequestParams params = new RequestParams(); 
		params.add("stuId", String.valueOf(AppPrefs.getUserId()));
		client.request(ServerConfig.buildUrl(ServerConfig.bankDetailPath), params, new WithdrawCheckCallback());
	}
	//显示提现选择dialog
	@SuppressLint("NewApi")
	private void showWithdrawChoiceDialog(){
		// The dialog is shown before its window is sized and given content. It inflates the custom
		// layout into the window rather than through the builder.
		AlertDialog builder = new AlertDialog.Builder(activity).create();
		builder.show();
		Window mWindow = builder.getWindow();
		int ScreenWidth = ScreenUtil.getScreenWidth();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// The division runs first in integer math. A 1080-pixel width gives 108 * 9 = 972, and
		// 1085 also gives 972.
		lp.width = ScreenWidth / 10 * 9;
		mWindow.setAttributes(lp);
		LayoutInflater inflater = LayoutInflater.from(activity);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_withdraw_choose, null);
		mWindow.setContentView(layout);
		// These lookups work only after setContentView on the window, because the ids live in the
		// inflated layout.
		TextView cancelView = (TextView) mWindow.findViewById(R.id.cancelView);
		TextView exitView = (TextView) mWindow.findViewById(R.id.exitView);
		cancelView.setOnClickListener(new CancelDialogListener(this, builder));
		exitView.setOnClickListener(new ExitDialogListener(this, builder));
	}
	
	/**
	 * Fills the balance view. A network failure is ignored and leaves the old text.
	 */
	class BalanceCallback extends HttpClient.JsonResponseHandler{
		@Override
		public void onFailure(int i,
				Header[] headers, String responseString, Throwable throwable) {
		}
		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseString) {
			// Uses getActivity() rather than the activity field, unlike WithdrawCheckCallback.
			new UpgradeDialog(getActivity()).showDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			try {
				Gson gson = new Gson();
				ResponseResult<String> responseResult = gson.fromJson(responseString, 
						new BalanceTypeToken(this).getType());
				int code = responseResult.getCode();
				// Code 200 shows the formatted amount. Codes 302 to 304 are ignored silently, and
				// any other code shows the server's codeInfo as a toast.
				if(code == 200){
					if(balanceView != null){
						balanceView.setText(Act_Wallet.formatAmount(responseResult.getData()));
						// Stored only while the view exists. It is the raw data string whose
						// formatted form appears in balanceView.
						bankAccountId = responseResult.getData();
					}
				}else if(code == 302 
						|| code  == 303
						|| code  == 304){
				}else{
					Toast.makeText(activity, responseResult.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Null until a code-200 balance response arrives. WithdrawCheckCallback passes it on as is, so
	 * a withdraw tap before that passes null.
	 */
	private String bankAccountId;
	
	/**
	 * Writes the favorites count and falls back to 0 on every error path.
	 */
	class CollectCountCallback extends HttpClient.JsonResponseHandler{

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseString) {
			
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			collectCountView.setText(0 + "");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// The count starts at 0 and is written after the try block. A non-200 code, a parse
			// error or a null Integer in the data therefore shows "0".
			int count = 0;
			try {
				Gson gson = new Gson();
				ResponseResult<Integer> responseResult = gson.fromJson(responseString, new CollectCountTypeToken(this).getType());
				int code = responseResult.getCode();
				if(code == 200){
					count = responseResult.getData();
				}else{
					// Only code 305 is shown to the user. Other non-200 codes stay silent.
					if(code == 305){
						Toast.makeText(activity, responseResult.getCodeInfo(), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			collectCountView.setText(count + "");
		}
		
	}
	
	/**
	 * Handles the bank-detail reply that follows a withdraw tap.
	 */
	class WithdrawCheckCallback extends HttpClient.JsonResponseHandler{

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseString) {
			new UpgradeDialog(activity).showDialog();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			try {
				Gson gson = new Gson();
				ResponseResult<BankResult> responseResult = gson.fromJson(responseString, new BankResultTypeToken(this).getType());
				// On code 200, bank data present opens the cash screen directly. A null data field
				// means no bank details, so the user is offered the choice dialog instead.
				if(responseResult.getCode() == 200){
					if(responseResult.getData() != null){
						Act_Wallet_Cash.start(activity, bankAccountId);
					}else{
						showWithdrawChoiceDialog();
					}
				}else{
					Toast.makeText(activity, responseResult.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}
	
}
