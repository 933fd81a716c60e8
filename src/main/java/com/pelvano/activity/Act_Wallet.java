/*
 * Shows the wallet balance above a two-tab pager and opens the withdrawal, bank card, cash log and
 * bank password screens. onCreate builds the views and fetches the balance from the account
 * balance endpoint behind a loading dialog. It also shows a prompt dialog when
 * AppPrefs.getIsBank() returns 0. BalanceCallback formats the returned amount for display and
 * keeps the raw string in amount, which openWithdraw passes on. Actions that need a user id first
 * open login with a request code (1 bank card, 2 withdraw, 3 cash log), and onActivityResult
 * resumes the matching action after a successful login.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.adapter.WalletsPagerAdapter;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dialog.PromptDialog;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.HttpClient.JsonResponseHandler;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.Logger;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.NetworkUtil;

import java.text.DecimalFormat;

import org.apache.http.Header;

public class Act_Wallet extends BaseActivity implements View.OnClickListener {
	private final String pageName = "Act_Wallet";
	
	private Context context;
	private TextView withdrawText;
	private TextView balanceText;
	private LoadingDialog loadingDialog;
	/**
	 * Raw balance string from the last 200 reply. It is null until then and is passed unformatted
	 * to the withdrawal screen.
	 */
	private String amount;
    ViewPager viewPager;
    WalletsPagerAdapter pagerAdapter;
    private RadioGroup tabGroup;
    RadioButton getTab;
    RadioButton withdrawTab;
    private PromptDialog promptDialog;
    
    /**
     * Plain launcher with no extras.
     */
    public static void start(BaseActivity activity) {
    	final Intent intent = new Intent(activity, Act_Wallet.class);
    	activity.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallets);
        context = this;
        initViews();
        loadBalance();

        int userStatus = AppPrefs.getIsBank();
        // The prompt dialog is shown on every creation of this screen while the stored value is 0.
        if(userStatus == 0){
        	promptDialog=new PromptDialog(activity);
        	promptDialog.show();
        	promptDialog.setDialog(promptDialog);
        }     
        
    }
    
    /**
     * Without a network, no request is sent and no dialog appears. The request carries no
     * parameters.
     */
    private void loadBalance() {
    	boolean isNetworkConnected = NetworkUtil.isNetworkAvailable(context);
    	if(isNetworkConnected) {
    		loadingDialog.show();
	    	HttpClient httpClient = new HttpClient();
			final RequestParams params = new RequestParams();
			httpClient.get(ServerConfig.buildUrl(ServerConfig.accountBalancePath), params, new BalanceCallback());
		}
    }
	class BalanceCallback extends JsonResponseHandler {
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2,
				Throwable arg3) {
			loadingDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseBody) {
			UpgradeDialog checker = new UpgradeDialog(Act_Wallet.this);
			checker.showDialog();
			loadingDialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String resp) {
			// The dialog is dismissed first on every reply path, including parse failures.
			loadingDialog.dismiss();
			int code = 0;
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				ResponseResult result = (ResponseResult) gson.fromJson(resp,
						new WalletBalanceResultType(this).getType());
				code = result.getCode();
				if (code == 200) {
					// Both the shown text and amount are updated only when the balance view
					// exists.
					if (balanceText != null) {
						balanceText.setText(formatAmount((String) result.getData()));
						amount = (String) result.getData(); 
					}
				} else if (code == 302 || code ==303 || code == 304){
					// Request code 2 is shared with openWithdraw, so after a successful login
					// onActivityResult opens the withdrawal screen.
					startLoginActivity(2);
				}else {
					Toast.makeText(context, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Returns two decimals by padding or cutting, with no rounding once a decimal point is
     * present. Examples: "0" gives "0.00", "12" gives "12.00", "12.5" gives "12.50" and "12.345"
     * gives "12.34". A value ending in "." has no digits after the point and is returned
     * unchanged.
     */
    public static String formatAmount(String amount) {
        String str = amount;
        // Handled separately because the "#.00" pattern prints zero as ".00".
        if (amount.equals("0")) {
            str = "0.00";
        } else if (amount.indexOf(".") < 0) {
            str = new DecimalFormat("#.00").format(Double.parseDouble(amount));
        } else {
            String am = amount.substring(amount.indexOf(".") + 1, amount.length());
            if (am.length() == 1) {
                str = amount + "0";
            }
            // Three or more decimals are cut, not rounded.
            if(am.length() >= 2){
                str = amount.substring(0,amount.indexOf(".") + 3);
            }
        }
        return str;
    }
    
    private void initViews() {
    	actionBarHelper = new com.pelvano.acitivity.index.ActionBarHelper(activity);
    	// The right icon's clicks go to TitleBarBackListener.
    	actionBarHelper.builder().showBack(true).title("我的钱包").rightIcon(R.drawable.wallet_set).rightClick(new TitleBarBackListener(this));
    	balanceText = (TextView) findViewById(R.id.tv_user_amout);
    	withdrawText = (TextView) findViewById(R.id.tv_withdraw);
    	withdrawText.setOnClickListener(this);
    	
    	viewPager = (ViewPager) findViewById(R.id.viewPage_wallets);
        withdrawTab = (RadioButton) findViewById(R.id.rb_wallet_withdraw);
        getTab = (RadioButton) findViewById(R.id.rb_wallet_get);
        tabGroup=(RadioGroup) findViewById(R.id.rg_wallets);
       
       
    	loadingDialog = new LoadingDialog(activity);

        pagerAdapter = new WalletsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		// Starts the adapter on the first tab, matching the pager's initial page.
		pagerAdapter.setSelectedTab(0);

		
		initListeners();
    }
    
    private void initListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The tabs follow the page once it is selected. Checking a tab fires
            // the group listener below, which sets the same page again. Only positions 0 and 1
            // have tabs.
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                switch (position) {
                    case 0: {
                    	
                    	getTab.setChecked(true);
                    	break;
                    }
                    case 1: {
                    	
                    	withdrawTab.setChecked(true);
                    	
                    }
                }
                // The adapter is told the position on every selection, including positions that
                // have no tab.
                pagerAdapter.setSelectedTab(position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        
    	 tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_wallet_get:
                        // Jumps without animation. The resulting onPageSelected re-checks the tab
                        // that is already checked.
                        viewPager.setCurrentItem(0,false);
                        break;
                    case R.id.rb_wallet_withdraw:
                        viewPager.setCurrentItem(1,false);
                        break;
                   
                }
            }
        });
    }
    
    private void startLoginActivity(int requestCode) {
		final Intent intent = new Intent(context, LoginActivity.class);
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
    
    private void openBankCard() {
        // A user id of 0 is treated as not logged in, in all three open methods.
        if(AppPrefs.getUserId() != 0) {
            startBankCardActivity();
        } else {
            final Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("returnActivity", "Act_Wallet.class");
            startActivityForResult(intent, 1);
        }
    }
    
    private void startBankCardActivity() {
    	startActivity(new Intent(this, Act_Wallet_Cash_Bank.class));
    }

    private void openWithdraw() {
        if(AppPrefs.getUserId() != 0) {
            Act_Wallet_Cash.start(activity, amount);
        } else {
            final Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("returnActivity", "Act_Wallet.class");
            startActivityForResult(intent, 2);
        }
    }

    private void openCashLog() {
        if(AppPrefs.getUserId() != 0) {
            startCashLogActivity();
        } else {
            final Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("returnActivity", "Act_Wallet.class");
            startActivityForResult(intent, 3);
        }
    }
    
    private void startCashLogActivity() {
        startActivity(new Intent(this, Act_Wallet_Cash_Log.class));
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
        case R.id.tv_withdraw:
            openWithdraw();
            break;
        case R.id.rL_cashLog:
            openCashLog();
            break;
        case R.id.rL_bank:
            // A bank card tap also records an analytics event and writes the same name to the log.
            openBankCard();
            MobclickAgent.onEvent(this, "mine_bank");
            Logger.log("mobClickAgent", "mine_bank");
            break;
        case R.id.rL_bank_password:
            startActivity(new Intent(this, BankPasswordActivity.class));
            break;
		// Every retry button reloads the balance.
		case R.id.loadBtn:
		case R.id.loadServiceBtn:
		case R.id.loadNullBtn:
			loadBalance();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String result = "";
		if(data != null) {
			result = data.getStringExtra("login");
		}
		// Only a successful login resumes an action, and the request code selects which one.
		if("success".equals(result)) {
			switch(requestCode) {
			case 1:
				startBankCardActivity();
				break;
			case 2:
				openWithdraw();
				break;
			case 3:
				startCashLogActivity();
				break;
			}
		}
	}
}
