/*
 * Shows students as toggle buttons labelled with their names and gathers the ones the user checks.
 * Each row's toggle carries the student id as its tag and gets a StudentCheckedListener. That
 * listener adds or removes the matching student in selectedStudents and swaps the background. The
 * adapter and listener share the students list, selectedStudents and activity through
 * package-private fields.
 */
package com.pelvano.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ToggleButton;

import com.pelvano.activity.R;
import com.pelvano.dto.ExpressStudent;

import java.util.ArrayList;
import java.util.List;

public class ExpressStudentAdapter extends BaseAdapter {
	List<ExpressStudent> students;
	Activity activity;
	List<ExpressStudent> selectedStudents;

	public ExpressStudentAdapter(Activity activity, List<ExpressStudent> students) {
		this.students = students;
		this.activity = activity;
		this.selectedStudents = new ArrayList<ExpressStudent>();
	}

	public int getCount() {
		return students == null ? 0 : students.size();
	}

	public Object getItem(int position) {
		return students.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		StudentViewHolder holder;
		if (convertView == null) {
			holder = new StudentViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_name, null);
			holder.checkBox = (ToggleButton) convertView.findViewById(R.id.name_cb);
			convertView.setTag(holder);
		} else {
			holder = (StudentViewHolder) convertView.getTag();
		}
		ExpressStudent student = students.get(position);
		String name = student.getName();
		// Names longer than four characters are cut to their first four; for example, a
		// six-character name keeps characters 0 to 3.
		if (name.length() > 4) {
			name = name.substring(0, 4);
		}

		// Students already marked as called appear checked and cannot be clicked. All others are
		// reset to unchecked and clickable, which matters for recycled buttons.
		if (student.getIsCalled() == 1) {
			holder.checkBox.setChecked(true);
			holder.checkBox.setClickable(false);
			holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_name_focus_bg));
		} else {
			holder.checkBox.setChecked(false);
			holder.checkBox.setClickable(true);
			holder.checkBox.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_name_normal_bg));
		}

		holder.checkBox.setText(name);
		// The listener reads this id back to find the student, so it must be set before the user
		// can toggle.
		holder.checkBox.setTag(student.getId());
		holder.checkBox.setTextOn(name);
		holder.checkBox.setTextOff(name);
		holder.checkBox.setOnCheckedChangeListener(new StudentCheckedListener(this, holder));
		return convertView;
	}

	/**
	 * Returns the live list rather than a copy; it holds students in the order they were checked.
	 */
	public List<ExpressStudent> getSelectedStudents() {
		return selectedStudents;
	}

	static class StudentViewHolder {
		ToggleButton checkBox;

		private StudentViewHolder() {
		}
	}

}
