package com.jeremyfeinstein.slidingmenu.lib.app;

/**
 * Small working replacement for the SlidingMenu library's SlidingFragmentActivity: a support-v4
 * FragmentActivity whose content can sit above a sliding menu. Until setBehindContentView is
 * called it is a plain FragmentActivity. The first call puts a SlidingMenu in the window, with
 * the content view above the menu view (so fragments can be put in either); a later
 * setContentView goes above the menu. Back closes a showing menu.
 */

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu slidingMenu;
    private FrameLayout aboveFrame;

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
        }
        return slidingMenu;
    }

    public void setBehindContentView(int layoutResId) {
        setBehindContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    public void setBehindContentView(View view) {
        getSlidingMenu().setMenu(view);
        if (aboveFrame != null) {
            return;
        }
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        aboveFrame = new FrameLayout(this);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            aboveFrame.addView(child);
        }
        slidingMenu.setContent(aboveFrame);
        content.addView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(int layoutResId) {
        if (aboveFrame == null) {
            super.setContentView(layoutResId);
            return;
        }
        aboveFrame.removeAllViews();
        getLayoutInflater().inflate(layoutResId, aboveFrame);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (aboveFrame == null) {
            super.setContentView(view, params);
            return;
        }
        aboveFrame.removeAllViews();
        aboveFrame.addView(view, params);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu != null && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent(true);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
