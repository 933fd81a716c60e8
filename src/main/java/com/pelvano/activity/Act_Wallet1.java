/*
 * Shows the user's wallet balance and links to the withdrawal, withdrawal-history, bank-card and
 * payment-password screens. loadData fetches the balance asynchronously, and WalletHandler then
 * switches the view to exactly one of five panels (loading, empty, network failure, service error,
 * wallet) through the show* methods. Actions that need a logged-in user check AppPrefs.getUserId.
 * When it is 0, they start LoginActivity for a result with request code 1, 2 or 3, and
 * onActivityResult opens the intended screen if the "login" extra reads "success".
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.dialog.TipDialog;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;

import org.apache.http.Header;

public class Act_Wallet1 extends BaseActivity implements View.OnClickListener {
	/**
	 * Page name reported to the analytics agent; onResume and onPause use the same value so each
	 * page start is paired with a page end.
	 */
	private final String pageName = "Act_Wallet";
	private RelativeLayout cashLayout;
	private RelativeLayout cashLogLayout;
	private RelativeLayout bankLayout;
	private RelativeLayout bankPasswordLayout;
	private LinearLayout backLayout;
	private Context context;
	private RelativeLayout loadingLayout;
	private RelativeLayout loadNullLayout;
	private RelativeLayout loadServiceLayout;
	private RelativeLayout loadFailureLayout;
	private Button loadNullButton;
	private Button loadServiceButton;
	private Button loadButton;
	private LinearLayout walletLayout;
	private TextView balanceText;

	/**
	 * Launcher that adds no extras, so this screen always fetches the balance itself.
	 */
	public static void start(BaseActivity activity) {
		Intent intent = new Intent(activity, Act_Wallet1.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wallet);
		this.context = this;
		// Views must be bound before loadData, because loadData immediately calls showLoading or
		// showFailureState, which use the bound fields.
		bindViews();
		loadData();
	}

	/**
	 * Calls the server only when a network is available; otherwise it goes straight to the
	 * network-failure panel. The reply arrives later on WalletHandler, so this returns while the
	 * loading panel is still showing.
	 */
	private void loadData() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			showLoading();
			HttpClient httpClient = new HttpClient();
			RequestParams params = new RequestParams();
			String url = ServerConfig.buildUrl(ServerConfig.accountBalancePath);
			httpClient.get(url, params, new WalletHandler());
		} else {
			showFailureState();
		}
	}

	/**
	 * Looks up every view and registers this activity as the click listener for the menu rows, the
	 * back area and the three retry buttons. loadNullButton and loadServiceButton are searched
	 * inside their own panels, while loadButton is searched from the whole content view.
	 */
	private void bindViews() {
		walletLayout = (LinearLayout) findViewById(R.id.lL_wallet);
		cashLayout = (RelativeLayout) findViewById(R.id.rL_cash);
		cashLogLayout = (RelativeLayout) findViewById(R.id.rL_cashLog);
		bankLayout = (RelativeLayout) findViewById(R.id.rL_bank);
		bankPasswordLayout = (RelativeLayout) findViewById(R.id.rL_bank_password);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		balanceText = (TextView) findViewById(R.id.tv_user_amout);
		cashLayout.setOnClickListener(this);
		cashLogLayout.setOnClickListener(this);
		bankLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		bankPasswordLayout.setOnClickListener(this);

		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		loadNullLayout = (RelativeLayout) findViewById(R.id.loading_null);
		loadFailureLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);
		loadServiceLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
		loadNullButton = (Button) loadNullLayout.findViewById(R.id.loadNullBtn);
		loadServiceButton = (Button) loadServiceLayout.findViewById(R.id.loadServiceBtn);
		loadButton = (Button) findViewById(R.id.loadBtn);
		loadNullButton.setOnClickListener(this);
		loadButton.setOnClickListener(this);
		loadServiceButton.setOnClickListener(this);
	}

	/**
	 * Each show* method makes one panel visible and hides the other four, so at most one is
	 * visible after any call; a new panel has to be added to all five methods.
	 */
	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		walletLayout.setVisibility(View.GONE);
		loadNullLayout.setVisibility(View.GONE);
		loadServiceLayout.setVisibility(View.GONE);
		loadFailureLayout.setVisibility(View.GONE);
	}

	private void showNullState() {
		loadNullLayout.setVisibility(View.VISIBLE);
		walletLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		loadServiceLayout.setVisibility(View.GONE);
		loadFailureLayout.setVisibility(View.GONE);
	}

	private void showFailureState() {
		loadFailureLayout.setVisibility(View.VISIBLE);
		walletLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		loadServiceLayout.setVisibility(View.GONE);
		loadNullLayout.setVisibility(View.GONE);
	}

	private void showServiceState() {
		loadServiceLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		loadNullLayout.setVisibility(View.GONE);
		walletLayout.setVisibility(View.GONE);
		loadFailureLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Writes the server's balance string unchanged, with no formatting; the null check skips only
	 * the text, not the panel switch.
	 */
	private void showBalance(String balance){
		walletLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		loadNullLayout.setVisibility(View.GONE);
		loadServiceLayout.setVisibility(View.GONE);
		loadFailureLayout.setVisibility(View.GONE);
		if(balanceText!=null){
			balanceText.setText(balance);
		}
	}
	
	/**
	 * The only caller passes 4, which has no case in onActivityResult, so a successful login opens
	 * no screen directly; onResume runs again on return and reloads the balance.
	 */
	private void goToLogin(int loginAction) {
		final Intent i = new Intent(context, LoginActivity.class);
		i.putExtra("returnActivity", "Act_Wallet.class");
		startActivityForResult(i, loginAction);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first display loadData is issued from
		// both methods.
		loadData();
		// Any value other than 1 shows the prompt on every resume. Confirming opens
		// BankPwdReg1Activity and finishes this screen. The cancel handler does nothing itself, so
		// the prompt comes back the next time the screen resumes.
		if(AppPrefs.getIspwd()!=1){
			TipDialog dialog = new TipDialog(context,"");
			dialog.setMessage("你还没设置 支付密码，为了你的支付安全，请尽快设置");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					startActivity(new Intent(Act_Wallet1.this,
							BankPwdReg1Activity.class));
					Act_Wallet1.this.finish();
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});
			dialog.show();
		}
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	/**
	 * Maps the balance reply to a panel: a transport failure shows the service-error panel, and a
	 * forced update shows the upgrade dialog with the empty panel behind it.
	 */
	class WalletHandler extends HttpClient.JsonResponseHandler {

		@Override
		public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable t) {
			showServiceState();
		}

		@Override
		public void onForceUpdate(final int statusCode, final Header[] headers, final String responseString) {
			new UpgradeDialog(Act_Wallet1.this).showDialog();
			showNullState();
		}

		@Override
		public void onSuccess(final int statusCode, Header[] headers, String responseString) {
			try {
				Gson gson = new Gson();
				// Parsed with a String payload; a malformed body, or a null parse result that
				// makes getCode throw, falls into the catch and shows the service-error panel.
				ResponseResult response = gson.fromJson(responseString, new TypeToken<ResponseResult<String>>() {}.getType());
				int code = response.getCode();
				// Example: code 200 with data "12.50" shows "12.50"; code 303 sends the user to
				// log in; code 500 toasts the server's codeInfo and shows the service-error panel.
				if (code == 200) {
					showBalance((String)response.getData());
				} else if (code == 302 || code == 303 || code == 304) {
					// these codes require the user to log in again
					goToLogin(4);
				} else {
					Toast.makeText(context, response.getCodeInfo(), Toast.LENGTH_SHORT).show();
					showServiceState();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showServiceState();
			}
		}
	}

	/**
	 * A user id of 0 counts as logged out. Login then runs under request code 1, which
	 * onActivityResult maps back to openBankCardDirect.
	 */
	private void openBankCard() {
		if (AppPrefs.getUserId() != 0) {
			openBankCardDirect();
		} else {
			final Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Wallet.class");
			startActivityForResult(intent, 1);
		}
	}

	private void openBankCardDirect() {
		Intent i = new Intent(this, Act_Wallet_Cash_Bank.class);
		startActivity(i);
	}

	/**
	 * Same login gate as openBankCard, using request code 2 for the withdrawal screen.
	 */
	private void openCash() {
		if (AppPrefs.getUserId() != 0) {
			openCashDirect();
		} else {
			final Intent i = new Intent(this, LoginActivity.class);
			i.putExtra("returnActivity", "Act_Wallet.class");
			startActivityForResult(i, 2);
		}
	}

	private void openCashDirect() {
		Intent i = new Intent(this, Act_Wallet_Cash.class);
		startActivity(i);
	}

	/**
	 * Same login gate, using request code 3 for the withdrawal-history screen.
	 */
	private void openCashLog() {
		if (AppPrefs.getUserId() != 0) {
			openCashLogDirect();
		} else {
			final Intent i = new Intent(this, LoginActivity.class);
			i.putExtra("returnActivity", "Act_Wallet.class");
			startActivityForResult(i, 3);
		}
	}

	private void openCashLogDirect() {
		Intent i = new Intent(this, Act_Wallet_Cash_Log.class);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		// The retry buttons from all three error panels share one case and simply repeat loadData.
		switch (v.getId()) {
			case R.id.rL_cash:
				openCash();
				break;
			case R.id.rL_cashLog:
				openCashLog();
				break;
			case R.id.rL_bank:
				openBankCard();
				// Records a bank-card click with the analytics agent before logging it.
				MobclickAgent.onEvent(this, "mine_bank");
				Logger.e("mobClickAgent", "mine_bank");
				break;
			case R.id.rL_bank_password:
				startActivity(new Intent(this, BankPasswordActivity.class));
				break;
			case R.id.backLayout:
				finish();
				break;
			case R.id.loadBtn:
			case R.id.loadNullBtn:
			case R.id.loadServiceBtn:
				loadData();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing result Intent, for example when the user backs out of login, yields "", which
		// fails the check below, so no screen opens.
		String logined = data != null ? data.getStringExtra("login") : "";
		if ("success".equals(logined)) {
			switch (requestCode) {
				case 1:
					openBankCardDirect();
					break;
				case 2:
					openCashDirect();
					break;
				case 3:
					openCashLogDirect();
					break;
			}
		}
	}


}
