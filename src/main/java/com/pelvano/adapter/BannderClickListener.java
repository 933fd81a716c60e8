/*
 * Click handler for one banner page. It holds the adapter and the page position, and on click it
 * takes the banner at that position and passes its parsed jump address, together with the banner,
 * to the adapter's listener.
 */
package com.pelvano.adapter;

import android.view.View;

import com.pelvano.dto.BannerResult;
import com.pelvano.protocol.ProtocolRouter;

/**
 * BannderAdapter的页面点击：点击时按位置取Banner，解析它的跳转地址交给监听器
 */
class BannderClickListener implements View.OnClickListener {
    final BannderAdapter adapter;
    final int position;

    BannderClickListener(BannderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 没有监听器时忽略点击
        if (adapter.listener != null) {
            // The adapter's current banner list is read at click time, so the position must still
            // be valid in it.
            BannerResult banner = adapter.banners.get(position);
            adapter.listener.onBannerClick(ProtocolRouter.parse(banner.getPhotoInfoUrl()), banner);
        }
    }
}
