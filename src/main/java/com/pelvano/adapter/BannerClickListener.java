/*
 * Handles a tap on one banner page. It looks up the banner at its fixed position in the adapter's
 * list and parses the banner's link into a protocol entity. It then copies the banner title onto
 * that entity and hands it to the adapter's click callback.
 */
package com.pelvano.adapter;

import android.view.View;

import com.pelvano.protocol.ProtocolRouter;
import com.pelvano.protocol.YimiProtocolEntity;
import com.pelvano.util.StringUtils;
import com.pelvano.util.Logger;

class BannerClickListener implements View.OnClickListener {
    final ItemBannerAdapter adapter;
    final int position;

    BannerClickListener(ItemBannerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String clickUrl = adapter.banners.get(position).getPhotoInfoUrl();
        String title = adapter.banners.get(position).getTitle();

        // Without a registered callback the tap does nothing, and the link is not even parsed.
        if (adapter.listener != null) {
            Logger.log("clickUrl", clickUrl);
            YimiProtocolEntity protocolEntity = ProtocolRouter.parse(clickUrl);
            protocolEntity.setTitle(title);
            adapter.listener.onBannerClick(protocolEntity);
        }
    }
}
