/*
 * Form for adding or editing a payout account, either a bank card (bankType 1) or Alipay (2),
 * chosen through a spinner with a BankTypeSelectedListener. When the launching intent carries a
 * nonzero "id", onCreate fetches that account, and showBank can fill the form from a BankResult.
 * onClick checks the fields and then submitBank posts them with the stored access token. gotoLogin
 * and onActivityResult resume either loading (request 1) or submitting (request 2) once login
 * returns "success". Both response handlers only supply the context, so reply handling comes from
 * BaseJsonRequestResponseHandler.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.dto.BankResult;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.CommonUtils;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.InputValidator;
import com.pelvano.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.StringUtils;

/**
 * 功能一：添加银行卡
 * 功能二：修改银行卡
 */
public class Act_AddBank extends BaseActivity implements View.OnClickListener{
	
	private final String pageName = "addBankCartActivity";
	private Button submitButton;
	/**
	 * 0 means a new account; any other value means the account with that id is being edited.
	 */
	private int bankId;//点击进入的银行卡的id，传过来的
	
	ClearEditText nameEdit;
	ClearEditText bankNumberEdit;//银行卡号
	ClearEditText idNumberEdit;
	ClearEditText bankEdit;//银行名称
	RelativeLayout bankLayout;
	
	Context context;//上下文
	/**
	 * 1：银行卡，2：支付宝
	 */
	int bankType = 1;
	Spinner spinner;
	
	/**
	 * Overrides only getContext, so the detail reply is handled entirely by the base handler.
	 */
	private class BankInfoResponseHandler extends BaseJsonRequestResponseHandler{

		@Override
		protected Context getContext() {
			return context;
		}
		
	}
	
	private class BankSubmitResponseHandler extends BaseJsonRequestResponseHandler{

		@Override
		protected Context getContext() {
			return context;
		}
		
	}
	
	/*根据id加载银行卡*/
	private void loadBank(int id){
		
		// Without network nothing is sent and no message is shown.
		if(NetworkUtil.isNetworkAvailable(context)){
			HttpClient client = new HttpClient();
			client.setToken(AppPrefs.getAccessToken());
			RequestParams params = new RequestParams();
			params.add("id", String.valueOf(id));
			client.get(ServerConfig.buildUrl(ServerConfig.bankDetailPath), params, new BankInfoResponseHandler());
		}
	}
	
	/*跳转登录，登录结果在onActivityResult中处理*/
	void gotoLogin(int requestCode){
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_AddBank.class");
		startActivityForResult(intent, requestCode);
	}
	
	/*显示加载到的银行卡资料*/
	void showBank(BankResult result){
		int banktypeId = result.getBanktypeId();
		// banktypeId 1 selects the first spinner item and 2 the second and hides the bank name
		// row; any other value leaves the spinner and row as they were.
		if(banktypeId == 1){
			spinner.setSelection(0, true);
		}else if(banktypeId == 2){
			spinner.setSelection(1, true);
			bankLayout.setVisibility(View.GONE);
		}
		bankNumberEdit.setText(result.getBanknumber());
		nameEdit.setText(result.getName());
		idNumberEdit.setText(result.getIdnumber());
		// The bank name is filled only while its row is visible, so an Alipay account leaves that
		// field untouched.
		if(bankLayout.getVisibility() != View.GONE){
			bankEdit.setText(result.getBank());
		}
	}
	
	/**
	 * 检测EditView的输入是否全部不为空，全不为空返回true
	 */
	private static boolean allFilled(List<String> tips){
		// Returns false for a null or empty list and stops at the first empty entry; for example
		// ["a", "", "b"] gives false at index 1.
		boolean flag = false;
		if(tips != null && tips.size() != 0){
			flag = true;
			for(int i = 0;i < tips.size();i++){
				if(StringUtils.isEmpty(tips.get(i))){
					flag = false;
					break;
				}
			}
		}
		return flag;
	}
	
