/*
 * Builds the account tab: it shows the signed-in user's name, phone, sex icon, avatar, balance and
 * favourites count, and sends each row tap to a detail screen. Login state is read from AppPrefs,
 * where a user id of 0 means signed out. onStart sets which header views are visible and fetches
 * the favourites count, while onResume loads the avatar and fetches the balance. Screens that need
 * an account go through an open* method that either starts the screen directly or starts
 * LoginActivity for a result with a request code. onActivityResult maps that code back to the
 * matching start* method once login reports success, and the balance string kept by
 * BalanceResponse is later handed to the cash screen by the withdraw flow.
 */
package com.pelvano.acitivity.index;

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
import com.pelvano.dto.BankResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.ScreenUtil;
import com.pelvano.util.ActionUtil;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.Logger;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.NetworkUtil;

import org.apache.http.Header;

/**
 * 我的页面
 * 
 */
public class FragmentMines extends BaseFragment implements View.OnClickListener{
	/**
	 * Host activity, cast again each time the view is created. Every click handler, request and toast below uses it, so the
	 * host must be a BaseActivity. The announcement click further requires it to be an
	 * IndexActivity.
	 */
	BaseActivity activity;
	
	private TextView userNameView;		//用户姓名
	private SimpleDraweeView userIconView;  //用户头像
	private ImageView noLoginLogo;
	private TextView phoneView;				//电话号码
	private ImageView sexView;				//性别
	private TextView withdrawView;		//提现按钮
	private TextView balanceLabelView;		//余额标签
	private TextView balanceView;			//余额
	
	private RelativeLayout topLayout;  //头像区域
	private RelativeLayout balanceLayout;
	private RelativeLayout partTimeJobLayout;  //我的兼职
	private RelativeLayout collectLayout;		//我的收藏
	private TextView collectCountView;  //收藏数
	private RelativeLayout reflectLayout;  //意见反馈
	private RelativeLayout inviteLayout;  //邀请好友
	private RelativeLayout resumeLayout;  //简历
	private RelativeLayout settingsLayout;	//设置
	
	/**
	 * Raw balance string from the last successful balance response; it stays null until one
	 * arrives, and WithdrawResponse passes it unchanged to the cash screen.
	 */
	private String balanceText;
	
	/**
	 * Page name reported to the analytics agent in both onResume and onPause, so the start and end
	 * calls pair up under the same name.
	 */
	private final String tag = "FragmentMines";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置这个方法后，在Activity中屏幕横竖屏变化时就不会重新调用onCreate了，各种组件的状态也会保持住
		this.setRetainInstance(true);	
		activity = (BaseActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.act_mines, container,false);
		// Read again here because a retained instance can be attached to a new host after a
		// configuration change, and the reference taken in onCreate would then point at the old
		// activity.
		activity = (BaseActivity) getActivity();
		
		// initViews must run first: setListeners dereferences the fields it assigns, and would
		// throw NullPointerException otherwise.
		initViews(contentView);
		setListeners(contentView);
		
