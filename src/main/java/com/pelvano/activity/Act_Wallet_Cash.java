/*
 * Lets a user request a withdrawal from the wallet to their bank card. onCreate loads the card
 * holder name and card number through BankInfoHandler, and onResume separately refreshes the
 * balance through BalanceHandler; both requests are asynchronous. submitCash posts the typed
 * amount, the card details stored by showBankInfo and the encoded payment password.
 * SubmitCashHandler then opens Act_Wallet and closes this screen on success. A LoadingDialog
 * covers the bank-info and submit requests, while the state panels and the result ScrollView are
 * switched so one is visible at a time.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.acitivity.index.ActionBarHelper;
import com.pelvano.dto.BankResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.Logger;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.PasswordEncoder;
import com.pelvano.session.UpgradeDialog;

import org.apache.http.Header;

public class Act_Wallet_Cash extends BaseActivity implements
        View.OnClickListener {

    private EditText amountInput;
    private EditText bankPasswordInput;
    private Button submitButton;
    private TextView balanceText;
    private TextView accountNumberText;
    private TextView nameText;
    private com.pelvano.dialog.LoadingDialog loadingDialog;
    private RelativeLayout loadingLayout;
    private RelativeLayout loadNullLayout;
    private RelativeLayout loadServiceLayout;
    private RelativeLayout loadFailureLayout;
    private Button loadNullButton;
    private Button loadServiceButton;
    private Button loadButton;
    private ScrollView resultScroll;
    private Context context;
    private String userName;
    private String bankNumber;
    private String amountText;

    public static void start(BaseActivity activity, String balance) {
        Intent starter = new Intent(activity, Act_Wallet_Cash.class);
        starter.putExtra("balance", balance);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet_cash);
        context = this;
        // bindViews creates loadingDialog, which loadBalance shows at once, so bindViews has to
        // run first.
        bindViews();
        loadBalance();
    }

    /**
     * Refreshes the balance on every resume, including the first one after onCreate. Without a
     * network it does nothing, leaving the balance text unchanged, and it never switches the state
     * panels or shows the dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtil.isNetworkAvailable(context)) {
            final HttpClient httpClient = new HttpClient();
            RequestParams params = new RequestParams();
            final String url = ServerConfig.buildUrl(ServerConfig.accountBalancePath);
            httpClient.get(url, params, new BalanceHandler());
        }
        MobclickAgent.onPageStart(activityName);
        MobclickAgent.onResume(context);
    }

    /**
     * Requests the bank-card details, not the balance, for the user id stored in AppPrefs and sent
     * as stuId; onResume fetches the balance instead. Without a network it shows the
     * network-failure panel and no dialog.
     */
    private void loadBalance() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingDialog.show();
            HttpClient httpClient = new HttpClient();
            RequestParams params = new RequestParams();
            params.add("stuId", String.valueOf(AppPrefs.getUserId()));
            String url = ServerConfig.buildUrl(ServerConfig.bankDetailPath);
            httpClient.get(url, params, new BankInfoHandler());
        } else {
            showFailureState();
        }
    }

    /**
     * Posts the withdrawal with the holder name and card number stored by showBankInfo; until that
     * has run, userName and bankNumber are still null. The amount is sent exactly as typed, and
     * the password goes through PasswordEncoder.encode first. With no network nothing happens and
     * no message appears.
     */
    private void submitCash() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingDialog.show();
            amountText = amountInput.getText().toString();
            String bankPasswordText = bankPasswordInput.getText().toString();
            HttpClient httpClient = new HttpClient();
            RequestParams params = new RequestParams();
            params.add("userName", userName);
            params.add("bankNumber", bankNumber);
            params.add("amount", amountText);
            params.add("payPassword", PasswordEncoder.encode(bankPasswordText));
            String url = ServerConfig.buildUrl(ServerConfig.accountWithdrawPath);
            httpClient.post(url, params, new SubmitCashHandler());
        }
    }

    /**
     * Only touches balanceText: transport failures and codes 302 to 304 are ignored, other non-200
     * codes just toast, and no panel or dialog changes.
     */
    class BalanceHandler extends HttpClient.JsonResponseHandler {

        @Override
        public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable t) {
        }

        @Override
        public void onForceUpdate(final int statusCode, final Header[] headers, final String responseString) {
            new UpgradeDialog(activity).showDialog();
        }

        @Override
        public void onSuccess(final int statusCode, Header[] headers, String responseString) {
            try {
                Gson gson = new Gson();
                ResponseResult response = gson.fromJson(responseString, new TypeToken<ResponseResult<String>>() {}.getType());
                int code = response.getCode();
                if (code == 200) {
                    if (balanceText != null) {
                        // The raw amount string goes through Act_Wallet.formatAmount before
                        // display.
                        balanceText.setText(Act_Wallet.formatAmount((String)response.getData()));
                    }
                } else if (code == 302 || code == 303 || code == 304) {
                    // login-related codes are ignored here
                } else {
                    Toast.makeText(context, response.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drives the main content: success shows the card panel, a transport failure the service-error
     * panel, and a forced update the empty panel. Every path dismisses the loading dialog.
     */
    class BankInfoHandler extends HttpClient.JsonResponseHandler {

        @Override
        public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable t) {
            showServiceState();
            loadingDialog.dismiss();
        }

        @Override
        public void onForceUpdate(final int statusCode, final Header[] headers, final String responseString) {
            new UpgradeDialog(Act_Wallet_Cash.this).showDialog();
            loadingDialog.dismiss();
            showNullState();
        }

        @Override
        public void onSuccess(final int statusCode, Header[] headers, String responseString) {
            Logger.log("sssss::::", responseString);
            // Dismissed before parsing so the dialog closes even if parsing throws.
            loadingDialog.dismiss();
            try {
                Gson gson = new Gson();
                // Parsed with a BankResult payload so that getData can be cast below.
                ResponseResult response = gson.fromJson(responseString, new TypeToken<ResponseResult<BankResult>>() {}.getType());
                int code = response.getCode();
                // A 200 with null data, or any other code (which only toasts), leaves the panels
                // exactly as they were.
                if (code == 200) {
                    BankResult bankInfo = (BankResult) response.getData();
                    if (bankInfo != null) {
                        showBankInfo(bankInfo);
                    }
                } else {
                    Toast.makeText(context, response.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the withdrawal reply. A non-200 code toasts the server's codeInfo and keeps the
     * screen and its inputs, so the user can resubmit.
     */
    class SubmitCashHandler extends HttpClient.JsonResponseHandler {

        @Override
        public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable t) {
            loadingDialog.dismiss();
            // A transport failure keeps the form and only shows a network-error toast.
            Toast.makeText(context, "网络异常,请稍后再试...",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onForceUpdate(final int statusCode, final Header[] headers, final String responseString) {
            new UpgradeDialog(Act_Wallet_Cash.this).showDialog();
            loadingDialog.dismiss();
            // A forced update puts the empty panel behind the upgrade dialog.
            showNullState();
        }

        @Override
        public void onSuccess(final int statusCode, Header[] headers, String responseString) {
            loadingDialog.dismiss();
            try {
                Gson gson = new Gson();
                ResponseResult response = gson.fromJson(responseString, new TypeToken<ResponseResult<String>>() {}.getType());
                int code = response.getCode();
                if (code == 200) {
                    // Act_Wallet is started before this screen finishes, so the user lands on the
                    // wallet rather than on whatever was underneath.
                    openWalletHome();
                    finish();
                } else {
                    Toast.makeText(context, response.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the loading dialog and the title bar before looking up views; this must run before
     * any request method, since they call loadingDialog.show. Only the submit button and the retry
     * buttons get click listeners.
     */
    private void bindViews() {
        loadingDialog = new com.pelvano.dialog.LoadingDialog(activity);
        actionBarHelper = new ActionBarHelper(activity);
        actionBarHelper.initTitleBar().showBack(true).setTitle("申请提现");
        resultScroll = (ScrollView) findViewById(R.id.svResult);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        accountNumberText = (TextView) findViewById(R.id.tv_number);
        nameText = (TextView) findViewById(R.id.tv_name);
        amountInput = (EditText) findViewById(R.id.et_price);
        bankPasswordInput = (EditText) findViewById(R.id.et_bankPass);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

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
     * Each state method shows one panel and hides the others, including resultScroll, so at most
     * one is visible after any call.
     */
    private void showNullState() {
        loadNullLayout.setVisibility(View.VISIBLE);
        resultScroll.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadServiceLayout.setVisibility(View.GONE);
        loadFailureLayout.setVisibility(View.GONE);
    }

    private void showFailureState() {
        loadFailureLayout.setVisibility(View.VISIBLE);
        resultScroll.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadServiceLayout.setVisibility(View.GONE);
        loadNullLayout.setVisibility(View.GONE);
    }

    private void showServiceState() {
        loadServiceLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadNullLayout.setVisibility(View.GONE);
        resultScroll.setVisibility(View.GONE);
        loadFailureLayout.setVisibility(View.GONE);
    }

    /**
     * Switches to the result ScrollView and stores the name and card number that submitCash sends;
     * no other shown code sets those two fields.
     */
    private void showBankInfo(BankResult bankInfo) {
        resultScroll.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadNullLayout.setVisibility(View.GONE);
        loadServiceLayout.setVisibility(View.GONE);
        loadFailureLayout.setVisibility(View.GONE);
        userName = bankInfo.getName();
        bankNumber = bankInfo.getBanknumber();
        accountNumberText.setText(bankNumber);
        nameText.setText(userName);
    }

    private void openWalletHome() {
        Intent i = new Intent(this, Act_Wallet.class);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitCash();
                break;
            // All three retry buttons repeat only the bank-info request; the balance is refreshed
            // on the next onResume.
            case R.id.loadBtn:
            case R.id.loadNullBtn:
            case R.id.loadServiceBtn:
                loadBalance();
                break;
            default:
                break;
        }
    }
}
