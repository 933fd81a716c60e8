/*
 * Applies a user's toggle of a JobTypeAdapter button to the data. It finds the item by the Integer
 * id tag that getView set, sets its isChecked flag, adds it to or removes it from the adapter's
 * checkedItems, and swaps the button background. It reads the adapter's package-private fields
 * directly.
 */
package com.pelvano.adapter;

import android.widget.CompoundButton;

import com.pelvano.activity.R;
import com.pelvano.dto.HobbyJobTypeItem;

class JobTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final JobTypeAdapter adapter;
    final JobTypeAdapter.JobTypeHolder holder;

    JobTypeCheckListener(JobTypeAdapter jobTypeAdapter, JobTypeAdapter.JobTypeHolder jobTypeHolder) {
        adapter = jobTypeAdapter;
        holder = jobTypeHolder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int checkedId = (Integer) buttonView.getTag();
        HobbyJobTypeItem tempItem = null;
        // Scans every item: if several share the id the last one wins, and with no match tempItem
        // stays null.
        for (int i = 0; i < adapter.items.size(); i++) {
            tempItem = adapter.items.get(i).getId() == (checkedId) ? adapter.items.get(i) : tempItem;
        }
        if (isChecked) {
            tempItem.setIsChecked(1);
            holder.checkBox.setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.btn_name_focus_bg));
            adapter.checkedItems.add(tempItem);
        } else {
            if (tempItem != null) {
                tempItem.setIsChecked(0);
            }
            adapter.checkedItems.remove(tempItem);
            holder.checkBox.setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.btn_name_normal_bg));
        }
    }
}
