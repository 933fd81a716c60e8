/*
 * When a school row is tapped, closes the activities pushed onto MyApplication's stack and stores
 * the chosen school's id, name and city id in AppPrefs.
 */
package com.pelvano.activity.school;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelvano.activity.MyApplication;
import com.pelvano.dto.School;
import com.pelvano.util.AppPrefs;

class SchoolItemClickListener implements OnItemClickListener {

	final Act_School school;

	SchoolItemClickListener(Act_School school) {
		this.school = school;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyApplication.getInstance().finishStackActivities();
		// position indexes Act_School.schools directly with no header offset, so that list must
		// match the adapter rows; choosing 其他 stores school id 0.
		int cityId=school.schools.get(position).getCityId();
		int schoolId=school.schools.get(position).getId();
		String schoolName=school.schools.get(position).getName();
		Log.e("schoolId", schoolId+"");
		Log.e("cityId", cityId+"");
		AppPrefs.setSchoolId(schoolId);
		AppPrefs.setSchoolName(schoolName);
		AppPrefs.setSchoolCityId(cityId);
	}
}
