/*
 * Handles banner clicks in the express header: a click records an analytics event, logs it and
 * routes the item's protocol entity from the header's activity, while the update-check and
 * download-start callbacks do nothing.
 */
package com.pelvano.view;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.protocol.ProtocolRouter;
import com.pelvano.protocol.YimiProtocolEntity;
import com.pelvano.util.Logger;

class ExpressBannerItemListener implements BannerLayout.OnBannerItemListener {

    final ExpressHeaderLayout header;

    ExpressBannerItemListener(ExpressHeaderLayout header) {
        this.header = header;
    }

    @Override
    public void onItemClick(YimiProtocolEntity secondaryInfo) {
        //友盟统计
        MobclickAgent.onEvent(header.getCurrentActivity().getApplicationContext(), "express_banner_item_click");
        Logger.e("mobClickAgent", "express_banner_item_click");

        ProtocolRouter.route(header.activity, secondaryInfo);
    }

    @Override
    public void onCheckUpdate() {
    }

    @Override
    public void onDownloadStart() {
    }
}
