/*
 * Lets the user type a complaint of up to maxLength characters about the item whose id came in the
 * launching intent, then posts it to the server. Tapping submit runs validation, a network check
 * and an asynchronous POST, and ReportResponseHandler handles the JSON reply. Login-related reply
 * codes open the login screen, and a successful login sends the same report again. The id and the
 * typed text are saved in onSaveInstanceState and read back in onCreate.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.HttpClient;
import com.pelvano.util.HttpClient.ResponseCallback;
import com.pelvano.util.NetworkUtil;

import org.apache.http.Header;

public class ActReportWork extends BaseActivity implements View.OnClickListener {
	private Context context;
	private EditText contentEdit;
	private String reportContent;
	private Button submitBtn;
	/**
	 * Character limit used both by the remaining-count label and by the trimming in
	 * afterTextChanged.
	 */
	public int maxLength = 500;
	TextView totalView;
	/**
	 * Id of the item being reported, sent as the "id" form field; it is 0 when the intent has no
	 * "id" extra.
	 */
	private int id;
	
	private final String pageName = "ActReportWork";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_report_work);
        if (getIntent() != null) {
            id = getIntent().getIntExtra("id", 0);
        }
		// 恢复保存的状态
		if (savedInstanceState != null) {
			// Saved state wins over the intent value because it is read second.
			id = savedInstanceState.getInt("id");
			reportContent = savedInstanceState.getString("reportContent");
		}

		context = this;
		initViews();
	}

	@Override
	protected void onResume() {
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

	private void initViews() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.backLayout);
		contentEdit = (EditText) findViewById(R.id.et_options); 
		submitBtn = (Button) findViewById(R.id.btn);
		totalView =(TextView) this.findViewById(R.id.tv_total);
        contentEdit.addTextChangedListener(new TextWatcher() { 
            private int editStart ; 
            private int editEnd ; 
            @Override 
            public void afterTextChanged(Editable s) { 
                // The selection is captured before the text changes so the cursor can be put back
                // after the text is rewritten.
                editStart = contentEdit .getSelectionStart(); 
                editEnd = contentEdit .getSelectionEnd(); 
                // The remaining count uses the new length; at 501 characters it briefly reads -1
                // until the rewrite below runs the watcher again.
                totalView.setText("你还可以输入" + ( maxLength -s.length() ) + "字"); 
                if(s.length() > maxLength){ 
                    // Removes the span from one before the selection start to the selection end;
                    // typing a single 501st character at the cursor drops that character and
                    // brings the length back to 500.
                    s.delete( editStart -1, editEnd); 
                    int tempSelection = editStart; 
                    // Setting the text fires this watcher again, which redraws the count from the
                    // trimmed length; that second pass does not trim because the length is no
                    // longer above maxLength.
                    contentEdit.setText(s); 
                    contentEdit.setSelection(tempSelection); 
                } 
            } 
            @Override 
            public void beforeTextChanged(CharSequence s, int start, int count, 
                    int after) { 
                totalView.setText("你还可以输入" + ( maxLength -s.length() ) + "字"); 
            } 
            @Override 
            public void onTextChanged(CharSequence s, int start, int before, 
                    int count) {} 
        });
		linearLayout.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                this.finish();
                break;

            case R.id.btn:
                submitReport();
                break;

            default:
                break;
        }
    }

    private void submitReport() {
        // validateContent runs first because it fills reportContent, which the request body below
        // reads.
        if (validateContent() && NetworkUtil.isNetworkAvailable(context)) {
            HttpClient httpClient = new HttpClient();
            RequestParams params = new RequestParams();
            // Emptiness is checked on the untrimmed text, while the value sent is trimmed.
            params.add("content", reportContent.trim());
            params.add("id", String.valueOf(id));
            httpClient.post(ServerConfig.buildUrl(ServerConfig.jobRegiInsertComplaintPath), params, new ReportResponseHandler());
        }
    }

	private boolean validateContent() {
		boolean isOK = false;

		// Rereads the field on every submit, replacing any value restored from saved state.
		reportContent = contentEdit.getText().toString();
		if (!TextUtils.isEmpty(reportContent)) {
			isOK = true;
		} else {
			Toast.makeText(context, "输入为空", Toast.LENGTH_SHORT).show();
		}

		return isOK;
	}

	private void goToLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		// Request code 1 ties the login result to the case 1 branch of onActivityResult.
		intent.putExtra("returnActivity", "Act_MyShortWork.class");
		startActivityForResult(intent, 1);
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
			// Only a "login" extra equal to "success" sends again; a cancelled login or a missing
			// intent leaves the screen open without sending.
			if ("success".equals(loginResult)) {
                submitReport();
			}
			break;

		default:
			break;
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("id", id);
        outState.putString("reportContent", contentEdit.getText().toString());
    }

    class ReportResponseHandler implements ResponseCallback {
		@Override
		public void onSuccess(int i, Header[] arg1, String result) {
			try {
				Gson gson = new Gson();
				ResponseResult responseResult = gson.fromJson(result,
						new TypeToken<ResponseResult<Object>>() {
						}.getType());
				// 200 confirms and closes, 302 to 304 open login, 305 and unknown codes show the
				// server's codeInfo and close, 440 reports an earlier complaint and closes, and
				// 301 closes without a message.
				switch (responseResult.getCode()) {
				// 表示请求成功
				case 200:
					Toast.makeText(context, "投诉成功", Toast.LENGTH_SHORT).show();
                    finish();
					break;
				case 302:
				case 303:
				case 304:
					goToLogin();
					break;
				case 305:
					Toast.makeText(context, responseResult.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 440:
					Toast.makeText(context, "您已经投诉过该职位", Toast.LENGTH_LONG).show();
					finish();
					break;
				case 301:
					finish();
					break;
				default:
					Toast.makeText(context, responseResult.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				}
			} catch (Exception e) {
				// A reply that fails to parse is only logged, so the screen stays open for another
				// try.
				e.printStackTrace();
			}
		}

		/**
		 * Any transport failure closes the screen without a message.
		 */
		@Override
		public void onFailure(int i, Header[] arg1, String arg2, Throwable arg3) {
			finish();
		}
	}
}
