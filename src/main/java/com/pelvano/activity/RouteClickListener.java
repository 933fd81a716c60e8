/*
 * Opens the map route screen for a job's address and coordinates when the view is clicked.
 */
package com.pelvano.activity;

import android.view.View;

import com.pelvano.dto.ExpressJobDetail;
import com.pelvano.dto.MapEntity;

class RouteClickListener implements View.OnClickListener {
    	
    	final Act_ExpressJobDetail detail2;
    	final ExpressJobDetail detail;
    	
    	RouteClickListener(Act_ExpressJobDetail detail2,
				ExpressJobDetail detail) {
    		this.detail2 = detail2;
    		this.detail = detail;
		}
		
		@Override
		public void onClick(View v) {
			// The job's address, latitude and longitude come from the detail; the other arguments
			// are fixed values.
			MapEntity entity = new MapEntity(
					1, "", detail.getAddress(), 0d, 0d, 
					detail.getLat(), detail.getLon());
			MapRouteActivity.start(detail2.activity, entity);
		}
	}
