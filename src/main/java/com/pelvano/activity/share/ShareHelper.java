/*
 * Sets up the Umeng social SDK for sharing to QQ, QZone, WeChat and WeChat Moments, and fills in
 * what each platform shares. init must run first with a BaseActivity: it fixes the panel order,
 * registers the SSO handlers and keeps the activity. shareLink or shareWithScore then put one
 * content object per platform on the static socialService, with a target URL made from a ShareType
 * key plus an id. share or shareDirectly opens the panel.
 */
package com.pelvano.activity.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.util.ServerConfig;

/**
 * 分享相关代码帮助类
 */
public class ShareHelper {

    private static ShareHelper instance = null;

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public enum ShareType {
        /**
         * Each key is computed once, when the enum is first initialized, and keeps that value even
         * if the server configuration changes later.
         */
        ShareJob(ServerConfig.buildUrl(ServerConfig.jobSharePath)),
        ShareExpressJob(ServerConfig.buildUrl(ServerConfig.expressJobSharePath)),
        ShareLazyJob(ServerConfig.buildUrl(ServerConfig.microjobSharePrefix));

        private ShareType(String value) {
            this.key = value;
        }

        private String key;

        public String getKey() {
            return key;
        }
    }


    /**
     * Static, so the setup from init and the content set by the share methods are shared by every
     * caller, including shareDirectly.
     */
    public static final UMSocialService socialService = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    private BaseActivity activity;


    private ShareHelper() {
    }

    public void init(Activity activity) {

        // Turns off the SDK's own toasts and removes the TENCENT platform before fixing the panel
        // to the four platforms below, in that order.
        socialService.getConfig().closeToast();
        socialService.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
        SHARE_MEDIA[] array = new SHARE_MEDIA[]{SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
        socialService.getConfig().setPlatformOrder(array);

        addQqHandlers(activity);
        addWeChatHandlers(activity);
        // The cast comes after the handlers are registered. An activity that is not a BaseActivity
        // therefore throws ClassCastException after the SDK is already configured.
        this.activity = (BaseActivity) activity;
    }


    private void addQqHandlers(Activity activity) {

        UMQQSsoHandler mQQSsoHandler = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        mQQSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
    }

    private void addWeChatHandlers(Activity activity) {

        UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET");
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(activity, "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET");
        // Uses the same WeChat credentials as the first handler; setToCircle makes this second
        // handler post to WeChat Moments instead of a chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }


    public void share() {
        // Opens the panel over the activity kept by init, so init must have run first. The content
        // is whatever shareLink or shareWithScore set last.
        socialService.openShare(activity, false);
    }


    public void handleAuthResult(int requestCode, int resultCode, Intent data) {
        // Finds the SSO handler registered for this request code and passes the result to it. A
        // code with no registered handler is ignored.
        UMSsoHandler ssoHandler = socialService.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }



    public void shareLink(Context context, int id, String title, String content, ShareType linkKey) {
        final UMImage consultMedia = new UMImage(context, R.drawable.img_yimi_share);

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle(title);
        // The target URL is the type's key with id appended as decimal text; for example, id 42
        // gives getKey() + "42".
        weixinContent.setTargetUrl(linkKey.getKey() + id);
        weixinContent.setShareMedia(consultMedia);
        socialService.setShareMedia(weixinContent);

//        微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        // Moments uses title and content joined with nothing between them, as both title and text.
        // For example, "Cook" and " wanted" give "Cook wanted".
        StringBuffer sb = new StringBuffer(title);
        sb.append(content);
        circleMedia.setShareContent(sb.toString());
        circleMedia.setTitle(sb.toString());
        circleMedia.setShareImage(consultMedia);
        circleMedia.setTargetUrl(linkKey.getKey() + id);
        socialService.setShareMedia(circleMedia);

//        qq空间分享
        QZoneShareContent qzone = new QZoneShareContent();

        qzone.setShareContent(content);
        qzone.setTargetUrl(linkKey.getKey() + id);
        qzone.setTitle(title);
        qzone.setShareMedia(consultMedia);
        socialService.setShareMedia(qzone);

//        qq online share
        QQShareContent qqShareContent = new QQShareContent();

        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(linkKey.getKey() + id);
        qqShareContent.setTitle(title);
        qqShareContent.setShareMedia(consultMedia);
        socialService.setShareMedia(qqShareContent);
    }

    public void shareWithScore(Context context, int id, String title, double score, String content, ShareType linkKey) {
        // Prefixes the score by double-to-string conversion. For example, score 3.5 with content
        // "/day" gives "3.5/day", and score 100 gives "100.0/day".
        content = score + content;


        String shareContent = "" + title;
        final UMImage consultMedia = new UMImage(context, R.drawable.img_yimi_share);
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent
                .setShareContent(score != 0 ? content : "工资面议");
        weixinContent.setTitle(shareContent);
        weixinContent.setTargetUrl(linkKey.getKey() + id);
        weixinContent.setShareMedia(consultMedia);
        socialService.setShareMedia(weixinContent);

        //微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        StringBuffer sb = new StringBuffer(shareContent);
        sb.append(score != 0 ? content : "工资面议");
        circleMedia.setShareContent(sb.toString());
        circleMedia.setTitle(sb.toString());
        circleMedia.setShareImage(consultMedia);
        circleMedia.setTargetUrl(linkKey.getKey() + id);
        socialService.setShareMedia(circleMedia);

        //qq空间分享
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(score != 0 ? content : "工资面议");
        qzone.setTargetUrl(linkKey.getKey() + id);
        qzone.setTitle(shareContent);
        qzone.setShareMedia(consultMedia);
        socialService.setShareMedia(qzone);

        // qq online share
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(score != 0 ? content : "工资面议");
        qqShareContent.setTargetUrl(linkKey.getKey() + id);
        qqShareContent.setTitle(shareContent);
        qqShareContent.setShareMedia(consultMedia);
        socialService.setShareMedia(qqShareContent);
    }

    public static void shareDirectly(Activity context) {
        // Static variant that opens the panel over the given activity instead of the one kept by
        // init. The platform setup and content still come from socialService.
        socialService.openShare(context, false);
    }

}
