/*
 * Backs a list of cash log rows, each showing the creation time, the amount as a negative figure
 * in 元, and a status label. Logs are kept in arrival order and deduplicated by id through a map of
 * ids already present, which both addLogs and setLogs maintain. Recycled row views keep their
 * bound widgets in a holder stored as the view tag.
 */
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
import com.pelvano.dto.ItemCashLog;
import com.pelvano.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CashLogAdapter extends BaseAdapter {
	/**
	 * Set of log ids already held in logs; only the keys matter, and every value stored is true.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> selectedIds = new HashMap<Integer, Boolean>();
	private Context context;
	private List<ItemCashLog> logs;

	public CashLogAdapter(Context context) {
		this.context = context;
		this.logs = new ArrayList<ItemCashLog>();
	}

	public int getCount() {
		return logs == null ? 0 : logs.size();
	}

	public Object getItem(int position) {
		return logs.get(position);
	}

	/**
	 * Returns the log's own id rather than its position.
	 */
	public long getItemId(int position) {
		return logs.get(position).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CashLogViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_salary, parent, false);
			holder = new CashLogViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CashLogViewHolder) convertView.getTag();
		}

		holder.bind((ItemCashLog) getItem(position));
		return convertView;
	}

	/**
	 * Appends only logs whose id is not yet present, so a repeated page adds nothing; for example,
	 * adding ids 3,4 after 1,2,3 leaves 1,2,3,4. A null list leaves the data unchanged and sends
	 * no change notice.
	 */
	public void addLogs(List<ItemCashLog> logs) {
		if (logs != null) {
			for (ItemCashLog log : logs) {
				if (!selectedIds.containsKey(log.getId())) {
					this.logs.add(log);
					selectedIds.put(log.getId(), true);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces all content. The id map is cleared first, so the same dedup rule applies within the
	 * new list and the first log of each id is kept. A null list leaves the adapter empty and
	 * still notifies.
	 */
	public void setLogs(List<ItemCashLog> logs) {
		this.logs.removeAll(this.logs);
		this.selectedIds.clear();

		if (logs != null) {
			for (ItemCashLog log : logs) {
				if (!selectedIds.containsKey(log.getId())) {
					this.logs.add(log);
					selectedIds.put(log.getId(), true);
				}
			}

		}
		notifyDataSetChanged();
	}

	class CashLogViewHolder {

		private TextView timeView;
		private TextView companyView;
		private TextView salaryView;

		public CashLogViewHolder(View itemView) {
			this.timeView = (TextView) itemView.findViewById(R.id.tv_payTime);
			this.companyView = (TextView) itemView.findViewById(R.id.tv_company);
			this.salaryView = (TextView) itemView.findViewById(R.id.tv_salay);
		}

		public void bind(ItemCashLog item) {

			timeView.setText(DateUtils.format((int) item.getCreatTime(), DateUtils.DateFormat.FORMAT_YYYY_MM_dd_HH_mm_ss));
			salaryView.setText("-" + Act_Wallet.formatAmount(String.valueOf(item.getAmount())) + "元");

			// Status codes 0 to 3 map to pending review, settling, success and failure. Any other
			// code leaves the label untouched, so a recycled row keeps the previous row's text.
			switch (item.getStatus()) {
				case 0:
					companyView.setText("待审核");
					break;
				case 1:
					companyView.setText("结算中");
					break;
				case 2:
					companyView.setText("成功");
					break;
				case 3:
					companyView.setText("失败");
					break;
				default:
					break;
			}
		}
	}

}
