/*
 * Keeps an ExpressStudentAdapter's selection in step with one toggle button. It finds the student
 * whose id matches the button's tag and adds it to or removes it from the adapter's
 * selectedStudents. It then switches the holder's background between the focused and normal
 * drawables.
 */
package com.pelvano.adapter;

import android.widget.CompoundButton;

import com.pelvano.activity.R;
import com.pelvano.dto.ExpressStudent;

 class StudentCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ExpressStudentAdapter adapter;

	final ExpressStudentAdapter.StudentViewHolder holder;

	StudentCheckedListener(ExpressStudentAdapter adapter, ExpressStudentAdapter.StudentViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag set in getView is unboxed back to the student id.
		int studentId = (Integer) buttonView.getTag();
		ExpressStudent tempStudent = null;
		// Scans the whole list; if ids repeat, the last match is used.
		for (int i = 0; i < adapter.students.size(); i++) {
			if (adapter.students.get(i).getId() == studentId) {
				tempStudent = adapter.students.get(i);
			}
		}
		if (isChecked) {
			adapter.selectedStudents.add(tempStudent);
			holder.checkBox.setBackgroundDrawable(adapter.activity.getResources()
					.getDrawable(R.drawable.btn_name_focus_bg));
		} else {
			// Removal only happens for a found student that is currently selected.
			if (tempStudent != null && adapter.selectedStudents != null && (adapter.selectedStudents.contains(tempStudent))) {
				adapter.selectedStudents.remove(tempStudent);
			}
			holder.checkBox.setBackgroundDrawable(adapter.activity.getResources().getDrawable(
					R.drawable.btn_name_normal_bg));
		}
	}
}