		return contentView;
	}

	private void initViews(View container) {
		userNameView = (TextView)container.findViewById(R.id.tv_user_name);
		userIconView = (SimpleDraweeView)container.findViewById(R.id.iv_user_icon);
		phoneView =(TextView)container.findViewById(R.id.tv_phone);
		sexView=(ImageView)container.findViewById(R.id.mine_sex);
		noLoginLogo=(ImageView)container.findViewById(R.id.mine_nologin_logo);
		
		topLayout = (RelativeLayout)container.findViewById(R.id.rL_mine_top);
		balanceLayout =(RelativeLayout)container.findViewById(R.id.rL_mine_balance);
		
		balanceView = (TextView)container.findViewById(R.id.tv_balance);
		balanceView.setOnClickListener(this);
		balanceLabelView = (TextView)container.findViewById(R.id.tv_balance_label);
		withdrawView = (TextView)container.findViewById(R.id.tv_withdraw);
		partTimeJobLayout = (RelativeLayout)container.findViewById(R.id.rL_my_part_time_job);
		collectLayout = (RelativeLayout)container.findViewById(R.id.rL_my_collect);
		collectCountView = (TextView)container.findViewById(R.id.tv_coll_count);
		reflectLayout = (RelativeLayout)container.findViewById(R.id.rL_reflect);
		inviteLayout = (RelativeLayout)container.findViewById(R.id.rL_invite);
		resumeLayout = (RelativeLayout)container.findViewById(R.id.rL_resume);
		settingsLayout = (RelativeLayout)container.findViewById(R.id.rL_settings);
	}
	
	private void setListeners(View container) {
		noLoginLogo.setOnClickListener(this);
		topLayout.setOnClickListener(this);
		partTimeJobLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		resumeLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		reflectLayout.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);

		balanceView.setOnClickListener(this);
		balanceLabelView.setOnClickListener(this);
		withdrawView.setOnClickListener(this);
		// The announcement row is looked up only here and never stored; its tap is handled by the
		// annLayout case in onClick.
		container.findViewById(R.id.annLayout).setOnClickListener(this);
	}
	
	@Override
	public void onStart() {
		// Refreshes the header on every start, so returning from login or the user-info screen
		// shows current data; the views exist by now because onCreateView runs before onStart.
		updateUserInfo();
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//判断是否登录，显示相应默认图片
		if (AppPrefs.getUserId() == 0)
			loadImage("res:///2130837696", userIconView, true);
		else
			loadImage(AppPrefs.getUserIcon(), userIconView, true);
	
		// When offline no request is made, and the balance text keeps whatever it last showed.
		if(NetworkUtil.isNetworkAvailable(activity)){
			HttpClient apiClient=new HttpClient();
			RequestParams requestParams = new RequestParams();
			// No parameters are added here, unlike the favourites and bank requests, which both
			// send stuId.
			apiClient.request(ServerConfig.buildUrl(ServerConfig.accountBalancePath), requestParams, new BalanceResponse());
		}
		MobclickAgent.onPageStart(tag); 
		MobclickAgent.onResume(activity);
	}
	 
	@Override
    public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	    MobclickAgent.onPause(activity);
	}

	/**
	 * 更新用户资料
	 */
	private void updateUserInfo(){
		// Signed out: every profile view and the balance row are hidden, the placeholder logo is
		// shown, and the favourites count is blanked and not fetched.
		if (AppPrefs.getUserId() == 0) {
			userNameView.setVisibility(View.GONE);
			phoneView.setVisibility(View.GONE);
			userIconView.setVisibility(View.GONE);
			sexView.setVisibility(View.GONE);
			balanceLayout.setVisibility(View.GONE);
			noLoginLogo.setVisibility(View.VISIBLE);
			collectCountView.setText("");
		}else{
			userNameView.setVisibility(View.VISIBLE);
			phoneView.setVisibility(View.VISIBLE);
			userIconView.setVisibility(View.VISIBLE);
			sexView.setVisibility(View.VISIBLE);
			balanceLayout.setVisibility(View.VISIBLE);
			noLoginLogo.setVisibility(View.GONE);
			
			String userName=AppPrefs.getUserName();
			// An empty stored name or phone leaves the view's previous text in place rather than
			// clearing it.
			if(!"".equals(userName))
			userNameView.setText(userName);
			if(!"".equals(AppPrefs.getPhone()))
			phoneView.setText(AppPrefs.getPhone());
			// Sex 1 selects the man icon and 2 the woman icon; any other value keeps whatever
			// image the view already has.
			if (AppPrefs.getSex() == 1) {
				sexView.setImageResource(R.drawable.leftmenu_man);
			} else if (AppPrefs.getSex() == 2) {
				sexView.setImageResource(R.drawable.leftmenu_women);
			}
		}
		int studentId = AppPrefs.getUserId();
		if(studentId != 0){
			loadCollectCount(studentId);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each view registered in initViews or setListeners has a case here; the balance value and
		// its label share the wallet case.
		switch (v.getId()) {
		case R.id.rL_mine_top:
			openUserInfoPage();
			MobclickAgent.onEvent(activity, "mine_userinfo");
			Logger.e("mobClickAgent", "mine_userinfo");
			break;
		case R.id.annLayout:
			// 打开公告
			ActionUtil.openAnnouncement((IndexActivity)activity);
			break;
		case R.id.mine_nologin_logo:
			// The logo is visible only when signed out, so this tap goes through openUserInfoPage
			// to the login screen with request code 1.
			if(noLoginLogo.getVisibility()!= View.GONE)
				openUserInfoPage();
			break;
		case R.id.tv_balance_label:
		case R.id.tv_balance:
			openWalletPage();
			break;
		case R.id.tv_withdraw:
			// Withdraw first asks the server for bank details; WithdrawResponse then chooses
			// between the cash screen and the dialog.
			loadWithdrawInfo();
			break;
		case R.id.rL_my_part_time_job:
			openPartTimeJobPage();
			MobclickAgent.onEvent(activity, "mine_part_time_job");
			Logger.e("mobClickAgent", "mine_part_time_job");
			break;
		case R.id.rL_my_collect:
			openCollectPage();
			MobclickAgent.onEvent(activity, "mine_rate");
			Logger.e("mobClickAgent", "mine_rate");
			break;
		case R.id.rL_resume:
			openResumePage();
			MobclickAgent.onEvent(activity, "mine_resume");
			Logger.e("mobClickAgent", "mine_resume");
			break;
		case R.id.rL_reflect:
			openFeedbackPage();
			break;
		case R.id.rL_invite:
			InviteFriendActivity.start(activity);
			break;
		case R.id.rL_settings:
			openSettingsPage();
			MobclickAgent.onEvent(activity, "mine_settings");
			Logger.e("mobClickAgent", "mine_settings");
			break;
		}
	}
	
	private void openWalletPage() {
		// Each open* method follows this pattern: when signed in the screen starts now, otherwise
		// login starts with a request code that onActivityResult maps back, here 2 for the wallet.
		if (AppPrefs.getUserId() != 0) {
			startWallet();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			// Started from the fragment rather than the activity, so the result is delivered to
			// this fragment's onActivityResult.
			this.startActivityForResult(intent, 2);
		}
	}
	
	private void startWallet() {
		Intent intent = new Intent(activity, Act_Wallet.class);
		this.startActivity(intent);
	}
	
	private void openResumePage() {
		// 打开简历界面
		if (AppPrefs.getUserId() != 0) {
			startResume();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			// Request code 5 maps back to startResume after a successful login.
			this.startActivityForResult(intent, 5);
		}
	}
	
	private void startResume() {
		Intent intent = new Intent(activity, Act_UpdateResume.class);
		this.startActivity(intent);
	}
	
	private void openPartTimeJobPage() {
		// 打开我的兼职页
		if (AppPrefs.getUserId() != 0) {
			startPartTimeJob();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			// This one passes Act_MyPtJob.class as returnActivity instead of Act_Mine.class;
			// request code 10 maps back to startPartTimeJob.
			intent.putExtra("returnActivity", "Act_MyPtJob.class");
			this.startActivityForResult(intent, 10);
		}
	}
	
	private void startPartTimeJob() {
		Intent intent = new Intent(activity, Act_MyPtJob.class);
		intent.putExtra("returnActivity", "Act_Mine.class");
		this.startActivity(intent);
	}
	
	private void openCollectPage() {
		// 打开我的收藏界面
		if (AppPrefs.getUserId() != 0) {
			startCollect();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			// Request code 4 maps back to startCollect.
			this.startActivityForResult(intent, 4);
		}
	}
	 
	private void startCollect() {
		Intent intent = new Intent(activity, Act_MyFavor.class);
		this.startActivity(intent);
	}
	
	private void startRedPaper() {
		Intent intent = new Intent(activity, Act_MyRedPaper.class);
		this.startActivity(intent);
	}

	private void openUserInfoPage() {
		if (AppPrefs.getUserId() != 0) {
			startUserInfo();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			this.startActivityForResult(intent, 1);
		}
	}
	
	private void startUserInfo(){
		Intent intent = new Intent(activity, Act_UserInfo.class);
		this.startActivity(intent);
	}
	
	private void openFeedbackPage() {
		// 意见反馈
		Act_Feedback.start(activity);
	}
	
	private void openSettingsPage() {
		// 打开设置
		Intent intent = new Intent(activity, Act_Settings.class);
		this.startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Starts as an empty string so that a null result intent, as from a cancelled login, fails
		// the success check below.
		String login = "";
		if (data != null) {
			login = data.getStringExtra("login");
		}
		
		// Anything other than the exact string "success", including a null extra, leaves the user
		// on this tab.
		if(!"success".equals(login))
			return;
		
		// Example: tapping the wallet while signed out sends request code 2; after a successful
		// login case 2 opens the wallet directly.
		switch (requestCode) {
		case 1:
			startUserInfo();
			break;

		case 2:
			startWallet();
			break;

		case 4: // 我的收藏
			startCollect();
			break;

		case 5: // 打开简历
			startResume();
			break;
		case 9:
			startRedPaper();
			break;
		case 10:
			startPartTimeJob();
			break;
		case 12: //打开我的快递界面
			Intent intent = new Intent(activity, Act_MyExpressJob.class);
			this.startActivity(intent);
			break;
		}
	}
	
	/**
	 * 加载收藏数个数
	 * @param studentId
	 */
	private void loadCollectCount(int studentId){
		// Offline, the request is skipped and the count view keeps its current text.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			HttpClient apiClient = new HttpClient();
			RequestParams requestParams = new RequestParams();
			requestParams.add("stuId", String.valueOf(studentId));
			apiClient.request(ServerConfig.buildUrl(ServerConfig.favorSumPath), requestParams, new CollectCountResponse());
		}
	}
	
	/**
	 * Writes the favourites count into collectCountView; any outcome other than a 200 response,
	 * including a parse failure or a request failure, shows 0.
	 */
	class CollectCountResponse extends HttpClient.JsonResponseHandler{

		@Override
		public void onSuccess(int statusCode, Header[] headers,String responseBody) {
			int count = 0;
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				ResponseResult result = (ResponseResult) gson.fromJson(responseBody, new ae(this).getType());
				int code = result.getCode();
				if(code==200){
					// A data value that is not an Integer makes this cast throw, and the catch
					// below leaves count at 0.
					count = (Integer)result.getData();
				}else if(code==305){
					// Code 305 also shows the server's message, but the count still falls back to
					// 0.
					Toast.makeText(activity, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			collectCountView.setText(String.valueOf(count));
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseBody) {
			
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseBody,Throwable error) {
			collectCountView.setText(String.valueOf(0));
		}
	} 
	
	/**
	 * Shows the formatted balance and keeps the raw server string for the withdraw flow.
	 */
	class BalanceResponse extends HttpClient.JsonResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseBody) {
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				ResponseResult result = (ResponseResult) gson.fromJson(responseBody, new af(this).getType());
				
				int code = result.getCode();
				if (code == 200) {
					//更新余额
					if (balanceView != null){
						// The display uses Act_Wallet.formatAmount, while balanceText stores the
						// unformatted server string.
						balanceView.setText(Act_Wallet.formatAmount((String)result.getData()));
						balanceText = (String)result.getData();
					}
				}else if(code==302||code==303||code==304){
					
				} else {
					Toast.makeText(activity, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseBody,Throwable error) {
			
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseBody) {
			// A forced-update reply to the balance request opens the upgrade dialog for the
			// current host.
			UpgradeDialog uc = new UpgradeDialog(getActivity());
			uc.showDialog();
		}
	}
	
	/**
	 * On code 200, non-null BankResult data opens the cash screen with balanceText, and null data
	 * opens the withdraw dialog; other codes show the server message.
	 */
	class WithdrawResponse extends HttpClient.JsonResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseBody) {
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				ResponseResult result = (ResponseResult) gson.fromJson(responseBody, new ag(this).getType());
				
				int code = result.getCode();
				if (code == 200) {
					BankResult bankInfo = (BankResult)result.getData();
					if(bankInfo != null){
						Act_Wallet_Cash.start(activity, balanceText);
					}else{
						showWithdrawDialog();
					}
				} else {
					Toast.makeText(activity, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseBody,Throwable error) {
			
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseBody) {
			UpgradeDialog uc = new UpgradeDialog(activity);
			uc.showDialog();
		}
	}

	/**
	 * 加载提现信息
	 */
	private void loadWithdrawInfo(){
		// An offline tap does nothing and shows no message.
		if(NetworkUtil.isNetworkAvailable(activity)){
			HttpClient apiClient = new HttpClient();
			RequestParams params = new RequestParams();
			// The stored user id is sent as the stuId parameter of the bank-detail request.
			params.add("stuId", String.valueOf(AppPrefs.getUserId()));
			apiClient.request(ServerConfig.buildUrl(ServerConfig.bankDetailPath), params, new WithdrawResponse());
		}
	}
	
	/**
	 * 显示提现对话框
	 */
	@SuppressLint("NewApi")
	private void showWithdrawDialog(){
		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		// show() is called before the window is touched so that its attributes can be set and its
		// content view can replace the default dialog layout.
		alertDialog.show();
		Window window = alertDialog.getWindow();
        int screenWidth = ScreenUtil.getScreenWidth();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is nine tenths of the screen, with integer division done first: 1080 gives
        // 1080/10*9 = 972, and 1085 also gives 972 because 1085/10 truncates to 108.
        lp.width = screenWidth/10*9;
        window.setAttributes(lp);
		window.setContentView((RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_withdraw_choose, null));
		
		TextView cancelView = (TextView)window.findViewById(R.id.cancelView);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});

		TextView exitView = (TextView)window.findViewById(R.id.exitView);
		exitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
	}

	@Override
	protected void loadData() {
		
	}
}
