/*
 * Lets the user view and save a withdrawal account. On start it fetches the saved name and account
 * number for the stored user id and fills the two fields. While it loads it switches between one
 * content view and the loading, empty, network-error and service-error layouts, keeping exactly
 * one of them visible. Submitting checks the fields and posts them; a 200 reply marks the bank as
 * set in AppPrefs and finishes with a success result. A 302, 303 or 304 code from either request
 * opens the login screen for a result, and a successful login repeats the request that triggered
 * it.
 */
package com.pelvano.activity.wallet;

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
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.dialog.WithdrawGuideDialog;
import com.pelvano.dto.BankResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.InputValidator;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.view.ClearEditText;

import org.apache.http.Header;

/**
 * 银行账户设置页面
 */
public class Act_Wallet_Cash_Bank extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ScrollView scrollResult;
    private RelativeLayout loadingLayout;
    private RelativeLayout nullLayout;
    private RelativeLayout serviceErrorLayout;
    private RelativeLayout networkErrorLayout;
    private Button nullRetryButton;
    private Button serviceRetryButton;
    private Button retryButton;

    private Button submitButton;

    private ClearEditText nameEdit;
    private ClearEditText bankNumberEdit;
    private WithdrawGuideDialog guideDialog;

    /**
     * Plain start with no request code, so the result this screen sets on save only reaches
     * callers that start it with startActivityForResult.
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
        // Without a network the load is skipped and only the network-error layout is shown; its
        // loadBtn retry button calls loadBankInfo through onClick.
        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading();
            loadBankInfo();
        } else {
            showNetworkError();
        }
    }

    private void initViews() {
        // The withdrawal guide dialog appears only while the stored guide flag is 0, and the
        // dialog is set as its own touch listener.
        if (AppPrefs.getWithdrawGuide() == 0) {
            guideDialog = new WithdrawGuideDialog(activity);
            guideDialog.show();
            guideDialog.setTouchListener(guideDialog);
        }

        titleBar = new TitleBar(activity);
        titleBar.showTitle().setLeftVisible(true).setTitle("设置提现账户");
        scrollResult = (ScrollView) findViewById(R.id.svResult);
        nameEdit = (ClearEditText) findViewById(R.id.cet_name);
        bankNumberEdit = (ClearEditText) findViewById(R.id.cet_banknumber);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // 加载提示父布局
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        nullLayout = (RelativeLayout) findViewById(R.id.loading_null);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);
        serviceErrorLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
        nullRetryButton = (Button) nullLayout.findViewById(R.id.loadNullBtn);
        serviceRetryButton = (Button) serviceErrorLayout.findViewById(R.id.loadServiceBtn);
        retryButton = (Button) findViewById(R.id.loadBtn);
        // All three retry buttons route to onClick, which sends the bank-info request again.
        nullRetryButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        serviceRetryButton.setOnClickListener(this);
    }

    /**
     * Each show method makes its own layout visible and hides the other four, so exactly one of
     * the five views is on screen at a time.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        scrollResult.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    private void showNullState() {
        nullLayout.setVisibility(View.VISIBLE);
        scrollResult.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        networkErrorLayout.setVisibility(View.VISIBLE);
        scrollResult.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
    }

    private void showServiceError() {
        serviceErrorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
        scrollResult.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the form with the saved account; showResult differs only in leaving the fields
     * untouched, for a 200 reply that carries no account.
     */
    private void showBankInfo(BankResult bankResult) {
        scrollResult.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        nameEdit.setText(bankResult.getName());
        bankNumberEdit.setText(bankResult.getBanknumber());
    }

    private void showResult() {
        scrollResult.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    /**
     * The request code tells onActivityResult which request to repeat after login: 1 reloads the
     * bank info and 2 resubmits the form.
     */
    private void startLoginForResult(int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("returnActivity", "Act_Wallet_Cash_Bank.class");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (validateInput()) {
                    submit();
                }
                break;
            case R.id.loadBtn:
            case R.id.loadNullBtn:
            case R.id.loadServiceBtn:
                loadBankInfo();
                break;
            default:
                break;
        }

    }

    /**
     * Both fields must be non-empty, and the account number must pass the email or phone check.
     * For example, a value that is neither shows the invalid-account toast and returns false, so
     * nothing is sent.
     */
    private boolean validateInput() {
        boolean flag = false;
        String name = nameEdit.getText().toString();
        String bankNumber = bankNumberEdit.getText().toString();
        if (InputValidator.isNotEmpty(name, bankNumber)) {
            if (InputValidator.isEmail(bankNumber) || InputValidator.isValidPhone(bankNumber)) {
                flag = true;
            } else {
                Toast.makeText(context, "支付宝的账户输入不正确,请输入正确的邮箱或手机号", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "输入不能为空", Toast.LENGTH_LONG).show();
        }
        return flag;
    }

    /**
     * Sends the text the fields hold at call time, so a resubmit after login sends whatever is in
     * the form then; with no network it returns without any message.
     */
    private void submit() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpClient httpClient = new HttpClient();
            RequestParams params = new RequestParams();
            params.add("name", nameEdit.getText().toString());
            params.add("banknumber", bankNumberEdit.getText().toString());
            httpClient.post(ServerConfig.buildUrl(ServerConfig.bankSavePath), params,
                    new BankSubmitResponseHandler());
        }
    }

    /**
     * Asks for the saved account of the user id stored in AppPrefs; with no network it returns
     * without changing the layouts.
     */
    private void loadBankInfo() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpClient client = new HttpClient();
            RequestParams params = new RequestParams();
            params.add("stuId", String.valueOf(AppPrefs.getUserId()));
            client.get(ServerConfig.buildUrl(ServerConfig.bankDetailPath),
                    params, new BankInfoResponseHandler());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no returned intent there is no login extra to read, so nothing is repeated.
        if (null == data) {
            return;
        }
        // Only a login extra equal to "success" repeats the request; any other value leaves the
        // screen as it was.
        switch (requestCode) {
            case 1:
                String resultOfLoad = data.getStringExtra("login");
                if ("success".equals(resultOfLoad)) {
                    loadBankInfo();
                }
                break;
            case 2:
                String resultOfSubmit = data.getStringExtra("login");
                if ("success".equals(resultOfSubmit)) {
                    submit();
                }
            default:
                break;
        }
    }

    /**
     * 加载请求回调
     */
    class BankInfoResponseHandler extends HttpClient.JsonResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, String content, Throwable ex) {
            // A transport failure shows the service-error layout, whose button retries the load.
            showServiceError();
        }

        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String content) {
            (new UpgradeDialog(Act_Wallet_Cash_Bank.this)).showDialog();
            // A forced update shows the upgrade dialog over the empty layout.
            showNullState();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            try {
                Gson gson = new Gson();
                // The type token makes Gson build a BankResult for data, which the cast below
                // relies on.
                ResponseResult result = gson.fromJson(content,
                        new BankInfoResultType(this).getType());
                int code = result.getCode();
                if (code == 200) {
                    BankResult bankResult = (BankResult) result.getData();
                    if (null != bankResult) {
                        showBankInfo(bankResult);
                    } else {
                        showResult();
                    }
                } else if (code == 302 || code == 303 || code == 304) {
                    // Codes 302 to 304 send the user to login with request code 1; after a
                    // successful login onActivityResult calls loadBankInfo again.
                    startLoginForResult(1);
                } else {
                    // Other codes show the server's message and the service-error layout, whose
                    // button retries the load.
                    Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                    showServiceError();
                }
            } catch (Exception e) {
                // Parse failures, including a null result from empty content, are logged and
                // show the service-error layout.
                e.printStackTrace();
                showServiceError();
            }
        }
    }

    /**
     * 提交请求回调
     */
    class BankSubmitResponseHandler extends HttpClient.JsonResponseHandler {
        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String content) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String content, Throwable ex) {
            // A failed save only shows a timeout toast and keeps the form filled, so the user can
            // press submit again.
            Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            try {
                Gson gson = new Gson();
                ResponseResult result = gson.fromJson(content,
                        new BankSubmitResultType(this).getType());
                int code = result.getCode();
                if (code == 200) {
                    // Records that a bank account has been set, then reports success to the caller
                    // and closes the screen.
                    AppPrefs.setIsBank(1);
                    // 设置有设置过银行的标志
                    Intent intent = new Intent();
                    intent.putExtra("result", "success");
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (code == 302 || code == 303 || code == 304) {
                    // Request code 2 makes a successful login call submit again with the current
                    // field text.
                    startLoginForResult(2);
                } else {
                    Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse error on a save leaves the screen open with a save-failed toast.
                Toast.makeText(context, "保存失败，请稍候再试。", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
