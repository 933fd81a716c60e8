/*
 * Shows School entries by name in item_province rows. Rows are recycled: a view is inflated only
 * when convertView is null, and its holder is kept in the view's tag so later calls reuse the
 * looked-up TextView instead of searching again.
 */
package com.pelvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvano.activity.R;
import com.pelvano.dto.School;

import java.util.ArrayList;

public class ProvinceAdapter extends BaseAdapter{

	private ArrayList<School> provinces;
	private Context context;
	public ProvinceAdapter(Context context, ArrayList<School>provinces) {
		this.provinces = provinces;
		this.context = context;
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return provinces == null ? 0 : provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list's order or size changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceHolder provinceHolder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_province, null);
			provinceHolder = new ProvinceHolder();
			provinceHolder.provinceText = (TextView) convertView.findViewById(R.id.proviceTV);
			convertView.setTag(provinceHolder);
		} else {
			// A recycled view carries the ProvinceHolder set when it was inflated, so only the
			// text needs refilling.
			provinceHolder = (ProvinceHolder) convertView.getTag();
		}
		
		School school = provinces.get(position);
		provinceHolder.provinceText.setText(school.getName());
		
		return convertView;
	}

	private static class ProvinceHolder {
		private TextView provinceText;
	}
}
