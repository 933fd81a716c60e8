/*
 * Listens for taps on the server list, writes the chosen server into the owning screen's fields
 * and refreshes the highlighted row.
 */
package com.pelvano.activity.debug;

import android.view.View;
import android.widget.AdapterView;

import com.pelvano.util.ServerConfig;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final Act_Debug_Select outer;

    ItemClickListener(Act_Debug_Select outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the same list the adapter was built from, so position matches the tapped row.
        outer.selectedServer = ServerConfig.servers.get(position);

        outer.addressInput.setText(outer.selectedServer.getBaseUrl());
        outer.adapter.setSelectedPosition(position);
        outer.adapter.notifyDataSetChanged();
    }
}
