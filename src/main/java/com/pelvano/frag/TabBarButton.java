/*
 * Radio button for the bottom bar whose button image is a state list built from two
 * TabIconDrawable instances, one for the checked look and one for the unchecked look. Both
 * drawables share this button's BadgeCounter and TabNotice. Updating either object through
 * getStateController or getTabShowNew therefore changes both looks and invalidates the button.
 * onTouchEvent drops a press that comes within 300 ms of the previous press on any tab.
 */
package com.pelvano.frag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.pelvano.activity.R;

/**
 * 底部导航栏按钮
 */
public class TabBarButton extends RadioButton {

    Context context;
    /**
     * Created with the button so badge state can be set before setIcons. It is an inner class, so
     * its setters invalidate this button.
     */
    private BadgeCounter counter = new BadgeCounter();
    private TabNotice tabNotice = new TabNotice();
    private TabIconDrawable noticeDrawableOn;
    private TabIconDrawable noticeDrawableOff;

    public TabBarButton(Context context) {
        super(context);
        this.context = context;
    }

    public TabBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Single-icon form: both drawables decode the same resource, so the checked and unchecked
     * looks are identical.
     */
    public void setIcons(String text, int icon) {
        TabIconDrawable iconDrawableOn = new TabIconDrawable(context, icon, text);
        TabIconDrawable icomDrawableOff = new TabIconDrawable(context, icon, text);
        iconDrawableOn.setBadgeCounter(counter);
        icomDrawableOff.setBadgeCounter(counter);
        iconDrawableOn.setNotice(tabNotice);
        icomDrawableOff.setNotice(tabNotice);
        setStateDrawable(iconDrawableOn, icomDrawableOff);
        noticeDrawableOn = iconDrawableOn;
        noticeDrawableOff = icomDrawableOff;
    }

    public void setIcons(String text, int iconOn, int iconOff) {
        TabIconDrawable iconDrawableOff = new TabIconDrawable(context, iconOff, text);
        TabIconDrawable iconDrawableOn = new TabIconDrawable(context, iconOn, text);
        iconDrawableOff.setBadgeCounter(counter);
        iconDrawableOn.setBadgeCounter(counter);
        iconDrawableOff.setNotice(tabNotice);
        iconDrawableOn.setNotice(tabNotice);
        // The pair is kept so a later setTabShowNew can swap the notice in both drawables.
        setStateDrawable(iconDrawableOn, iconDrawableOff);
        noticeDrawableOn = iconDrawableOn;
        noticeDrawableOff = iconDrawableOff;
    }

    private void setStateDrawable(Drawable drawableOn, Drawable drawableOff) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable highlightDrawable = getResources().getDrawable(R.drawable.bottom_bar_highlight);
        // StateListDrawable uses the first entry whose states all match, so the order matters. For
        // example, an unchecked button in an unfocused window shows drawableOff even while
        // pressed. In a focused window, a press shows drawableOn whether the button is checked or
        // not.
        stateListDrawable
                .addState(new int[]{-android.R.attr.state_checked, -android.R.attr.state_window_focused},
                        drawableOff);
        stateListDrawable.addState(
                new int[]{android.R.attr.state_checked, android.R.attr.state_pressed}, drawableOn);
        stateListDrawable.addState(
                new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed}, drawableOn);
        stateListDrawable.addState(
                new int[]{android.R.attr.state_checked, android.R.attr.state_focused}, drawableOn);
        stateListDrawable.addState(
                new int[]{-android.R.attr.state_checked, android.R.attr.state_focused},
                drawableOff);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, drawableOn);
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, drawableOff);
        stateListDrawable.addState(new int[]{}, highlightDrawable);
        setButtonDrawable(stateListDrawable);
    }

    public void setTabShowNew(TabNotice showNew) {
        // A new notice object reaches only drawables that already exist. If setIcons has not run
        // yet, the next setIcons picks the notice up from this field.
        tabNotice = showNew;
        if (noticeDrawableOn != null) {
            noticeDrawableOn.setNotice(showNew);
            noticeDrawableOff.setNotice(showNew);
        }
        invalidate();
    }

    public BadgeCounter getStateController() {
        return counter;
    }

    public TabNotice getTabShowNew() {
        return tabNotice;
    }

    /**
     * Static, so every TabBarButton shares one timestamp: a quick press on any tab is measured
     * against the last press on any tab.
     */
    private static long lastClickTime;

    /**
     * 防暴力点击<br>
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long time = System.currentTimeMillis();
                // The time is updated even for a rejected press, so steady fast tapping keeps
                // being dropped. Presses at 1000, 1200 and 1450 ms give accept, reject, reject,
                // and a press at 1800 is accepted. Returning false for ACTION_DOWN means the rest
                // of that gesture is not delivered to this view.
                if (time - lastClickTime < 300) {
                    lastClickTime = time;
                    result = false;
                } else {
                    lastClickTime = time;
                    result = super.onTouchEvent(event);
                }
                break;
            default:
                result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * Tab角标计数
     */
    public class BadgeCounter {
        private static final int MAX_COUNT = 100;
        private static final String OVERFLOW_TEXT = "99+";
        private Integer count;

        public String getDisplayText() {
            // null means no badge is drawn. A count of 100 or more shows OVERFLOW_TEXT, so 99
            // shows 99 and 100 shows 99+.
            return count == null ? null : (count.intValue() >= MAX_COUNT ? OVERFLOW_TEXT : count.toString());
        }

        public void setCount(Integer newCount) {
            count = newCount;
            invalidate();
        }

        public void increment() {
            // Starts from 1 when no count has been set. Each change goes through setCount so the
            // button redraws.
            setCount((count == null ? 1 : count + 1));
        }
    }

    public class TabNotice {
        /**
         * Nullable flags; the drawable treats null the same as false.
         */
        private Boolean newFlag;
        private Boolean redPointFlag;

        public Boolean getNewFlag() {
            return newFlag;
        }

        public Boolean getRedPointFlag() {
            return redPointFlag;
        }

        public void setNewFlag(Boolean showNew) {
            newFlag = showNew;
            invalidate();
        }

        public void setRedPointFlag(Boolean redPoint) {
            redPointFlag = redPoint;
            invalidate();
        }
    }
}
