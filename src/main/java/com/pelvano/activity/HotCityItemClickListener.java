/*
 * Ends the city picker with the city that was tapped in a supplied list.
 */
package com.pelvano.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelvano.dto.City;

import java.util.List;

// 城市列表点击
class HotCityItemClickListener implements AdapterView.OnItemClickListener {
    	
		final Act_City city;
		final List cities;
		
		HotCityItemClickListener(final Act_City city, final List cities) {
			this.city = city;
			this.cities = cities;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes the list passed in at construction, so that list must back the
			// adapter view in the same order.
			City city = (City) cities.get(position);
			this.city.finishWithCity(city);
		}
	}
