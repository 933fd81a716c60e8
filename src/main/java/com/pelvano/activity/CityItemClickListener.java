/*
 * Click handler for a city list that maps the tapped row to an entry of the cities list and hands
 * that City back to the Act_City activity through finishWithCity.
 */
package com.pelvano.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelvano.dto.City;

import java.util.List;

class CityItemClickListener implements AdapterView.OnItemClickListener {

    final Act_City activity;
    final List cities;


    CityItemClickListener(Act_City activity, List cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a header row, so positions are offset by one
        City city = (City) cities.get(position - 1);
        activity.finishWithCity(city);
    }
}
