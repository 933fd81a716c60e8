package com.pelvano.dialog;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.dto.DictItem;
import com.pelvano.util.ScreenUtil;
import com.pelvano.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select area list with a select-all box. checkedStates holds one flag per entry of areas,
 * by index. selectedIds holds the ids of checked rows and is used to build the result string.
 */
public class AreaSelectDialog extends Dialog{
	CheckBox selectAllBox;
	private ListView areaList;
	AreaAdapter adapter;
	List<DictItem> areas;
	List<Integer> selectedIds;
	boolean[] checkedStates;

	private BaseActivity activity;
	AreaSelectListener listener;
	/**
	 * Decides whether unchecking the select-all box clears every row; see AreaAllCheckListener.
	 */
	Boolean allSelected = true;
	
	/**
	 * areas must not be null, because initViews sizes checkedStates from it.
	 */
	public AreaSelectDialog(BaseActivity activity, AreaSelectListener listener,List<DictItem> areas) {
		super(activity, R.style.transparentFrameWindowStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.dialog_area);
		Window window = getWindow();
		this.activity = activity;
		this.listener = listener;
		this.setCanceledOnTouchOutside(true);
		// Cancelling by back or outside touch reports the current selection to the listener, just
		// as the confirm button does.
		this.setOnCancelListener(new AreaCancelListener(this, listener));
		this.setWindowSize(window);
		// A BitmapDrawable with no bitmap draws nothing, so only the layout's own background
		// shows.
		window.setBackgroundDrawable(new BitmapDrawable());
		this.areas = areas;
		initViews();
	}
	
	/**
	 * The caller's array is stored as is, so row clicks write into it. Its length must cover
	 * areas.size(), because getView indexes it by position. The checked rows' ids are added to
	 * selectedIds.
	 */
	public void setCheckedStates(boolean[] checkedArray){
		this.checkedStates = checkedArray;
		// Binding a row reports no change, so the restored rows' ids are added here.
		boolean all = areas.size() > 0;
		for (int i = 0; i < areas.size(); i++) {
			if (checkedArray[i]) {
				addSelectedId(areas.get(i));
			} else {
				all = false;
			}
		}
		if (all) {
			selectAllBox.setChecked(true);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * areaIds must not be null. It takes one id or several joined by '|': "3|7" checks the rows
	 * with ids 3 and 7. Matching rows are set in checkedStates and their ids added to selectedIds.
	 */
	public void applySelection(String areaIds){
		List<String> idList = new ArrayList<String>();
		// 多个 id 以 "|" 分隔
		if (areaIds.indexOf("|") != -1) {
			String[] ids = areaIds.split("\\|");
			for (int i = 0; i < ids.length; i++) {
				idList.add(ids[i]);
			}
			// Cleared so the single-id branch below is skipped once the ids are split.
			areaIds = "";
		}
		if (!StringUtils.isEmpty(areaIds)) {
			for (int i = 0; i < areas.size(); i++) {
				if ((String.valueOf(areas.get(i).getId()).equals(areaIds))) {
					checkedStates[i] = true;
					addSelectedId(areas.get(i));
				}
			}
		}
		if (idList.size() > 0) {
			for (int i = 0; i < areas.size(); i++) {
				for (int j = 0; j < idList.size(); j++) {
					if (String.valueOf(areas.get(i).getId()).equals(idList.get(j))) {
						checkedStates[i] = true;
						addSelectedId(areas.get(i));
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	
	private void addSelectedId(DictItem item) {
		Integer id = item.getId();
		if (!selectedIds.contains(id)) {
			selectedIds.add(id);
		}
	}

	private void initViews() {
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		selectAllBox = (CheckBox) findViewById(R.id.cb_all);
		areaList = (ListView) findViewById(R.id.listView_jobtype);
		selectedIds = new ArrayList<Integer>();
		// One flag per area, in list order, all false at first.
		checkedStates = new boolean[areas.size()];
		adapter = new AreaAdapter(areas);
		areaList.setAdapter(adapter);
		
		selectAllBox.setOnCheckedChangeListener(new AreaAllCheckListener(this));
		confirmButton.setOnClickListener(new AreaConfirmListener(this));
	}

	/**
	 * 设置窗口尺寸：宽为屏幕的 4/5，高为屏幕的 3/5
	 */
	public void setWindowSize(Window window){
		WindowManager.LayoutParams params =  window.getAttributes();
		int screenWidth = ScreenUtil.getScreenWidth();
		int screenHeight = ScreenUtil.getScreenHeight();
		// Dividing first rounds down to a tenth of the screen: a width of 1085 gives 108 * 8 =
		// 864, not 868.
		params.width = screenWidth / 10 * 8;
		params.height = screenHeight / 10 * 6;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
	
	/**
	 * 区域选择的回调接口
	 *
	 */
	public interface AreaSelectListener{
		public void onAreaSelected(String areaIds,boolean[] checkedStates);
	}
	
	/**
	 * 区域列表适配器
	 */
	class AreaAdapter extends BaseAdapter{
		// 供条目监听器访问所属对话框
		final AreaSelectDialog dialog = AreaSelectDialog.this;
		List<DictItem> items;
		
		public AreaAdapter(List<DictItem> items){
			this.items = items;
		}
		
		@Override
		public int getCount() {
			// A null list shows no rows.
			return (null == items ? 0 : items.size());
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position also serves as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_jobtype, null);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_example);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_example);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final DictItem item = items.get(position);
			holder.nameView.setText(item.getName());
			/**
			 * checkbox选中状态改变监听器.
			 */
			holder.checkBox.setOnCheckedChangeListener(null);
			// The listener is detached during setChecked so that binding a row does not report a
			// change, then attached for this row's position.
			holder.checkBox.setChecked(checkedStates[position]);
			holder.checkBox.setOnCheckedChangeListener(new AreaItemCheckListener(this, position, position));
			return convertView;
		}
		
		class ViewHolder{
			private CheckBox checkBox;
			private TextView nameView;
		}
	}

	private Button confirmButton;

}
