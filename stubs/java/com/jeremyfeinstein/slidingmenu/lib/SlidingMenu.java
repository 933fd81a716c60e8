/*
 * All placement comes from percentOpen, from 0 to 1: applyPercentOpen shifts the content right by
 * that share of the width minus behindOffset and moves the menu in from the left, while drags,
 * animations, showMenu and showContent only change that number.
 */
package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Small working replacement for the SlidingMenu library's SlidingMenu: a menu view behind the
 * content view. Opening slides the content right, leaving behindOffset pixels of it showing;
 * the content can be dragged (from anywhere with touch mode 1, from the left edge with 0, not at
 * all with 2, never while sliding is off), and a tap on it while the menu shows closes the menu.
 * Canvas transformers, the parallax scale and the fade follow how far the menu is open.
 */

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Only a menu on the left exists here; the library's right and two-sided modes, its secondary menu
 * and its named touch-mode constants are absent, so callers pass the plain numbers 0, 1 and 2.
 */
public class SlidingMenu extends ViewGroup {

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private final int touchSlop;
    private boolean slidingEnabled = true;
    private int touchModeAbove = 0;
    private int behindOffset;
    private boolean fadeEnabled = true;
    private float fadeDegree = 0.33f;
    private float behindScrollScale = 0.33f;
    private CanvasTransformer behindTransformer;
    private CanvasTransformer aboveTransformer;
    private boolean menuShowing;
    private float percentOpen;
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private float downPercent;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind);
        addView(above);
        applyPercentOpen();
    }

    /** Puts the menu view behind the content. */
    public void setMenu(View menu) {
        behind.removeAllViews();
        behind.addView(menu, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the content view above the menu. */
    public void setContent(View content) {
        above.removeAllViews();
        above.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    /** 0: drag from the left edge; 1: drag from anywhere; 2: no drag. */
    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
        invalidate();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
        invalidate();
    }

    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
        applyPercentOpen();
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        behindTransformer = transformer;
        invalidate();
    }

    public void setAboveCanvasTransformer(CanvasTransformer transformer) {
        aboveTransformer = transformer;
        invalidate();
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu(boolean animate) {
        moveTo(true, animate);
    }

    public void showContent(boolean animate) {
        moveTo(false, animate);
    }

    private void moveTo(boolean open, boolean animate) {
        menuShowing = open;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        float target = open ? 1f : 0f;
        if (!animate) {
            percentOpen = target;
            applyPercentOpen();
            return;
        }
        animator = ValueAnimator.ofFloat(percentOpen, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percentOpen = (Float) animation.getAnimatedValue();
                applyPercentOpen();
            }
        });
        animator.start();
    }

    private int range() {
        return Math.max(getWidth() - behindOffset, 0);
    }

    private void applyPercentOpen() {
        above.setTranslationX(percentOpen * range());
        behind.setTranslationX(-(1 - percentOpen) * range() * behindScrollScale);
        behind.setVisibility(percentOpen > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        behind.measure(MeasureSpec.makeMeasureSpec(Math.max(width - behindOffset, 0), MeasureSpec.EXACTLY), heightSpec);
        above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        behind.layout(0, 0, behind.getMeasuredWidth(), behind.getMeasuredHeight());
        above.layout(0, 0, above.getMeasuredWidth(), above.getMeasuredHeight());
        applyPercentOpen();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        CanvasTransformer transformer = child == behind ? behindTransformer : aboveTransformer;
        canvas.save();
        if (transformer != null) {
            transformer.transformCanvas(canvas, percentOpen);
        }
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        if (child == behind && fadeEnabled && percentOpen > 0) {
            int alpha = (int) (fadeDegree * 255 * (1 - percentOpen));
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
        }
        return result;
    }

    private boolean canStartDrag(float x) {
        if (menuShowing) {
            return x >= above.getTranslationX();
        }
        return slidingEnabled && (touchModeAbove == 1 || (touchModeAbove == 0 && x <= 48 * getResources().getDisplayMetrics().density));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downPercent = percentOpen;
                dragging = false;
                // While the menu shows, touches on the content belong to this view.
                return menuShowing && canStartDrag(downX);
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && canStartDrag(downX) && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                }
                return dragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPercent = percentOpen;
                dragging = false;
                return canStartDrag(downX);
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging && range() > 0) {
                    percentOpen = Math.min(1f, Math.max(0f, downPercent + (event.getX() - downX) / range()));
                    applyPercentOpen();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging && menuShowing) {
                    showContent(true);
                } else {
                    moveTo(percentOpen > 0.5f, true);
                }
                dragging = false;
                return true;
        }
        return false;
    }
}
