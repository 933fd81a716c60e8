/*
 * Returns the tapped address to the calling screen. The MapEntity at the same position goes into a
 * result bundle under "mapEntity", and the result is set to OK. The search screen then finishes.
 */
package com.pelvano.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelvano.dto.MapEntity;

import java.util.List;

// 地址item监听事件
class SearchAddressItemClickListener implements AdapterView.OnItemClickListener {
    	
		final SearchAddress activity;
		final List addresses;
		
		SearchAddressItemClickListener(SearchAddress activity, final List addresses) {
			this.activity = activity;
			this.addresses = addresses;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int location, long id) {
			String info = (String) addresses.get(location);

			Intent data = new Intent();
			Bundle bundle = new Bundle();
			// Both addresses and activity.mapEntities are indexed by location, so they must keep
			// the same length and order.
			bundle.putSerializable("mapEntity", (MapEntity)activity.mapEntities.get(location));
			data.putExtras(bundle);

			// The result must be set before finish() for the caller to receive the data.
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
