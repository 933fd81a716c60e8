/*
 * Route-mode switch for a fixed start node and end node. Picking walk, bus or car starts the
 * matching Baidu route search and marks that radio button as checked. The transit search also
 * needs a city, which comes from the saved city preference.
 */
package com.pelvano.activity;

import android.widget.RadioGroup;

import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.pelvano.util.AppPrefs;

class MapRouteModeListener implements RadioGroup.OnCheckedChangeListener {

    final MapRouteActivity activity;
    final PlanNode from;
    final PlanNode to;


    MapRouteModeListener(MapRouteActivity activity, PlanNode from, PlanNode to) {
        this.activity = activity;
        this.from = from;
        this.to = to;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_foot:
                activity.routeSearch.walkingSearch(new WalkingRoutePlanOption().from(from).to(to));
                activity.footRadio.setChecked(true);
                break;
            case R.id.rb_bus:
                // With no saved city the name becomes an empty string rather than null, so the
                // option builder still receives a string.
                activity.routeSearch.transitSearch(new TransitRoutePlanOption().from(from).city(AppPrefs.getCity() == null ? "" : AppPrefs.getCity().getName()).to(to));
                activity.busRadio.setChecked(true);
                break;
            case R.id.rb_car:
                activity.routeSearch.drivingSearch(new DrivingRoutePlanOption().from(from).to(to));
                activity.carRadio.setChecked(true);
                break;
            // Any other id starts no search.
            default:
                break;
        }

    }
}
