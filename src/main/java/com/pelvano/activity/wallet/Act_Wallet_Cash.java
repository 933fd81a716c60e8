/*
 * Runs the withdrawal request screen. onCreate shows the balance passed in by start, then loads
 * the user's bank card details, and the holder name and card number are kept for the submit
 * request. Each onResume fetches the balance again in the background. There are five containers
 * (loading, empty, network error, service error and the result scroll view), and each show method
 * leaves exactly one of them visible. Submitting posts the typed amount with the stored name and
 * card number; code 200 returns to Act_Wallet and finishes this screen.
 */
package com.pelvano.activity.wallet;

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
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dto.BankResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;

import org.apache.http.Header;
import com.pelvano.util.Logger;

public class Act_Wallet_Cash extends BaseActivity implements View.OnClickListener {

    // 提现金额编辑框
    private EditText amountInput;

    // 银行卡号显示文本
    private TextView bankNumberText;

    // 提交按钮
    private Button submitButton;

    private RelativeLayout loadingLayout;

    private RelativeLayout emptyLayout;

    private RelativeLayout networkErrorLayout;

    private RelativeLayout serviceErrorLayout;

    private Button emptyRetryButton;

    private Button serviceRetryButton;

    private Button retryButton;

    private Context context;

    private LoadingDialog progressDialog;

    private TextView balanceText;

    private TextView bankNameText;

    private ScrollView resultScroll;

    /**
     * Holds the last text read from amountInput by submitWithdraw; it is not checked as a number
     * here.
     */
    private String amount;

    /**
     * userName and bankNumber are set only in showBankInfo. They stay null until a code-200 bank
     * response with data arrives, and submitWithdraw sends whatever they hold.
     */
    private String userName;

    private String bankNumber;

