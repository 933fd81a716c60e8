/*
 * Click handler that closes the ExpandTabView's open popup when its surrounding container is
 * tapped.
 */
package com.pelvano.view;

import android.view.View;

/**
 * 点击弹出内容以外的空白处时收起弹窗
 */
class TabContainerClickListener implements View.OnClickListener {

    final ExpandTabView tabView;

    TabContainerClickListener(ExpandTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        tabView.dismissPopup();
    }
}
