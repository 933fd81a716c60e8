/*
 * Handles taps on a city list with no header row, so the tapped position indexes cities directly.
 * The City is saved as the preference, then Act_School starts with its id as "cityId".
 */
package com.pelvano.activity.school;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelvano.dto.City;

import java.util.List;

class CityListItemClickListener implements AdapterView.OnItemClickListener {
    final Act_SelectCity activity;

    final List cities;

    CityListItemClickListener(final Act_SelectCity activity, final List cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 here is the first city in the list.
        City city = (City) cities.get(position);
        activity.saveCityAsPreference(city);
        Intent hotIntent = new Intent(activity.activity, Act_School.class);
        hotIntent.putExtra("cityId", city.getId());
        activity.startActivity(hotIntent);
    }
}
