/*
 * Shows job-type items as toggle buttons that the user can check and uncheck. Check state lives in
 * two places: the isChecked flag on each HobbyJobTypeItem and the checkedItems list. getView
 * brings the list in step with the flag for each row it draws, and JobTypeCheckListener updates
 * both when the user toggles a button. getCheckedNames and getCheckedIds read the flags in item
 * order, while getSelectedNames and getSelectedIds read checkedItems in the order items were
 * added.
 */
package com.pelvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ToggleButton;

import com.pelvano.activity.R;
import com.pelvano.dto.HobbyJobTypeItem;

import java.util.ArrayList;
import java.util.List;

public class JobTypeAdapter extends BaseAdapter {
    Context context;
    List<HobbyJobTypeItem> items;
    ArrayList<HobbyJobTypeItem> checkedItems = new ArrayList<HobbyJobTypeItem>();

    /**
     * Reused by getSelectedIds, which clears it with setLength(0) before each build.
     */
    private StringBuffer idBuffer;

    public JobTypeAdapter(Context context, List<HobbyJobTypeItem> items) {
        super();
        this.context = context;
        this.items = items;
        idBuffer = new StringBuffer();
    }

    /**
     * Joins the names of items whose flag is 1 with commas and drops the trailing comma. For
     * example, A checked, B not, C checked gives "A,C"; nothing checked gives an empty string.
     */
    public String getCheckedNames() {
        StringBuffer buffer = new StringBuffer();
        if (items != null) {
            for (HobbyJobTypeItem item : items) {
                if (item.getIsChecked() == 1) {
                    buffer.append(item.getName()).append(",");
                }
            }
        }

        String names = buffer.toString();
        return names.length() > 0 ? names.substring(0, names.length() - 1) : names;

    }

    /**
     * Same as getCheckedNames but with ids, e.g. "3,7".
     */
    public String getCheckedIds() {
        StringBuffer buffer = new StringBuffer();
        if (items != null) {
            for (HobbyJobTypeItem item : items) {
                if (item.getIsChecked() == 1) {
                    buffer.append(item.getId()).append(",");
                }
            }
        }

        String ids = buffer.toString();
        return ids.length() > 0 ? ids.substring(0, ids.length() - 1) : ids;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        JobTypeHolder holder;
        if (convertView == null) {
            holder = new JobTypeHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_name, null);
            holder.checkBox = (ToggleButton) convertView
                    .findViewById(R.id.name_cb);
            convertView.setTag(holder);
        } else {
            holder = (JobTypeHolder) convertView.getTag();
        }
        HobbyJobTypeItem jobType = items.get(position);
        String text = jobType.getName();
        // Labels longer than four characters are cut to their first four.
        if (text.length() > 4) {
            text = text.substring(0, 4);
        }

        // The old listener is removed before setChecked, so restoring the state of a recycled
        // button does not fire JobTypeCheckListener and change the data.
        holder.checkBox.setOnCheckedChangeListener(null);
        int isChecked = jobType.getIsChecked();
        if (isChecked == 1) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_name_focus_bg));
            // The contains check keeps an item from being added twice when its row is drawn again.
            if (!checkedItems.contains(jobType)) {
                checkedItems.add(jobType);
            }
        } else {
            checkedItems.remove(jobType);
            holder.checkBox.setChecked(false);
            holder.checkBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_name_normal_bg));
        }

        holder.checkBox.setText(text);
        // The id tag is how JobTypeCheckListener finds the item for this button.
        holder.checkBox.setTag(jobType.getId());

        holder.checkBox.setTextOn(text);
        holder.checkBox.setTextOff(text);
        holder.checkBox
                .setOnCheckedChangeListener(
                        new JobTypeCheckListener(this, holder));
        return convertView;
    }

    /**
     * Joins names in checkedItems order, with commas between them and none after the last; an
     * empty list gives "".
     */
    public String getSelectedNames() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < checkedItems.size(); i++) {
            buffer.append(checkedItems.get(i).getName());
            if (i < checkedItems.size() - 1) {
                buffer.append(",");
            }
        }
        int length = buffer.toString().length();
        String results = buffer.toString().substring(0, length);
        return results;
    }

    public String getSelectedIds() {
        idBuffer.setLength(0);
        for (int i = 0; i < checkedItems.size(); i++) {
            idBuffer.append(checkedItems.get(i).getId());
            if (i < checkedItems.size() - 1) {
                idBuffer.append(",");
            }
        }
        int length = idBuffer.toString().length();
        String results = idBuffer.toString().substring(0, length);
        return results;
    }

    static class JobTypeHolder {
        ToggleButton checkBox;

        private JobTypeHolder() {}
    }

}