    /**
     * Starts this screen with the balance string as the "balance" extra. A null balance is
     * allowed, and onCreate then skips the initial text.
     */
    public static void start(BaseActivity activity, String balance) {
        Intent intent = new Intent(activity, Act_Wallet_Cash.class);
        intent.putExtra("balance", balance);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet_cash);
        context = this;
        // Views are bound first, because the balance text and the progress dialog used by
        // loadBankInfo are created in initViews.
        initViews();
        // The caller's balance shows until the balance request in onResume answers.
        String balance = getIntent().getStringExtra("balance");
        if (balance != null) {
            balanceText.setText(Act_Wallet.formatAmount(balance));
        }
        loadBankInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the balance is requested on first display too.
        // It shows no progress dialog and does nothing when offline, so the earlier text stays.
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpClient client = new HttpClient();
            RequestParams params = new RequestParams();
            client.get(ServerConfig.buildUrl(ServerConfig.accountBalancePath), params,
                    new CashBalanceHandler());
        }
        MobclickAgent.onPageStart(activityName);
        MobclickAgent.onResume(context);
    }

    private void loadBankInfo() {
        // 从服务器上加载用户的银行卡信息
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Each of the three BankInfoHandler callbacks dismisses this dialog.
            progressDialog.show();
            HttpClient client = new HttpClient();
            RequestParams params = new RequestParams();
            // The user id is sent as the stuId parameter, so "0" goes out when nobody is logged
            // in.
            params.add("stuId", String.valueOf(AppPrefs.getUserId()));
            client.get(ServerConfig.buildUrl(ServerConfig.bankDetailPath), params,
                    new BankInfoHandler());
        }
        else {
            // When offline, the network error layout replaces the content, and its retry button
            // calls this method again.
            showNetworkError();
        }
    }

    /**
     * Maps the bank detail response to a view state. A failure shows the service error, a forced
     * update shows the empty state, and code 200 with data shows the card.
     */
    class BankInfoHandler extends HttpClient.JsonResponseHandler {
        private BankInfoHandler() {}

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable throwable) {
            showServiceError();
            progressDialog.dismiss();
        }

        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String responseStr) {
            new UpgradeDialog(Act_Wallet_Cash.this).showDialog();
            progressDialog.dismiss();
            showEmptyState();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseStr) {
            Logger.log("sssss::::", String.valueOf(statusCode));
            progressDialog.dismiss();
            try {
                Gson gson = new Gson();
                ResponseResult<BankResult> result = gson.fromJson(responseStr, new CashBankResultType(this).getType());
                int code = result.getCode();
                if (code == 200) {
                    BankResult bankResult = result.getData();
                    // Code 200 with null data changes no view and leaves userName and bankNumber
                    // as they were.
                    if (bankResult != null) {
                        showBankInfo(result.getData());
                    }
                }
                else {
                    // Other codes only show a toast with codeInfo; the visible layout does not
                    // change.
                    Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A parse failure or a null result is only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the balance quietly. A network failure is ignored, and codes 302, 303 and 304
     * neither show a toast nor start login. Apart from a forced update, only code 200 or another
     * error code has a visible effect.
     */
    class CashBalanceHandler extends HttpClient.JsonResponseHandler {
        private CashBalanceHandler() {}

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable throwable) {
        }

        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String responseStr) {
            new UpgradeDialog(activity).showDialog();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseStr) {
            try {
                Gson gson = new Gson();
                ResponseResult<String> result = gson.fromJson(responseStr, new CashStringResultType(this).getType());
                int code = result.getCode();
                if (code == 200) {
                    if (balanceText != null) {
                        // Uses the same formatting as the wallet screen; for example, "100" shows
                        // as "100.00".
                        balanceText.setText(Act_Wallet.formatAmount(result.getData()));
                    }
                }
                else if (code != 302 && code != 303 && code != 304) {
                    Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty amount only shows a toast. With no network, the method returns without a message or
     * a request.
     */
    private void submitWithdraw() {
        // 透过填写的金额、银行卡号，提交到服务器请求提现
        amount = amountInput.getText().toString();
        if (StringUtils.isEmpty(amount)) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_LONG).show();
        }
        else if (NetworkUtil.isNetworkAvailable(context)) {
            // 提交提现申请
            progressDialog.show();
            // Each of the three WithdrawHandler callbacks dismisses the progress dialog shown
            // above.
            HttpClient client = new HttpClient();
            RequestParams params = new RequestParams();
            params.add("userName", userName);
            params.add("bankNumber", bankNumber);
            params.add("amount", amount);
            // This request is sent as a POST, unlike the bank and balance loads, which use GET.
            client.post(ServerConfig.buildUrl(ServerConfig.accountWithdrawPath), params,
                    new WithdrawHandler());
        }
    }

    /**
     * On failure the typed amount stays in the form, so the user can submit again after the
     * network toast.
     */
    class WithdrawHandler extends HttpClient.JsonResponseHandler {
        private WithdrawHandler() {}

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable throwable) {
            progressDialog.dismiss();
            Toast.makeText(context, "网络异常,请稍后再试...", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String responseStr) {
            new UpgradeDialog(Act_Wallet_Cash.this).showDialog();
            progressDialog.dismiss();
            showEmptyState();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseStr) {
            progressDialog.dismiss();
            try {
                Gson gson = new Gson();
                ResponseResult<String> result = gson.fromJson(responseStr, new CashStatusResultType(this).getType());
                int code = result.getCode();
                if (code == 200) {
                    // Returns to the wallet and then closes this screen; openWalletPage describes
                    // how the wallet reloads.
                    openWalletPage();
                    finish();
                }
                else {
                    Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The progress dialog is created before the view lookups. The empty and service retry buttons
     * are found inside their own containers, while loadBtn is found on the whole layout, and all
     * three share this activity's onClick.
     */
    private void initViews() {
        progressDialog = new LoadingDialog(activity);
        titleBar = new TitleBar(activity);
        titleBar.showTitle().setLeftVisible(true).setTitle("申请提现");
        resultScroll = (ScrollView) findViewById(R.id.svResult);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        bankNumberText = (TextView) findViewById(R.id.tv_number);
        bankNameText = (TextView) findViewById(R.id.tv_name);
        amountInput = (EditText) findViewById(R.id.et_price);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        emptyLayout = (RelativeLayout) findViewById(R.id.loading_null);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);
        serviceErrorLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
        emptyRetryButton = (Button) emptyLayout.findViewById(R.id.loadNullBtn);
        serviceRetryButton = (Button) serviceErrorLayout.findViewById(R.id.loadServiceBtn);
        retryButton = (Button) findViewById(R.id.loadBtn);
        emptyRetryButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        serviceRetryButton.setOnClickListener(this);
    }

    /**
     * Like the other show methods, this makes one of the five containers visible and sets the
     * other four to gone. It is used after a forced update.
     */
    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        resultScroll.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        networkErrorLayout.setVisibility(View.VISIBLE);
        resultScroll.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void showServiceError() {
        serviceErrorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        resultScroll.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the result scroll view and stores the holder name and card number for submitWithdraw.
     * bankNameText receives the name from getName.
     */
    private void showBankInfo(BankResult bankInfo) {
        resultScroll.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        userName = bankInfo.getName();
        bankNumber = bankInfo.getBanknumber();
        bankNumberText.setText(bankNumber);
        bankNameText.setText(userName);
    }

    /**
     * If Act_Wallet is already in the task under the standard launch mode, FLAG_ACTIVITY_CLEAR_TOP
     * clears everything above it and recreates it. Its onCreate then loads the balance again.
     */
    private void openWalletPage() {
        Intent intent = new Intent(this, Act_Wallet.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The three retry ids all repeat the bank info load, not the balance load.
        switch (view.getId()) {
            case R.id.btn_submit:
                submitWithdraw();
                break;
            case R.id.loadBtn:
            case R.id.loadNullBtn:
            case R.id.loadServiceBtn:
                loadBankInfo();
                break;
        }
    }
}
