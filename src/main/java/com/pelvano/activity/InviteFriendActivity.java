/*
 * Lets the user invite friends through four social targets. Each tap builds content for the chosen
 * platform from a shared image plus a title and body read from ShareTitleDb, sets it on the shared
 * ShareHelper.socialService, and posts it with a listener specific to that platform. ShareHelper
 * must be initialised in onCreate before any tap uses the service.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.activity.share.ShareHelper;
import com.pelvano.database.ShareTitleDb;

/**
 *邀请好友
 *
 */
public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Each layout is one share target, told apart in onClick by its view id.
	 */
	private RelativeLayout qqLayout, weixinLayout, weixinCircleLayout, weiboLayout;
	
	public static void start(final BaseActivity activity){
		activity.startActivity(new Intent(activity, InviteFriendActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friend);
		titleBar = new TitleBar(activity);
		titleBar.showTitle().setLeftVisible(true).setTitle("邀请好友");
		
		qqLayout = (RelativeLayout)findViewById(R.id.rl_qq);
        weixinLayout = (RelativeLayout)findViewById(R.id.rl_weixin);
        weixinCircleLayout = (RelativeLayout)findViewById(R.id.weixin_circle);
        weiboLayout = (RelativeLayout)findViewById(R.id.rl_weibo);
        
        qqLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        weixinCircleLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        
        // Must run before onClick, because every branch goes through ShareHelper.socialService.
        ShareHelper.getInstance().init(this);
	}

	@Override
	public void onClick(View v) {
		// The image, title and body are built on every click, including clicks that match no case.
		// The title and body are read from ShareTitleDb with keys 98 and 99.
		UMImage image = new UMImage(activity, R.drawable.img_yimi_share);
	    String shareTitle = ShareTitleDb.getShareTitleName(98);
	    String shareContent = ShareTitleDb.getShareTitleName(99);
	    
		switch (v.getId()) {
		case R.id.rl_qq:
			QQShareContent qqShareContent = new QQShareContent();
	        qqShareContent.setShareContent(shareContent);
            qqShareContent.setTargetUrl("http://www.jobshare.example/v1/api/apk/download?sc=0");
            qqShareContent.setTitle(shareTitle);
            qqShareContent.setShareMedia(image);
            // The content must be set on the shared service before postShare, because the service
            // posts whatever content was set last.
            ShareHelper.socialService.setShareMedia(qqShareContent);
            ShareHelper.socialService.postShare(activity, SHARE_MEDIA.QQ, new InviteFriendShareListener(this));
			break;
			
		case R.id.rl_weixin:
			WeiXinShareContent weixinShareContent = new WeiXinShareContent();
            weixinShareContent.setShareContent(shareContent);
            weixinShareContent.setTargetUrl("http://www.jobshare.example/v1/api/apk/download?sc=0");
            weixinShareContent.setTitle(shareTitle);
            weixinShareContent.setShareMedia(image);
            ShareHelper.socialService.setShareMedia(weixinShareContent);
            ShareHelper.socialService.postShare(activity, SHARE_MEDIA.WEIXIN, new InviteFriendShareListenerSecond(this));
			break;
			
		case R.id.weixin_circle:
			//朋友圈分享
            CircleShareContent circleShareContent = new CircleShareContent();
            // The circle branch puts title plus body into both the content and the title fields.
            circleShareContent.setShareContent(shareTitle+shareContent);
            circleShareContent.setTargetUrl("http://www.jobshare.example/v1/api/apk/download?sc=0");
            circleShareContent.setTitle(shareTitle+shareContent);
            circleShareContent.setShareMedia(image);
            ShareHelper.socialService.setShareMedia(circleShareContent);
            ShareHelper.socialService.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, new InviteFriendShareListenerThird(this));
			break;
			
		case R.id.rl_weibo:
			 SinaShareContent sinaShareContent = new SinaShareContent();
            // The Weibo branch also appends the download link to the text body, as well as setting
            // it as the target URL.
            sinaShareContent.setShareContent(shareTitle+shareContent+"http://www.jobshare.example/v1/api/apk/download?sc=0");
            sinaShareContent.setTargetUrl("http://www.jobshare.example/v1/api/apk/download?sc=0");
            sinaShareContent.setTitle(shareTitle);
            sinaShareContent.setShareMedia(image);
            ShareHelper.socialService.setShareMedia(sinaShareContent);
            ShareHelper.socialService.postShare(activity, SHARE_MEDIA.SINA, new InviteFriendShareListenerFourth(this));
			break;
		default:
			break;
		}
		
	}
	
}
