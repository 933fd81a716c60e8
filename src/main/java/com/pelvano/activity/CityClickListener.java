/*
 * Forwards any click to the held Act_City by calling finishWithCity with null, whichever view
 * fired.
 */
package com.pelvano.activity;

import android.view.View;

class CityClickListener implements View.OnClickListener {
	
	final Act_City city;

	CityClickListener(Act_City city) {
        this.city = city;
    }
	
	@Override
	public void onClick(View v) {
		city.finishWithCity(null);
	}

}
