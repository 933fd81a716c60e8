/*
 * Shows one task's detail page. onCreate reads the task id and the user's participation status
 * from the launching intent, then loadDetail requests the detail. On code 200, DetailHandler
 * stores the result in detail and calls showDetail, which sets up sharing, the step sections, the
 * photo strip and the action button. Clicking the action button either posts an apply request
 * answered by ApplyHandler (status 100) or opens LazySubmitActivity with the loaded detail. The
 * detail field is set only by DetailHandler, so openSubmit and the link button depend on a
 * successful load first.
 */
package com.pelvano.activity.lazyhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.activity.share.ShareHelper;
import com.pelvano.database.ShareTitleDb;
import com.pelvano.dialog.ConfirmDialog;
import com.pelvano.dto.LazyHomeDetail;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ActionUtils;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.DensityUtil;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.Logger;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.reg.LoginActivity;

import org.apache.http.Header;

/**
 * 任务详情
 */
public class LazyDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Task id from the intent extra "id" (0 when absent), sent as the "id" parameter of both the
	 * detail and the apply request.
	 */
	private int jobId;
	/**
	 * Participation state from the intent extra "status"; 100 when absent, meaning the task is not
	 * joined. It picks the button label in showDetail and, in onClick, whether the button applies
	 * or opens the submit page.
	 */
	private int status;
	private RelativeLayout shareLayout;
	private Button signupButton;
	LinearLayout listLayout;
	/**
	 * Set only by DetailHandler on code 200 and read by openSubmit and the link button, which both
	 * need a finished load.
	 */
	LazyHomeDetail detail;
	SimpleDraweeView logoView;
	/**
	 * 名称
	 */
	TextView nameView;
	
	/**
	 * 任务报酬
	 */
	TextView moneyView;
	
	/**
	 * 验证条件
	 */
	TextView conditionView;
	
	/**
	 * 验证时间
	 */
	TextView timeView;
	
	/**
	 * 任务步骤
	 */
	TextView stepView;
	
	/**
	 * 操作步骤文本布局
	 */
	LinearLayout textLayout;
	
	/**
	 * 操作步骤网页布局
	 */
	LinearLayout linkLayout;
	
	/**
	 * 操作步骤图片布局
	 */
	LinearLayout imageLayout;
	
	/**
	 * 进入网页按钮
	 */
	Button linkButton;
	
	/**
	 * 图片url
	 */
	String[] photoUrls;
	/**
	 * Share title and text; showDetail first reads them from ShareTitleDb with keys 4 and 5, then
	 * assigns fixed strings.
	 */
	private String shareTitle;
	private String shareContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lazyhome_detail);
		jobId = getIntent().getIntExtra("id", 0);
		// 100 is the not-joined state that the first branch of showDetail handles.
		status = getIntent().getIntExtra("status", 100);
		initViews();
		// Runs after initViews because the response handler writes into the views found there.
		loadDetail();
	}

	private void initViews() {
		titleBar = new TitleBar(activity);
		titleBar.showTitle()
				.setLeftVisible(true)
				.setTitle("任务说明");

		logoView=(SimpleDraweeView) findViewById(R.id.ivLogo);
		nameView=(TextView) findViewById(R.id.tvName);
		moneyView=(TextView) findViewById(R.id.tvMoney);
		conditionView=(TextView) findViewById(R.id.tvCondition);
		timeView=(TextView) findViewById(R.id.tvTime);
		stepView=(TextView) findViewById(R.id.tvStep);
		listLayout=(LinearLayout) findViewById(R.id.listView);
		shareLayout=(RelativeLayout) findViewById(R.id.rLShare);
		signupButton=(Button) findViewById(R.id.rLSignup);
		textLayout=(LinearLayout) findViewById(R.id.llText);
		linkLayout=(LinearLayout) findViewById(R.id.llLink);
		imageLayout=(LinearLayout) findViewById(R.id.llImg);
		linkButton=(Button) findViewById(R.id.btnLink);

		// signupButton gets no listener here; showDetail sets or clears it according to status.
		shareLayout.setOnClickListener(this);
		
		//进入网页
		linkButton.setOnClickListener(this);
	}

	private void showDetail(LazyHomeDetail detail) {
		// The ShareHelper singleton is initialised with this activity before the share link is
		// built.
		ShareHelper.getInstance().init(this);
    	shareTitle =ShareTitleDb.getShareTitleName(4);
    	shareContent =ShareTitleDb.getShareTitleName(5);
    	shareTitle= "这几天我都在忙这个了，你也来";
    	shareContent="有手机就能做哦";
    	
    	Logger.e("str_title", ShareTitleDb.getShareTitleName(4));
    	Logger.e("str_content", ShareTitleDb.getShareTitleName(5));

		// Share text is name, space, money and the content, e.g. name "A" and postMoney 5 give "A
		// 5元  有手机就能做哦".
		ShareHelper
		.getInstance()
		.shareLink(getApplicationContext(), detail.id,
				shareTitle,
				detail.name+" "+detail.postMoney+"元  " + shareContent,
				ShareHelper.ShareType.ShareLazyJob);

		//判断操作说明布局是否显示
		textLayout.setVisibility(StringUtils.isEmpty(detail.operationStep)?View.GONE:View.VISIBLE);
		
		//判断链接布局是否显示
		linkLayout.setVisibility(StringUtils.isEmpty(detail.anroidTaskLink)?View.GONE:View.VISIBLE);
		
		//判断图片布局是否显示
		imageLayout.setVisibility(StringUtils.isEmpty(detail.operationPhoto)?View.GONE:View.VISIBLE);
		
		///////////////////显示图片/////////////////
		if(!StringUtils.isEmpty(detail.operationPhoto)){
			//有图片，就显示
			photoUrls=detail.operationPhoto.split("\\|");
			// operationPhoto is split on '|', so "a.jpg|b.jpg" gives two thumbnails. They are
			// appended to listLayout without clearing it, so each call adds to any thumbnails
			// already there.
			for (int i = 0; i < photoUrls.length; i++) {
				String photoUrl=photoUrls[i];
				Logger.e("横向的图片", photoUrl);
				SimpleDraweeView view=new SimpleDraweeView(this);
				// Each thumbnail is a 90dp square with 10dp padding on every side, converted to
				// pixels through DensityUtil.
				view.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dpToPx(90.0F), DensityUtil.dpToPx(90.0F)));
				view.setPadding(DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(10.0F));
				
				loadImage(photoUrl, view, true);
				// The listener gets the photo URL and its position i in the split array.
				view.setOnClickListener(new ImageClickListener(this, photoUrl, i));
				listLayout.addView(view);
			}
		}
		
		///////////////显示详情/////////////
		loadImage(detail.logo, logoView, true);
		nameView.setText(detail.name);
		moneyView.setText(detail.postMoney+"元");
		conditionView.setText(detail.verifyCondition);
		timeView.setText(detail.verifyTime);
		stepView.setText(detail.operationStep);
		
		///任务未加入
		
		if(status==100){
			Logger.e("status",detail.status+"");
			signupButton.setText(detail.status==0?"执行任务":"已结束");
			signupButton.setBackgroundColor(getResources().getColor(detail.status==0?R.color.red:R.color.focus_gray_color));
			// Passing null removes the listener, so tapping an ended task does nothing.
			signupButton.setOnClickListener(detail.status==0?this:null);
			
			
		}else if(status==0||status==2){
			///任务已加入
			signupButton.setText("继续任务");
			signupButton.setBackgroundColor(getResources().getColor(R.color.red));
			signupButton.setOnClickListener(this);
			
			
		}else if(status==9){
			///任务已结束
			signupButton.setText("已结束");
			signupButton.setBackgroundColor(getResources().getColor(R.color.focus_gray_color));
			signupButton.setOnClickListener(null);
			
		}else{
			signupButton.setText("查看");
			signupButton.setBackgroundColor(getResources().getColor(R.color.red));
			signupButton.setOnClickListener(this);
			
		}
	}

	/**
	 * 请求详情
	 */
	private void loadDetail() {
		// With no network no request is made and nothing is shown, so the page stays empty.
		if (NetworkUtil.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.add("id", String.valueOf(jobId));
			

			httpClient.get(ServerConfig.buildUrl(ServerConfig.microjobDetailPath), params,
					new DetailHandler());
		}
	}

	/**
	 * Failures and forced updates are ignored here; only onSuccess acts on the reply.
	 */
	class DetailHandler extends HttpClient.JsonResponseHandler {
		private DetailHandler() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseString) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Logger.e("快赚任务详情", responseString);
			LazyDetailResultType resultType = null;
			ResponseResult result = null;
			try {
				resultType = new LazyDetailResultType(this);
				// LazyDetailResultType supplies the Gson type so that getData returns a
				// LazyHomeDetail.
				result = new Gson().fromJson(responseString, resultType.getType());
				int code = result.getCode();
				switch (code) {
				case 200:
					detail = (LazyHomeDetail) result.getData();
					if (detail != null) {
						showDetail(detail);
					}
					break;

				// Codes 302 to 304 open the login screen with request code 3; a RESULT_OK from it
				// is handled in onActivityResult.
				case 302:
				case 303:
				case 304:
					Intent intent = new Intent(LazyDetailActivity.this, LoginActivity.class);
					intent.putExtra("returnActivity", "Act_JobDetail.class");
					startActivityForResult(intent, 3);
					break;

				default:
					Toast.makeText(LazyDetailActivity.this, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rLShare:
			// Sharing runs only once nameView holds text, which happens after showDetail.
			if(!StringUtils.isEmpty(nameView.getText())){
				ShareHelper.shareDirectly(this);
				MobclickAgent.onEvent(this, "jobdetail_share");
				Logger.e("mobClickAgent", "jobdetail_share");
			}
			break;
		case R.id.rLSignup:
			//报名或执行任务
			if (AppPrefs.getUserId() != 0) {
				
				//没有参加这个任务
				if(status==100){
					// Apply request carries the task id and the id of the city stored in AppPrefs.
					RequestParams params = new RequestParams();
					params.add("id", String.valueOf(jobId));
					params.add("cityId", String.valueOf(AppPrefs.getCity()
							.getId()));
					httpClient.post(
							ServerConfig.buildUrl(ServerConfig.microjobRegiExecPath),
							params, new ApplyHandler());
					// The label changes as soon as the request is posted, before any reply.
					signupButton.setText("继续任务");
				}else{
					//参加了这个任务
					openSubmit();
				}
				
			} else {
				// A user id of 0 means no login, so the login screen opens with request code 2.
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("returnActivity", "IndexActivity.class");
				startActivityForResult(intent, 2);
			}
			
			break;

		case R.id.btnLink://进入网页
			// Opens the task's web link; the button is visible only when that link is non-empty.
			ActionUtils.openUrl(this, detail.anroidTaskLink);
			break;
		}
	}
	
	/**
	 * Hands the loaded detail to LazySubmitActivity under the extra "lhd"; detail must already be
	 * set.
	 */
	final void openSubmit(){
		Intent intent = new Intent(this, LazySubmitActivity.class);
		intent.putExtra("lhd", detail);
		startActivity(intent);
	}

	/**
	 * Handles the apply reply; failures and forced updates are ignored.
	 */
	class ApplyHandler extends HttpClient.JsonResponseHandler {
		/** MeClickListener / RetryClickListener 由此找到页面 */
		final LazyDetailActivity activity = LazyDetailActivity.this;

		private ApplyHandler() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {

		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseString) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Logger.log("获取个dialog", responseString);
			try {
				ObjectResultType resultType = new ObjectResultType(this);
				ResponseResult result = new Gson().fromJson(responseString,
						resultType.getType());
				int code = result.getCode();
				switch (code) {
				case 200:
					// On success the dialog offers to view "my tasks" or to continue with the
					// task.
					ConfirmDialog dialog = new ConfirmDialog(activity, "任务申请成功，可在“我的任务”中查看");
					dialog.setConfirmButton("去查看", new MeClickListener(this));
					dialog.setCancelButton("继续任务", new RetryClickListener(this));
					dialog.show();
					break;
					
				// Code 7500 skips the dialog and goes straight to the submit page.
				case 7500:
					openSubmit();
					break;
					
				case 302:
				case 303:
				case 304:
					Intent intent = new Intent(LazyDetailActivity.this, LoginActivity.class);
					intent.putExtra("returnActivity", "Act_JobDetail.class");
					startActivityForResult(intent, 3);
					break;
					
				default:
					Toast.makeText(LazyDetailActivity.this, result.getCodeInfo(), Toast.LENGTH_SHORT)
							.show();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * requestCode is not checked, so RESULT_OK from either login request (code 2 or 3) opens
	 * LazyMeActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录成功 (RESULT_OK) 后打开"我的任务"
		switch (resultCode) {
		case RESULT_OK:
			startActivity(new Intent(this, LazyMeActivity.class));
			break;
		}
	}
}
