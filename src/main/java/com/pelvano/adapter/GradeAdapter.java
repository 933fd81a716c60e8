/*
 * Feeds a list of StuGrade objects into an Android list view, one row per grade showing its name.
 * getView reuses recycled rows through a GradeHolder kept in the row's tag. It also stores each
 * grade's id as the tag of the name TextView, so click handlers can read the id without the list.
 * A null list gives zero rows.
 */
package com.pelvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvano.activity.R;
import com.pelvano.dto.StuGrade;

import java.util.ArrayList;

public class GradeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<StuGrade> grades;

    public GradeAdapter(Context context, ArrayList<StuGrade> grades) {
        super();
        this.context = context;
        this.grades = grades;
    }

    @Override
    public int getCount() {
        return grades != null ? grades.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself as a boxed Integer, not the StuGrade at that position.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GradeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_grade, null);
            holder = new GradeHolder();
            holder.gradeName = (TextView) convertView
                    .findViewById(R.id.gradeTV);
            convertView.setTag(holder);
        } else {
            holder = (GradeHolder) convertView.getTag();
        }
        StuGrade grade = grades.get(position);
        holder.gradeName.setTag(grade.getId());
        holder.gradeName.setText(grade.getName());
        return convertView;
    }

    private static class GradeHolder {
        private TextView gradeName;
    }

}
