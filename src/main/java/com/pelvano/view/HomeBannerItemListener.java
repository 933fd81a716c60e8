/*
 * Handles home-header banner events: a click logs an analytics event and routes the item's
 * protocol entity, an update check asks the server for the latest version only when a network is
 * available, and a download start sets a global flag.
 */
package com.pelvano.view;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.protocol.ProtocolRouter;
import com.pelvano.protocol.YimiProtocolEntity;
import com.pelvano.session.AppUpdater;
import com.pelvano.util.AppState;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.Logger;
import com.pelvano.util.ServerConfig;

/**
 * 首页Header中Banner的事件监听器
 */
class HomeBannerItemListener implements BannerLayout.OnBannerItemListener {

    final HomeHeaderLayout header;

    HomeBannerItemListener(HomeHeaderLayout header) {
        this.header = header;
    }

    @Override
    public void onItemClick(YimiProtocolEntity secondaryInfo) {
        MobclickAgent.onEvent(header.getCurrentActivity().getApplicationContext(), "home_banner_item_click");
        Logger.e("mobClickAgent", "home_banner_item_click");

        ProtocolRouter.route(header.getCurrentActivity(), secondaryInfo);
    }

    @Override
    public void onCheckUpdate() {
        AppUpdater appUpdate = new AppUpdater(header.getCurrentActivity());
        // The updater is built before the network check, but no request is made while offline.
        if (NetworkUtil.isNetworkAvailable(header.getContext())) {
            appUpdate.fetchVersion(ServerConfig.buildUrl(ServerConfig.apkLatestVersionPath), false);
        }
    }

    @Override
    public void onDownloadStart() {
        // A process-wide flag in AppState, not state of this banner.
        AppState.backgroundDownloading = true;
    }

}