	//提交银行卡
	private void submitBank(){
		if(NetworkUtil.isNetworkAvailable(context)){
			HttpClient client = new HttpClient();
			client.setToken(AppPrefs.getAccessToken());
			RequestParams params = new RequestParams();

			int studentId = AppPrefs.getUserId();
			params.add("stuId", String.valueOf(studentId));
			
			String name = nameEdit.getText().toString();
			String banknumber = bankNumberEdit.getText().toString();
			String idnumber = idNumberEdit.getText().toString();
			String bank = bankEdit.getText().toString();
			if(bank == null)
				bank = "";
			params.add("name", name);
			params.add("idnumber", idnumber);
			params.add("banktypeId", String.valueOf(bankType));
			// For Alipay the bank field is hidden and usually empty, but whatever it holds is
			// still sent.
			params.add("bank", bank);
			params.add("banknumber", banknumber);
			String url;
			// Both branches post to bankSavePath; an edit is told apart only by the extra id
			// parameter.
			if(bankId == 0){
				url = ServerConfig.buildUrl(ServerConfig.bankSavePath);
			}else{
				url = ServerConfig.buildUrl(ServerConfig.bankSavePath);
				params.add("id", String.valueOf(bankId));
			}
			client.post(url, params, new BankSubmitResponseHandler());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without result data nothing happens, whatever the request code.
		if(data != null){
			//获取登录结果
			String loginResult = data.getStringExtra("login");
			switch(requestCode){
			case 1://检查登录情况后，回来后要加载银行卡资料
				// After login, the account is reloaded only when editing an existing one.
				if("success".equals(loginResult) && bankId != 0){
					loadBank(bankId);
				}
				break;
			case 2://登录以后才能提交更新
				if("success".equals(loginResult)){
					submitBank();
				}
				break;
			default:break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			String name = nameEdit.getText().toString();
			String banknumber = bankNumberEdit.getText().toString();
			String idnumber = idNumberEdit.getText().toString();
			List<String> tips = new ArrayList<String>();
			tips.add(name);
			tips.add(banknumber);
			tips.add(idnumber);
			// The bank name must be filled in only for bank cards.
			if(bankType == 1){
				tips.add(bankEdit.getText().toString());
			}
			// Stays true for a bankType other than 1 or 2, so such a type skips account format
			// checks.
			boolean isEffective = true;
			if(allFilled(tips)){//检查完成后直接调用submitBunk();
				if(bankType == 1){
					// Bank card numbers must be numeric per CommonUtils.isNumeric; Alipay accounts
					// must be an email or a phone number.
					if(CommonUtils.isNumeric(banknumber)){//检查输入是否有效,如果有效才做处理
						isEffective = true;
					}else{
						isEffective = false;
						Toast.makeText(context, "银行卡的账户输入不正确", Toast.LENGTH_LONG).show();
					}
				}else if(bankType == 2){
					if(InputValidator.isEmail(banknumber) || InputValidator.isValidPhone(banknumber)){
						isEffective = true;
					}else{
						isEffective = false;
						Toast.makeText(context, "支付宝的账户输入不正确,请输入正确的邮箱或手机号", Toast.LENGTH_LONG).show();
					}
				}
				if(isEffective){
					// The ID number must be exactly 18 characters with the first 17 numeric; the
					// last character is not checked, so "12345678901234567X" passes.
					if(idnumber.length() == 18){//检查身份证
						final String prev = idnumber.substring(0, idnumber.length()-1);
					    if(CommonUtils.isNumeric(prev)){
							submitBank();
						}else{
							Toast.makeText(context, "身份证输入不合法", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(context, "身份证输入不合法", Toast.LENGTH_LONG).show();
					}
				}
			}else{//未提交表单数据
				Toast.makeText(context, "输入不能为空", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.back_btn:
			finish();
			break;
		default:break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine_bank);
		context = this;
		// Missing extra gives 0, which opens the form empty for a new account.
		bankId = getIntent().getIntExtra("id", 0);
		/*初始化银行和支付宝的选择*/
		spinner = (Spinner)findViewById(R.id.type_spin);
		String[] spinnerItems = getResources().getStringArray(R.array.bank_type);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item,
				spinnerItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// The listener is given this activity, through which it can change the form for the chosen
		// type.
		spinner.setOnItemSelectedListener(new BankTypeSelectedListener(this));
		submitButton = (Button)findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		LinearLayout backLayout = (LinearLayout)findViewById(R.id.back_btn);
		backLayout.setOnClickListener(this);
		
		bankNumberEdit = (ClearEditText)findViewById(R.id.bank_number);
		nameEdit = (ClearEditText)findViewById(R.id.bank_name);
		idNumberEdit = (ClearEditText)findViewById(R.id.id_number);
		bankEdit = (ClearEditText)findViewById(R.id.bank);
		bankLayout = (RelativeLayout)findViewById(R.id.bank_layout);
		
		//如果是从银行卡点击过来的，就从网络加载银行卡的id
		if(bankId != 0){
			// Loading starts right away, before any login check, using the stored token.
			loadBank(bankId);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}
}
