/*
 * Lists server entries by their base URL, marking at most one selected row with an icon. getView
 * recycles rows through a holder kept in the view tag and sets the icon on every call, visible
 * only when the row's position equals selectedPosition and GONE otherwise, so a recycled view
 * never keeps an old mark.
 */
package com.pelvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.activity.R;
import com.pelvano.dto.ServInfo;

import java.util.ArrayList;
import java.util.List;

public class ServAddressAdapter extends BaseAdapter {
	
	private List<ServInfo> servInfos;
	private Context context;
	/**
	 * -1 matches no position, so no row is marked until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	
	public ServAddressAdapter(Context context, ArrayList<ServInfo> servInfos) {
		this.context = context;
		this.servInfos = servInfos;
	}

	@Override
	public int getCount() {
		return servInfos == null ? 0 : servInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return servInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not values taken from ServInfo.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressHolder addressHolder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
			addressHolder = new AddressHolder();
			addressHolder.addressText = (TextView) convertView.findViewById(R.id.addressTV);
			addressHolder.iconImage = (ImageView) convertView.findViewById(R.id.iconImageView);
			convertView.setTag(addressHolder);
		} else {
			addressHolder = (AddressHolder) convertView.getTag();
		}
		
		ServInfo servInfo = servInfos.get(position);
		addressHolder.addressText.setText(servInfo.getBaseUrl());
		if(selectedPosition == position) 
			addressHolder.iconImage.setVisibility(View.VISIBLE);
		else
			addressHolder.iconImage.setVisibility(View.GONE);
		
		return convertView;
	}

	private static class AddressHolder {
		private TextView addressText;
		private ImageView iconImage;
	}
	
	/**
	 * Only stores the index; rows already on screen change on their next getView, such as after
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

}
