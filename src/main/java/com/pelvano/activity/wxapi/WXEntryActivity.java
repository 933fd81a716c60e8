/*
 * Empty subclass: every behavior is inherited from the Umeng WXCallbackActivity base class.
 */
package com.pelvano.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
