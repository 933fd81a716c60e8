/*
 * Keeps at most one of ExpandTabView's toggle buttons checked and opens or closes the clicked
 * tab's popup.
 */
package com.pelvano.view;

import android.view.View;
import android.widget.ToggleButton;

/**
 * 点击某个标签：换成该标签（tag为序号）并展开或收起它的弹窗；展开时通知选中了哪个标签
 */
class TabButtonClickListener implements View.OnClickListener {

    final ExpandTabView tabView;

    TabButtonClickListener(ExpandTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        ToggleButton button = (ToggleButton) v;
        if (tabView.toggleButton != null && tabView.toggleButton != button) {
            tabView.toggleButton.setChecked(false);
        }
        tabView.toggleButton = button;
        // The tag must be an Integer. currentIndex is set before togglePopup, and the listener
        // fires only if the click left the button checked.
        tabView.currentIndex = (Integer) button.getTag();
        tabView.togglePopup();
        if (tabView.listener != null && button.isChecked()) {
            tabView.listener.onIndexSelected(tabView.currentIndex);
        }
    }
}
