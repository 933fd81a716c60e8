/*
 * Screen for viewing and saving the withdrawal account, which is a name plus an account number
 * that must be an email address or a phone number. On open it fetches the saved account from
 * bankDetailPath with the user id and shows one of five panels: loading, empty, network error,
 * service error, or the form. Submit validates both fields and posts them to bankSavePath. Both
 * responses treat codes 302, 303 and 304 as a need to log in: LoginActivity opens with request
 * code 1 after a load or 2 after a submit, and onActivityResult repeats that call once login
 * reports success. A successful save calls AppPrefs.setIsBank(1) and closes the screen with
 * RESULT_OK.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvano.acitivity.index.ActionBarHelper;
import com.pelvano.dialog.LoadingDialog2;
import com.pelvano.dto.BankResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.HttpClient;
import com.pelvano.util.HttpClient.JsonResponseHandler;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.UserPrefs;
import com.pelvano.util.InputValidator;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.AppPrefs;
import com.pelvano.view.ClearEditText;

import org.apache.http.Header;
import com.pelvano.session.UpgradeDialog;

/**
 * 设置提现账户
 * ClassName:Act_Wallet_Cash_Bank
 * 
 */
public class Act_Wallet_Cash_Bank extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private ClearEditText nameEdit, bankNumberEdit;
	private Button submitButton;
	/**
	 * Each show*State method makes exactly one of these four layouts or resultView visible and
	 * hides the rest, so adding a panel means updating every such method.
	 */
	private RelativeLayout nullLayout, loadingLayout,
			serviceErrorLayout, networkErrorLayout;
	private ScrollView resultView;
	private Button nullButton, serviceButton, retryButton;
	private LoadingDialog2 loadingDialog;

	/**
	 * Starts the screen with plain startActivity, so the RESULT_OK set after a save reaches a
	 * caller only when that caller launches this class for a result itself.
	 */
	public static void start(BaseActivity activity) {
		Intent intent = new Intent(activity, Act_Wallet_Cash_Bank.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wallet_cash_bank);
		context = this;
		initViews();
		// Offline at creation, the network-error panel is shown and no request is made; its retry
		// button calls loadBankInfo again.
		if (NetworkUtil.isNetworkAvailable(context)) {
			showLoadingState();
			loadBankInfo();
		} else {
			showNetworkErrorState();
		}
	}

	private void initViews() {
		// When UserPrefs.getLoginStatus() returns 0, a LoadingDialog2 is shown and passed to its
		// own setOwner before any view is bound.
		if (UserPrefs.getLoginStatus() == 0) {
			loadingDialog = new LoadingDialog2(activity);
			loadingDialog.show();
			loadingDialog.setOwner(loadingDialog);
		}

		actionBarHelper = new ActionBarHelper(activity);
		actionBarHelper.getTitleBar().setBackEnabled(true).setTitle("设置提现账户");

		resultView = (ScrollView) findViewById(R.id.svResult);
		nameEdit = (ClearEditText) findViewById(R.id.cet_name);
		bankNumberEdit = (ClearEditText) findViewById(R.id.cet_banknumber);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		nullLayout = (RelativeLayout) findViewById(R.id.loading_null);
		networkErrorLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);
		serviceErrorLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
		// The empty-panel and service-error buttons are looked up inside their own layouts, while
		// retryButton is looked up from the whole content view.
		nullButton = (Button) nullLayout.findViewById(R.id.loadNullBtn);
		serviceButton = (Button) serviceErrorLayout
				.findViewById(R.id.loadServiceBtn);
		retryButton = (Button) findViewById(R.id.loadBtn);
		nullButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
	}

	private void showLoadingState() {
		loadingLayout.setVisibility(View.VISIBLE);
		resultView.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
	}

	private void showNullState() {
		nullLayout.setVisibility(View.VISIBLE);
		resultView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
	}

	private void showNetworkErrorState() {
		networkErrorLayout.setVisibility(View.VISIBLE);
		resultView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
	}

	private void showServiceErrorState() {
		serviceErrorLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		resultView.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
	}

	/**
	 * Same panel switch as showResultView, then fills both fields from the saved account so the
	 * user can edit it and submit again.
	 */
	private void showBankInfo(BankResult bankResult) {
		resultView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		nameEdit.setText(bankResult.getName());
		bankNumberEdit.setText(bankResult.getBanknumber());
	}

	private void showResultView() {
		resultView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
	}
	
	/**
	 * requestCode tells onActivityResult which call to repeat after login: 1 reloads the account
	 * and 2 submits the form again.
	 */
	private void startLoginForResult(int requestCode){
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_Wallet_Cash_Bank.class");
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			if (validateInput()){
				submitBankInfo();
			}
			break;

		// All three retry buttons reload without first switching to the loading panel, so the
		// current panel stays until the response arrives.
		case R.id.loadBtn:
		case R.id.loadNullBtn:
		case R.id.loadServiceBtn:
			loadBankInfo();
			break;
		}
	}

	/**
	 * Both fields must be non-empty, and then the account number passes only if InputValidator
	 * accepts it as an email or as a phone number. For example, an empty name gives the
	 * empty-input toast and returns false, and a filled name with an account that neither check
	 * accepts gives the account toast and returns false.
	 */
	private boolean validateInput(){
		boolean valid = false;
		String name = nameEdit.getText().toString();
		String bankNumber = bankNumberEdit.getText().toString();
		if(InputValidator.isNotEmpty(name, bankNumber)){
			if(!InputValidator.isEmail(bankNumber)&&!InputValidator.isValidPhone(bankNumber)){
				Toast.makeText(context, "支付宝的账户输入不正确,请输入正确的邮箱或手机号",
						Toast.LENGTH_LONG).show();
			}else{
				valid = true;
			}
		}else{
			Toast.makeText(context, "输入不能为空", Toast.LENGTH_LONG).show();
		}
		return valid;
	}
	
	/**
	 * Does nothing when offline and shows no message. The fields are sent as typed, without
	 * trimming, and BankSubmitCallback handles the reply.
	 */
	private void submitBankInfo() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpClient apiClient = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("name", nameEdit.getText().toString());
			params.add("banknumber", bankNumberEdit.getText().toString());
			apiClient.post(ServerConfig.buildUrl(ServerConfig.bankSavePath), params, new BankSubmitCallback());
		}
	}
	
	/**
	 * Sends the user id from AppPrefs as stuId; when offline it returns without changing the
	 * visible panel.
	 */
	private void loadBankInfo() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpClient apiClient = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("stuId", String.valueOf(AppPrefs.getUserId()));
			apiClient.get(ServerConfig.buildUrl(ServerConfig.bankDetailPath), params, new BankInfoCallback());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent, as when login is left without a result, leaves the screen unchanged, and
		// "success".equals also copes with a missing login extra.
		if(data != null){
			switch (requestCode) {
			case 1:
				String result = data.getStringExtra("login");
				if ("success".equals(result)) {
					loadBankInfo();
				}
				break;
			case 2:
				String result1 = data.getStringExtra("login");
				if ("success".equals(result1)) {
					submitBankInfo();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles the account fetch; each response ends on a visible panel or on starting login.
	 */
	class BankInfoCallback extends JsonResponseHandler {

		private BankInfoCallback() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable error) {
			showServiceErrorState();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseString) {
			// A forced update shows UpgradeDialog and leaves the empty panel in place of the form.
			UpgradeDialog updateChecker = new UpgradeDialog(
					Act_Wallet_Cash_Bank.this);
			updateChecker.showDialog();
			showNullState();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			try {
				Gson gson = new Gson();
				// Gson needs the full generic Type from BankInfoType so that getData() holds a
				// BankResult; any exception while parsing, reading the code or casting goes to the
				// catch and shows the service-error panel.
				BankInfoType bankType = new BankInfoType(this);
				ResponseResult result = gson.fromJson(responseString,
						bankType.getType());
				int code = result.getCode();
				if (code == 200) {
					// Code 200 with no data means no account is saved yet, so the empty form is
					// shown for first entry.
					if (((BankResult)result.getData())!= null) {
						showBankInfo((BankResult) result.getData());
					} else {
						showResultView();
					}
				} else if(code == 302 || code == 303 || code == 304){
					startLoginForResult(1);
				}else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
					showServiceErrorState();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				showServiceErrorState();
			}
		}
	}

	/**
	 * Handles the save; failures only show a toast and keep the typed form so it can be submitted
	 * again.
	 */
	class BankSubmitCallback extends JsonResponseHandler {

		private BankSubmitCallback() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable error) {
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseString) {

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			try {
				Gson gson = new Gson();
				SubmitResultType resultType = new SubmitResultType(this);
				ResponseResult result = gson.fromJson(responseString,
						resultType.getType());
				int code = result.getCode();
				if (code == 200) {
					// Records in AppPrefs that an account is set before returning RESULT_OK with
					// result=success to the caller.
					AppPrefs.setIsBank(1);
					Intent intent = new Intent();
					intent.putExtra("result", "success");
					setResult(RESULT_OK, intent);
					finish();
				} else if(code == 302 || code == 303 || code == 304){
					startLoginForResult(2);
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception ex) {
				// A malformed response or a null parse result ends here with the generic failure
				// toast, and the form stays open.
				ex.printStackTrace();
				Toast.makeText(context, "提交失败，请稍候再试。",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
