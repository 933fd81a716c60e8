/*
 * Handles taps on a city list that has a header row. The tapped City is saved as the preference
 * through Act_SelectCity, then Act_School is started with that city's id in the "cityId" extra.
 */
package com.pelvano.activity.school;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelvano.dto.City;

import java.util.List;

class CityListHeaderClickListener implements AdapterView.OnItemClickListener {
    final Act_SelectCity activity;

    final List cities;

    CityListHeaderClickListener(final Act_SelectCity activity, final List cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a header row, so positions are shifted by one
        City city = (City) cities.get(position - 1);
        activity.saveCityAsPreference(city);
        Intent hotIntent = new Intent(activity.activity, Act_School.class);
        hotIntent.putExtra("cityId", city.getId());
        activity.startActivity(hotIntent);
    }
}
