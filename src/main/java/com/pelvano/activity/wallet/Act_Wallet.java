/*
 * Shows the wallet: the balance fetched from the server, a pager of wallet pages tied to a
 * radio-button tab group, and a way into withdrawal. onCreate builds the views before calling
 * loadBalance, because the request shows the progressDialog created in initViews. The balance
 * response fills the amount text and also stores the raw string in balance, which openCashPage
 * hands to Act_Wallet_Cash. Actions that need a user id go to LoginActivity with request code 1, 2
 * or 3, and onActivityResult replays the matching action once login reports success.
 */
package com.pelvano.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.adapter.WalletsPagerAdapter;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dialog.SetWithdrawGuideDialog;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;

import java.text.DecimalFormat;

import org.apache.http.Header;

public class Act_Wallet extends BaseActivity implements View.OnClickListener {

    ViewPager viewPager;

    private RadioGroup tabGroup;

    RadioButton withdrawTab;

    RadioButton getTab;

    private Context context;

    private TextView userAmountText;

    /**
     * This is the raw balance string from the last code-200 response and is null until then. With
     * a null value, Act_Wallet_Cash skips its initial balance text.
     */
    private String balance;

    private LoadingDialog progressDialog;

    private TextView withdrawText;

    /**
     * The same name is passed to onPageStart and onPageEnd, so the analytics page start and end
     * match up.
     */
    private final String pageName = "Act_Wallet";

    private SetWithdrawGuideDialog noticeDialog;

    WalletsPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallets);
        context = this;
        initViews();
        loadBalance();
        // The withdraw guide dialog appears only while the stored guide flag is 0.
        if (AppPrefs.getWithdrawGuideSet() == 0) {
            noticeDialog = new SetWithdrawGuideDialog(activity);
            noticeDialog.show();
            noticeDialog.setTouchListener(noticeDialog);
        }
    }

    private void loadBalance() {
        // With no network, nothing happens: no dialog is shown, no request is made and the amount
        // text is left as it is.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Each of the three WalletBalanceHandler callbacks dismisses this dialog.
            progressDialog.show();
            HttpClient client = new HttpClient();
            RequestParams params = new RequestParams();
            client.get(ServerConfig.buildUrl(ServerConfig.accountBalancePath), params,
                    new WalletBalanceHandler());
        }
    }

    /**
     * Formats a decimal string to two fraction digits by string work, cutting off extra digits
     * rather than rounding. For example, "12.3" becomes "12.30", "12.345" becomes "12.34", and "5"
     * goes through DecimalFormat to "5.00". The amount must not be null.
     */
    public static String formatAmount(String amount) {
        // This case is handled apart because the "#.00" pattern has no required integer digit, so
        // 0 would format as ".00".
        if (amount.equals("0")) {
            return "0.00";
        }
        // Only strings without a dot are parsed as a double; a non-numeric one throws
        // NumberFormatException.
        if (amount.indexOf(".") < 0) {
            DecimalFormat moneyFormat = new DecimalFormat("#.00");
            return moneyFormat.format(Double.parseDouble(amount));
        }
        // Takes everything after the first dot. For "12." the fraction is empty, and neither
        // branch below changes the string.
        String _amountText = amount.substring(amount.indexOf(".") + 1, amount.length());
        if (_amountText.length() == 1) {
            amount += "0";
        }
        if (_amountText.length() >= 2) {
            amount = amount.substring(0, amount.indexOf(".") + 3);
        }
        return amount;
    }

    private void initViews() {
        titleBar = new TitleBar(activity);
        titleBar.showTitle().setLeftVisible(true).setTitle("我的钱包").setRightIcon(R.drawable.wallet_set)
                .setRightClickListener(new OpenCashBankListener(this));
        userAmountText = (TextView) findViewById(R.id.tv_user_amout);
        withdrawText = (TextView) findViewById(R.id.tv_withdraw);
        withdrawText.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPage_wallets);
        withdrawTab = (RadioButton) findViewById(R.id.rb_wallet_withdraw);
        getTab = (RadioButton) findViewById(R.id.rb_wallet_get);
        tabGroup = (RadioGroup) findViewById(R.id.rg_wallets);
        progressDialog = new LoadingDialog(activity);
        pagerAdapter = new WalletsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of destroying them
        // on a swipe.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter.refreshPage(0);
        initListeners();
    }

    private void initListeners() {
        viewPager.setOnPageChangeListener(new WalletPageChangeListener(this));
        tabGroup.setOnCheckedChangeListener(new WalletTabCheckListener(this));
    }

    private void startLogin(int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("returnActivity", "Act_Wallet.class");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }

    private void gotoBankPage() {
        if (AppPrefs.getUserId() != 0) {
            startBankPage();
        }
        else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("returnActivity", "Act_Wallet.class");
            startActivityForResult(intent, 1);
        }
    }

    private void startBankPage() {
        Intent intent = new Intent(this, Act_Wallet_Cash_Bank.class);
        startActivity(intent);
    }

    private void openCashPage() {
        // A user id of 0 means nobody is logged in. Login then runs with code 2, and on success
        // this method runs again.
        if (AppPrefs.getUserId() != 0) {
            Act_Wallet_Cash.start(activity, balance);
        }
        else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("returnActivity", "Act_Wallet.class");
            startActivityForResult(intent, 2);
        }
    }

    private void openCashLogChecked() {
        if (AppPrefs.getUserId() != 0) {
            openCashLog();
        }
        else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("returnActivity", "Act_Wallet.class");
            startActivityForResult(intent, 3);
        }
    }

    private void openCashLog() {
        Intent intent = new Intent(this, Act_Wallet_Cash_Log.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_withdraw:
                openCashPage();
                break;
            case R.id.loadBtn:
            case R.id.loadNullBtn:
            case R.id.loadServiceBtn:
                loadBalance();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Using "success".equals means a null extra or a missing result leaves the flag unmatched
        // instead of throwing, so a cancelled login does nothing.
        String flag = "";
        if (data != null) {
            flag = data.getStringExtra("login");
        }
        if ("success".equals(flag)) {
            // The codes match the launches: 1 opens the bank page, 2 the cash page and 3 the cash
            // log. Codes 1 and 3 call the direct starters, while code 2 re-enters openCashPage and
            // so checks the user id again.
            switch (requestCode) {
                case 1:
                    startBankPage();
                    break;
                case 2:
                    openCashPage();
                    break;
                case 3:
                    openCashLog();
                    break;
            }
        }
    }

    class WalletBalanceHandler extends HttpClient.JsonResponseHandler {
        private WalletBalanceHandler() {}

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable throwable) {
            progressDialog.dismiss();
        }

        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String responseStr) {
            new UpgradeDialog(Act_Wallet.this).showDialog();
            progressDialog.dismiss();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseStr) {
            // The dialog is dismissed before parsing, so a parse exception below still leaves it
            // closed.
            progressDialog.dismiss();
            try {
                Gson gson = new Gson();
                ResponseResult<String> result = gson.fromJson(responseStr, new WalletStringResultType(this).getType());
                // Codes 302, 303 and 304 send the user to login with request code 2. A successful
                // login therefore opens the cash page rather than reloading the balance.
                int code = result.getCode();
                // Code 200 carries the balance string as data, which is used only when the amount
                // view exists. For example, "12.3" shows as "12.30", while balance keeps "12.3".
                if (code == 200) {
                    if (userAmountText != null) {
                        userAmountText.setText(formatAmount(result.getData()));
                        balance = result.getData();
                    }
                }
                else if (code == 302 || code == 303 || code == 304) {
                    // The session is no longer valid, so log in again
                    startLogin(2);
                }
                else {
                    Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A malformed body or a null result ends here with only a stack trace; the dialog
                // is already gone.
                e.printStackTrace();
            }
        }
    }

}
