/*
 * Lets the user enter or edit a payout account: holder name, account number and, for type 1, a
 * bank name. On start, if a user id is stored and the network is up, the saved account is fetched
 * and filled in, which switches the screen to edit mode. Picking a type in a dialog sets bankType
 * and shows or hides the bank-name row. Submitting checks the fields for that type and then POSTs
 * them. Codes 302 to 304 open login with request code 1 after a load or 2 after a save, and a
 * successful login repeats that call.
 */
package com.pelvano.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.adapter.BanktypeAdapter;
import com.pelvano.dto.BankResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.InputValidator;
import com.pelvano.util.ApiUrls;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.HttpClient;
import com.pelvano.util.HttpClient.ResponseCallback;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.ValidateUtils;
import com.pelvano.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Act_Bank extends BaseActivity implements View.OnClickListener {
	private Context context;
	private Button submitBtn;
	private ClearEditText accountEdit;
	private ClearEditText nameEdit;
	private ClearEditText bankNameEdit;

	TextView bankTypeText;

	/**
	 * Account type key into ApiUrls.BANK_TYPES; 1 shows and requires the bank name row, and 2
	 * hides it and requires an email or phone number as the account.
	 */
	int bankType = 1;

	private RelativeLayout bankTypeLayout;
	private RelativeLayout bankLayout;
	/**
	 * Stays 0 until LoadBankResponseHandler fills the form from a saved account, then becomes 1,
	 * which makes submitToServer also send that account's id.
	 */
	private int mode = 0;
	/**
	 * Server id of the loaded account, sent as "id" only in mode 1.
	 */
	private int bankCardId;
	
	private final String pageName = "addBankCartActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_bank);

		context = this;
		initViews();

		if (AppPrefs.getUserId() != 0) {
			if (NetworkUtil.isNetworkAvailable(context))
				loadBankCard();
		}
	}

	private void initViews() {
		bankTypeText = (TextView) findViewById(R.id.bankTypeTV);
		bankTypeLayout = (RelativeLayout) findViewById(R.id.rL_banktype);
		bankTypeLayout.setOnClickListener(this);

		submitBtn = (Button) findViewById(R.id.btn_sub);
		submitBtn.setOnClickListener(this);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.backLayout);
		linearLayout.setOnClickListener(this);

		accountEdit = (ClearEditText) findViewById(R.id.accountNumView);
		nameEdit = (ClearEditText) findViewById(R.id.usernameView);
		bankNameEdit = (ClearEditText) findViewById(R.id.reg_bankView);

		bankLayout = (RelativeLayout) findViewById(R.id.rL_reg_bank);
	}

	private void submitForm() {
		if (validateForm()) {
			submitToServer();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			this.finish();
			break;
		case R.id.rL_banktype:
			showBankTypeDialog();
			break;
		case R.id.btn_sub:
			submitForm();
			break;
		default:
			break;
		}
	}

	private boolean validateForm() {
		boolean isOK = false;
		String userName = nameEdit.getText().toString();
		String account = accountEdit.getText().toString();

		List<String> values = new ArrayList<String>();
		values.add(userName);
		values.add(account);
		// The bank name counts as required only for type 1, because the row is hidden for type 2.
		if (bankType == 1) {
			// 只有是银行卡的时候才校验银行名称
			String bankName = bankNameEdit.getText().toString();
			values.add(bankName);
		}

		if (allFilled(values)) {

			// Type 1 must pass the bank card check, type 2 must be an email or a valid phone
			// number, and any other type passes once its fields are filled.
			if (bankType == 1) {
				if (!ValidateUtils.isBankCard(account)) {
					Toast.makeText(context, "银行卡的账户输入不正确", Toast.LENGTH_LONG)
							.show();
					return isOK;
				}
				isOK = true;
			} else if (bankType == 2) {
				// 支付宝
				if (!InputValidator.isEmail(account)
						&& !InputValidator.isValidPhone(account)) {
					Toast.makeText(context, "支付宝的账户输入不正确,请输入正确的邮箱或手机号",
							Toast.LENGTH_LONG).show();
				}else{
					isOK = true;
				}
			}else{
				isOK = true;
			}
		} else {
			Toast.makeText(context, "输入不能为空", Toast.LENGTH_LONG).show();
		}

		return isOK;
	}

	/**
	 * Returns false for a null or empty list; otherwise returns true only when every value is
	 * non-empty, stopping at the first empty one.
	 */
	private boolean allFilled(List<String> values) {
		boolean isOK = false;

		if (values == null || values.size() == 0) {
			return isOK;
		}

		for (int i = 0; i < values.size(); i++) {
			isOK = !TextUtils.isEmpty(values.get(i));
			if (!isOK) {
				break;
			}
		}

		return isOK;
	}

	private void submitToServer() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpClient httpClient = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("stuId", String.valueOf(AppPrefs.getUserId()));

			String name = nameEdit.getText().toString();
			String banknumber = accountEdit.getText().toString();
			// The bank name is sent for every type, so for type 2 it carries whatever text the
			// hidden field still holds.
			String bank = bankNameEdit.getText().toString();
			if (bank == null)
				bank = "";

			params.add("name", name);
			params.add("banktypeId", String.valueOf(bankType));
			params.add("bank", bank);
			params.add("banknumber", banknumber);

			String apiUrl = ServerConfig.buildUrl(ServerConfig.bankSavePath);
			// In edit mode the request also carries the loaded account's id.
			if (mode == 1) {
				apiUrl = ServerConfig.buildUrl(ServerConfig.bankSavePath);
				params.add("id", String.valueOf(bankCardId));
			}

			httpClient.post(apiUrl, params,
					new AddBankResponseHandler());
		}
	}

	private void goToLogin(int _requestCode) {
		Intent intent = new Intent(context, LoginActivity.class);
		// Callers pass 1 to reload the account or 2 to send the form again after login succeeds,
		// matching the cases in onActivityResult.
		intent.putExtra("returnActivity", "Act_AddBank.class");
		startActivityForResult(intent, _requestCode);
	}

	private void loadBankCard() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpClient httpClient = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("stuId", String.valueOf(AppPrefs.getUserId()));
			httpClient.get(ServerConfig.buildUrl(ServerConfig.bankDetailPath), params,
					new LoadBankResponseHandler());
		}
	}

	private void fillForm(BankResult bankResult) {
		bankCardId = bankResult.getId();
		bankType = bankResult.getBanktypeId();
		// The label is looked up by the bankType key the server returned.
		String banktypeTxt = ApiUrls.BANK_TYPES.get(bankType);
		bankTypeText.setText(banktypeTxt);
		updateBankLayout(bankType);

		accountEdit.setText(bankResult.getBanknumber());
		nameEdit.setText(bankResult.getName());
		// The bank name is filled only when updateBankLayout left the row visible, so not for type
		// 2.
		if (bankLayout.getVisibility() != View.GONE) {
			bankNameEdit.setText(bankResult.getBank());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		// 友盟统计
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		// 友盟统计
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent it) {
		super.onActivityResult(requestCode, resultCode, it);

		String loginResult = "";
		switch (requestCode) {
		case 1:
			if (it != null) {
				loginResult = it.getStringExtra("login");
			}
			// 登录成功后重新加载银行卡信息
			if ("success".equals(loginResult)) {
				loadBankCard();
			}
			break;

		case 2:
			if (it != null) {
				loginResult = it.getStringExtra("login");
			}
			// 登录成功后重新提交
			if ("success".equals(loginResult)) {
				// Sends the current field values again without running validateForm.
				submitToServer();
			}
			break;
		default:
			break;
		}
	}

	private void showBankTypeDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// The dialog is shown first; the custom layout is then set on its window, replacing the
		// default content.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		setDialogWidthMargin(window);

		RelativeLayout dialogView = (RelativeLayout) LayoutInflater
				.from(context).inflate(R.layout.dialog_banktype, null);
		window.setContentView(dialogView);

		ListView listView = (ListView) dialogView.findViewById(R.id.listView);
		SparseArray<String> bankArray = ApiUrls.BANK_TYPES;
		BanktypeAdapter adapter = new BanktypeAdapter(context,
				bankArray);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The tapped row's position is used directly as the type key, so position 1
				// selects type 1 and shows the bank name row, and position 2 selects type 2 and
				// hides it.
				bankTypeText.setText(ApiUrls.BANK_TYPES
						.get(Integer.valueOf(pos + "")));
				Integer sc = (Integer) pos;
				bankType = sc;

				updateBankLayout(bankType);
				alertDialog.dismiss();
			}
		});

	}

	/**
	 * Types other than 1 and 2 leave the row's visibility as it was.
	 */
	private void updateBankLayout(int bankType) {
		if (bankType == 1) {
			bankLayout.setVisibility(View.VISIBLE);
		} else if (bankType == 2) {
			bankLayout.setVisibility(View.GONE);
		}
	}

    class AddBankResponseHandler implements ResponseCallback {
		@Override
		public void onSuccess(int i, Header[] arg1, String result) {
			try {
				Gson gson = new Gson();
				ResponseResult responseResult = gson.fromJson(result,
						new TypeToken<ResponseResult<Object>>() {
						}.getType());
				int code = responseResult.getCode();
				switch (code) {
				// 表示请求成功
				case 200:
					// On success the stored bank flag is set to 1, and the caller gets RESULT_OK
					// with "result" set to "success" before the screen closes.
					AppPrefs.setIsBank(1);
					Intent intent = new Intent();
					intent.putExtra("result", "success");
					setResult(Activity.RESULT_OK, intent);
					Act_Bank.this.finish();
					break;
				case 302:
				case 303:
				case 304:
					goToLogin(2);
					break;
				// 301 is ignored, and other unknown codes show the server's codeInfo.
				case 301:
					break;
				default:
					Toast.makeText(context, responseResult.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Toast.makeText(context,
					"连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT)
					.show();
		}
	}

    class LoadBankResponseHandler implements ResponseCallback {
		@Override
		public void onSuccess(int i, Header[] arg1, String result) {
			try {
				Gson gson = new Gson();
				ResponseResult responseResult = gson.fromJson(result,
						new TypeToken<ResponseResult<BankResult>>() {
						}.getType());
				int code = responseResult.getCode();
				switch (code) {
				// 表示请求成功
				case 200:
					BankResult bankResult = (BankResult) responseResult
							.getData();
					// A 200 reply without data leaves the form empty and mode at 0, so the next
					// save is sent without an id.
					if (bankResult != null) {
						fillForm(bankResult);
						mode = 1;
					}
					break;
				case 302:
				case 303:
				case 304:
					goToLogin(1);
					break;
				case 301:
					break;
				default:
					Toast.makeText(context, responseResult.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Load failures are ignored, leaving the form blank.
		 */
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
		}
	}
}
