/*
 * Handles taps on a city tag, which must be a TextView whose tag holds a City. That city is saved
 * as the preference, then Act_School starts with its id as "cityId".
 */
package com.pelvano.activity.school;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvano.dto.City;

class CityTagClickListener implements View.OnClickListener {
    final Act_SelectCity activity;

    CityTagClickListener(final Act_SelectCity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String content = ((TextView) view).getText().toString();
        // The location label is not a selectable city
        if (content == null || "".equals(content) || content.indexOf("定位") >= 0) {
            return;
        }
        City city = (City) ((TextView) view).getTag();
        activity.saveCityAsPreference(city);
        Intent hotIntent = new Intent(activity.activity, Act_School.class);
        hotIntent.putExtra("cityId", city.getId());
        activity.startActivity(hotIntent);
    }
}
