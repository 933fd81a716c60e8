/*
 * Base screen on top of SlidingFragmentActivity. onCreate registers the screen with MyApplication,
 * marks app status, notifies the push helper, and fills the activity, httpClient and activityName
 * fields. Subclasses must call super.onCreate before using those fields. onResume/onPause report
 * page start and end to analytics under activityName, and onDestroy unregisters the screen. It
 * also offers helpers for ListView height, dialog window sizing and Fresco image loading.
 */
package com.pelvano.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.util.AppState;
import com.pelvano.util.DensityUtil;
import com.pelvano.util.Logger;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ProgressDialogHelper;
import com.pelvano.util.PushHelper;
import com.pelvano.util.ScreenUtil;
import com.pelvano.util.StringUtils;
import com.pelvano.util.ServerConfig;

/**
 * 基类
 */
public class BaseActivity extends SlidingFragmentActivity {

    /**
     * Not created here; subclasses assign it themselves, as Act_UserInfo does, before using it.
     */
    protected ProgressDialogHelper loadingDialog;
    protected HttpClient httpClient;  //网络
    /**
     * Null until onCreate sets it to this.
     */
    public BaseActivity activity;
    protected TitleBar titleBar; // 顶部标题框
    protected String activityName;  //当前界面名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        AppState.setStatus(AppState.Status.TRUE);
        PushHelper.notifyAppStart(getApplicationContext());
        activity = this;
        httpClient = new HttpClient();
        // Simple class name, e.g. "Act_UserInfo", used as the analytics page name.
        activityName = getClass().getSimpleName();
        Logger.log("BaseActivity","运行的activity:"+activityName);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause must pair with the same name.
        MobclickAgent.onPageStart(activityName); // 友盟页面统计
        MobclickAgent.onResume(activity); // 友盟 activity统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(activityName);  // 友盟页面统计
        MobclickAgent.onPause(activity);  // 友盟 activity统计
    }
    /**
     * Empty hook; subclasses override it to drop references, as GuideActivity does from onDestroy.
     */
    public void onRelease() {
    }


    protected void postLayout(final View v,View lastV){

        // The Handler binds to the calling thread's looper, so the scroll runs as a later message
        // rather than immediately.
        new Handler().post(new ScrollToTopRunnable(this, v));

    }

    /**
     * 测量listview总高度
     *
     * @return ListView的高度
     */

    public int measureListHeight(ListView listView) {

        // The adapter must be a BaseAdapter or null; a null adapter yields 0 and leaves the list
        // untouched.
        BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();  //得到listView的适配器
        if (listAdapter == null) {
            // pre-condition
            return 0;
        }

        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Each row is inflated fresh and measured with spec 0 (UNSPECIFIED) for both
            // dimensions. ViewGroup rows first get MATCH_PARENT/WRAP_CONTENT params so measure has
            // params to read.
            if (listItem instanceof ViewGroup) {// listAdapter.getView(i, null, listView)得到每个listView的子view

                listItem.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(0, 0);// 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows only. For example, 3 rows of 100px with 2px dividers give 300
        // + 2*2 = 304. With 0 rows, max keeps the divider term at 0.
        int height = totalHeight
                + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        params.height = height;
        // Fixes the list at full content height so all rows show; the same value is returned.
        listView.setLayoutParams(params);

        return params.height;
    }


    /**
     * 设置为充满屏幕,绝对留白
     */
    public void setDialogWidthFull(android.view.Window window) {
        int screenWidth = ScreenUtil.getScreenWidth();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Leaves 20dp on each side. For example, if dpToPx(20) returns 60, a 1080px screen gives
        // 1080 - 120 = 960.
        lp.width = screenWidth - DensityUtil.dpToPx(20) * 2;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * 设置为充满屏幕,绝对留白
     */
    public void setDialogWidthMargin(android.view.Window window) {
        int screenWidth = ScreenUtil.getScreenWidth();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = screenWidth - DensityUtil.dpToPx(8) * 2;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * 宽度设置为屏幕宽度的80%
     */
    public void setDialogWidthRatio(android.view.Window window) {

        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer division happens first: 1080/10*8 = 864, and 1085 also gives 108*8 = 864.
        lp.width = (ScreenUtil.getScreenWidth() / 10) * 8;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }


    /**
     * 设置为充满屏幕,绝对留白
     */
    public void setDialogFullScreen(android.view.Window window) {

        int screenWidth = ScreenUtil.getScreenWidth();
        int screenHight = ScreenUtil.getScreenHeight();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = screenWidth - DensityUtil.dpToPx(8) * 2;
        lp.height = screenHight - DensityUtil.dpToPx(8) * 2;
        lp.gravity = Gravity.CENTER;
        // Makes the whole dialog window slightly translucent.
        lp.alpha = 0.95f;
        window.setAttributes(lp);
    }

    /**
     * 加载支持渐进显示的网络图片
     *
     * @param directImage 是否直接显示
     */
    public void loadImage(String url, SimpleDraweeView draweeView, boolean directImage) {

        // Empty URLs return at once, leaving whatever the view already shows.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Paths starting with "/" are made absolute on the CDN, e.g. "/a/b.jpg" becomes cdnUrl +
        // "/a/b.jpg".
        if (url.startsWith("/")) {
            url = normalizeUrl(url);
            if (!url.startsWith("http://")) {
                url = ServerConfig.cdnUrl + url;
            }
        }
        if (url.startsWith("http") || url.startsWith("file") || url.startsWith("res") || url.startsWith("asset")) {
            // With directImage the URI is set straight away. Otherwise a controller is built whose
            // listener starts the animation when the final image is animatable, such as a GIF.
            if (directImage) {
                if (url.startsWith("http")) {
                    draweeView.setImageURI(Uri.parse(url));
                } else {
                    draweeView.setImageURI(Uri.parse(url));
                }
            } else {
                ControllerListener controllerListener = new BaseControllerListener() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                    }

                    @Override
                    public void onFinalImageSet(String id,
                                                Object imageInfo,
                                                Animatable anim) {
                        if (anim != null) {
                            // app-specific logic to enable animation starting
                            anim.start();
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, Object imageInfo) {
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                    }
                };
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controllerListener)
                        .setUri(Uri.parse(url))
                        .build();
                draweeView.setController(controller);
            }

        } else {
            // Any other scheme shows a fixed bundled resource instead.
            draweeView.setImageURI(Uri.parse("res:///2130837808"));
        }
    }


    public String normalizeUrl(String url) {
        // Returns "" for null or empty input, and otherwise the URL as given.
        if (StringUtils.isEmpty(url)) {
            url = "";
        } else {
            String specialStr = "";
            int len = url.length();
            if (len > 4) {
                specialStr = url.substring(len - 4, len);
                if (specialStr.equals(".jpg") || specialStr.equals(".jpeg")) {

                } else if (specialStr.equals(".gif")) {

                } else if (specialStr.equals(".png")) {

                } else {

                }
            }

        }
        return url;
    }

    /**
     * 退出生命周期
     */
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps MyApplication's list free of destroyed
        // screens.
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
