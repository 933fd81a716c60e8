package com.umeng.socialize.weixin.view;

/**
 * Stand-in for Umeng social's WXCallbackActivity: the activity WeChat calls back after a share.
 * There is no WeChat here, so it has nothing to pass on and closes at once.
 */

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
