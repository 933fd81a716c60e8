/*
 * Lets the user change their username: the field is prefilled from AppPrefs, and confirm validates
 * the text locally before posting a valid name with the user id. On a 200 reply the name is saved
 * to AppPrefs and returned to the caller as the "username" extra with RESULT_OK. Codes 302 to 304
 * open the login screen with request code 3, and a successful login resubmits the form.
 * currentUsername carries the submitted name from updateUsername to the response handler.
 */
package com.pelvano.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ProgressDialogHelper;
import com.pelvano.util.InputValidator;
import com.pelvano.util.AppPrefs;
import com.pelvano.view.ClearEditText;

import org.apache.http.Header;

public class Act_UpdateUsername extends BaseActivity implements View.OnClickListener {

    private ClearEditText usernameInput;
    private Context context;
    /**
     * Name sent in the latest request. The success handler saves and returns this value rather
     * than rereading the field.
     */
    private String currentUsername = "";
    private final String TAG = "Act_UpdateUsername";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_update_username);
        this.context = this;
        loadingDialog = new ProgressDialogHelper(this);
        initViews();
        fillUsername();
    }

    private void initViews() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);
        LinearLayout confirmLayout = (LinearLayout) findViewById(R.id.confirmLayout);
        usernameInput = (ClearEditText) findViewById(R.id.et_username);
        confirmLayout.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Act_UpdateUsername"); // 手动统计页面
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Act_UpdateUsername");
        MobclickAgent.onPause(context);
    }

    /**
     * Leaves the field as laid out when no name is stored.
     */
    private void fillUsername() {
        if (!"".equals(AppPrefs.getUserName()))
            usernameInput.setText(AppPrefs.getUserName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                finish();
                break;
            case R.id.confirmLayout:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String username = usernameInput.getText().toString();
        boolean b = validateUsername(username);
        if (b) {
            // If no network is available, nothing is sent and no message is shown here.
            if (NetworkUtil.isNetworkAvailable(context))
                updateUsername(username);
        } else {
            usernameInput.requestFocus();
        }
    }

    /**
     * Returns true only for non-empty text that does not start with an invalid character and whose
     * encoded length is 4 to 20 bytes inclusive; empty input fails without a toast. Length counts
     * bytes in the platform default charset, UTF-8 on Android, so each Chinese character counts
     * three. Two Chinese characters make 6 bytes and pass, while "abc" is 3 bytes and is rejected.
     */
    private boolean validateUsername(String username) {
        boolean f = false;
        if (!TextUtils.isEmpty(username)) {
            if (InputValidator.startsWithInvalidChar(username)) {
                Toast.makeText(context, "应该以 英文字母或汉字开头", Toast.LENGTH_LONG)
                        .show();
            } else {
                if (username.getBytes().length < 4) {
                    Toast.makeText(context, "用户名太短,请重新输入", Toast.LENGTH_LONG)
                            .show();
                } else if (username.getBytes().length > 20) {
                    Toast.makeText(context, "用户名过长,请重新输入", Toast.LENGTH_LONG)
                            .show();
                } else {
                    f = true;
                }
            }
        }
        return f;
    }

    private void updateUsername(String username) {
        HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        this.currentUsername = username;
        // The user id is sent as its decimal string.
        params.add("id", AppPrefs.getUserId() + "");
        params.add("loginName", username);
        client.request(ServerConfig.buildUrl(ServerConfig.updateNickNamePath), params,
                new UsernameResponseHandler());
    }

    class UsernameResponseHandler implements HttpClient.ResponseCallback {

        @Override
        public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            try {
                ResponseResult r = (ResponseResult) new com.google.gson.Gson().fromJson(
                        content, new UsernameResultType(this).getType());
                int code = r.getCode();
                // Code 200 saves the name, returns it and closes the screen, while 302, 303 and
                // 304 route to login. Code 301 is silent, and every other code toasts the server's
                // codeInfo. A parse failure is only printed.
                if (code == 200) {
                    AppPrefs.setUserName(currentUsername);
                    Intent intent = new Intent();
                    intent.putExtra("username", currentUsername);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (code == 302
                        || code == 303
                        || code == 304) {
                    goToLogin(3);
                } else if (code == 411) {
                    Toast.makeText(context, r.getCodeInfo(), Toast.LENGTH_SHORT).show();
                } else if (code == 305) {
                    Toast.makeText(context, r.getCodeInfo(), Toast.LENGTH_SHORT).show();
                } else if (code != 301) {
                    Toast.makeText(context, r.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private void goToLogin(int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("returnActivity", "Act_FractionList.class");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String login = "";
        if (data != null) {
            login = data.getStringExtra("login");
        }
        switch (requestCode) {
            // After a successful login the form is resubmitted from the current field text, so
            // validation and the network check run again.
            case 3:
                if ("success".equals(login)) {
                    submit();
                }
                break;
            default:
                break;
        }
    }
}
