package com.pelvano.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvano.activity.R;
import com.pelvano.activity.wallet.Act_Wallet;
import com.pelvano.dto.ItemSalaryList;
import com.pelvano.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SalaryAdapter extends BaseAdapter {
	private List<ItemSalaryList> salaries;
	private Context context;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> seenIds = new HashMap<Integer, Boolean>();
	private int pageSize = 15+1;

	public SalaryAdapter(Context context) {
		super();
		this.context = context;
		salaries = new ArrayList<ItemSalaryList>();
	}

	/**
	 * Uses the caller's list directly, which may be null. seenIds starts empty here and is not
	 * filled from the given list.
	 */
	public SalaryAdapter(Context context, List<ItemSalaryList> salaries) {
		super();
		this.context = context;
		this.salaries = salaries;
	}

	@Override
	public int getCount() {
		return salaries == null ? 0 : salaries.size();
	}

	@Override
	public Object getItem(int position) {
		return salaries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an id does not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SalaryHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_salary, null);
			holder = new SalaryHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SalaryHolder) convertView.getTag();
		}
		holder.bind((ItemSalaryList) getItem(position));
		return convertView;
	}

	private static class SalaryHolder {

		private TextView payTime;
		private TextView company;
		private TextView salary;

		public SalaryHolder(View convertView) {
			payTime = (TextView) convertView.findViewById(R.id.tv_payTime);
			company = (TextView) convertView.findViewById(R.id.tv_company);
			salary = (TextView) convertView.findViewById(R.id.tv_salay);
		}

		public void bind(ItemSalaryList item) {
			// Creation time is formatted with style 0, and the amount gets a leading "+".
			payTime.setText(DateUtils.formatTime("" + item.getCreatTime(), 0));
			company.setText(item.getUserName() + "支付");
			salary.setText("+" + Act_Wallet.formatAmount(String.valueOf(item.getAmount())));
		}
	}

	/**
	 * 追加工资列表
	 */
	public void appendSalaries(List<ItemSalaryList> list) {
		// A null page is ignored. Repeated ids are skipped, even within one page.
		if (list != null) {
			for (ItemSalaryList salary : list) {
				if (!seenIds.containsKey(salary.getId())) {
					salaries.add(salary);
					seenIds.put(salary.getId(), true);
				}
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * 替换工资列表
	 */
	public void setSalaries(List<ItemSalaryList> list){
		// Empties both the list and the id set before refilling so they stay in step. A null
		// argument leaves the list empty and still notifies.
		salaries.removeAll(salaries);
		seenIds.clear();
		if (list != null) {
			for (ItemSalaryList salary : list) {
				if (!seenIds.containsKey(salary.getId())) {
					salaries.add(salary);
					seenIds.put(salary.getId(), true);
				}
			}
		}
		notifyDataSetChanged();
	}
}
