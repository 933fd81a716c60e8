/*
 * Shows a scrollable city picker with a letter index, a hot-city grid and a row for the city at
 * the stored coordinates. onCreate requests the city list only when a network is available.
 * CityListCallback parses the list, gathers the distinct index letters in list order, then builds
 * the header, the letter bar and both adapters, in that order because each later step reads fields
 * the earlier one sets. The header row asks the server to turn the stored longitude and latitude
 * into a City through locate and LocationCallback. finishWithCity hands the chosen City back to
 * the caller as the "city" extra with RESULT_OK.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.activity.location.LocationHolder;
import com.pelvano.dto.City;
import com.pelvano.dto.CityResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.HttpClient;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.view.MyLetterListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

public class Act_City extends BaseActivity {
	/**
	 * Page name sent to the analytics agent; onResume and onPause must pass the same value so
	 * start and end pair up.
	 */
	private final String tag = "ChooseCityActivity";
	/**
	 * Distinct index letters in the order the cities first show them; CityListCallback must fill
	 * this before addHeaderView reads it.
	 */
	private List<String> letters;
	private GridView hotCityGrid;
	private TextView overlayView;
	private HideOverlayRunnable hideOverlayTask;
	private Context context;
	private MyLetterListView letterListView;
	ListView listView;
	private Handler handler;
	private TextView locationView;
	private HttpClient requestClient;
	private BaseAdapter cityAdapter;

	/**
	 * Index letter for each list position, set only at the first city of each letter and null
	 * elsewhere; letters A, A, B give [A, null, B].
	 */
	private String[] sectionLetters;
	/**
	 * Maps each index letter to the list position of its first city; the CityAdapter constructor
	 * rebuilds it.
	 */
	private HashMap<String, Integer> letterPositions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestClient = new HttpClient();
		setContentView(R.layout.act_city);
		initViews();
		// With no network nothing is requested, so the list, header and letter bar are never
		// built.
		if (NetworkUtil.isNetworkAvailable(context)) {
			loadCities();
		}
	}

	private void initViews() {
		overlayView = (TextView) findViewById(R.id.tv_overlay);
		titleBar = new TitleBar(activity);
		titleBar.showTitle()
				.setTitle("选择城市")
				.setLeftVisible(true)
				.setRightClickListener(new CityClickListener(this));
	}

	/**
	 * Only sends the request; all view building waits for CityListCallback.onSuccess.
	 */
	private void loadCities() {
		String url = ServerConfig.buildUrl(ServerConfig.cityListPath);
		requestClient.get(url, null, new CityListCallback());
	}

	/**
	 * Hot cities and the full list, replaced by the server's lists on a successful response.
	 */
	private List<City> hotCities = new ArrayList<City>();
	private List<City> cities = new ArrayList<City>();

	/**
	 * Inflates the header with the location row and the hot-city grid, attaches it to the list,
	 * and sets up the letter bar, overlay handler and hide task. It must run after letters is set
	 * and before setCityAdapter, which uses the listView found here.
	 */
	private void addHeaderView(int hotCitySize) {
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout rootLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_city_header, null);
		// 定位地址
		RelativeLayout locationRelativeLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.locationLayout);
		locationView = (TextView) locationRelativeLayout.findViewById(R.id.name);
		// Stays unclickable until LocationCallback stores a resolved City in the tag.
		locationView.setClickable(false);
		// With stored coordinates, LocationCallback fills the row in later; otherwise a fixed
		// message is shown in white and the row stays unclickable.
		if (!LocationHolder.hasNoLocation()) {
			locate(LocationHolder.longitude,
					LocationHolder.latitude);
		} else {
			locationView.setText("没有定位到位置信息");
			locationView.setTextColor(getResources().getColor(R.color.white));
			locationView.setClickable(false);
		}

		locationView.setOnClickListener(new LocatedCityClickListener(this));

		// 热门城市
		listView = (ListView) findViewById(R.id.list_view);
		// The header is added before setCityAdapter sets the adapter, which older ListView
		// versions require.
		listView.addHeaderView(rootLayout);

		LinearLayout hotCityLayout = (LinearLayout) rootLayout
				.findViewById(R.id.hotCityLayout);

		hotCityGrid = (GridView) hotCityLayout
				.findViewById(R.id.hotCityGridView);

		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);

		ViewGroup.LayoutParams listViewParams = letterListView
				.getLayoutParams();
		// Lets the letter bar take the height of the letters it is given.
		listViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		letterListView.setLayoutParams(listViewParams);

		letterListView.setLetters(letters.toArray(new String[letters.size()]));
		letterListView.setOnTouchingLetterChangedListener(new LetterListener());
		// Gives the letter listener an empty map until the CityAdapter constructor replaces it
		// with the filled one.
		letterPositions = new HashMap<String, Integer>();
		handler = new Handler();
		hideOverlayTask = new HideOverlayRunnable();
	}

	/**
	 * CityAdapter's constructor also rebuilds letterPositions and sectionLetters, so those tables
	 * change each time this runs.
	 */
	private void setCityAdapter(List<City> cities) {
		cityAdapter = new CityAdapter(this, cities);
		listView.setAdapter(cityAdapter);
		listView.setOnItemClickListener(new CityItemClickListener(this, cities));
	}

	private void setHotCityAdapter(List<City> hotCities) {
		HotCityAdapter hotCityAdapter = new HotCityAdapter(this, hotCities);
		hotCityGrid.setAdapter(hotCityAdapter);
		hotCityGrid.setOnItemClickListener(new HotCityItemClickListener(this,
				hotCities));
	}

	/**
	 * Grid adapter that shows each hot city's name, keeping a view holder in each cell's tag so
	 * recycled cells skip findViewById.
	 */
	public class HotCityAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(context);
		private List<City> hotCities;

		public HotCityAdapter(Context context, List<City> hotCities) {
			this.hotCities = hotCities;
		}

		@Override
		public int getCount() {
			// A null list counts as empty instead of throwing.
			return hotCities == null ? 0 : this.hotCities.size();
		}

		@Override
		public Object getItem(int position) {
			return hotCities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Only a freshly inflated cell gets a new holder; recycled cells reuse the one in
			// their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_hotcity, null);
				viewHolder = new ViewHolder();
				viewHolder.cityName = (TextView) convertView
						.findViewById(R.id.tvCity);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			City city = hotCities.get(position);
			String cityName = city.getName();
			viewHolder.cityName.setText(cityName);

			return convertView;
		}

		private class ViewHolder {
			private TextView cityName;
		}

	}

	/**
	 * On code 200 the row shows the city's name, keeps the City in its tag and becomes clickable;
	 * any other code shows the server's message in a toast, and parse errors are only printed.
	 */
	class LocationCallback extends HttpClient.JsonResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try {
				Gson gson = new Gson();
				Type type = new CityResultToken(this).getType();
				com.pelvano.dto.ResponseResult<City> result = gson.fromJson(
						content, type);
				if (result.getCode() == 200) {
					City city = (City) result.getData();
					locationView.setText(city.getName());
					locationView.setTag(city);
					locationView.setClickable(true);
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * A failed request does nothing on screen.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String content, Throwable error) {
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseString) {
		}

	}

	/**
	 * On code 200 it stores both lists, collects the letters, then calls addHeaderView,
	 * setCityAdapter and setHotCityAdapter; other codes show the server's message in a toast.
	 */
	class CityListCallback extends HttpClient.JsonResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try {
				Gson gson = new Gson();
				Type type = new CityListResultToken(this).getType();
				ResponseResult<CityResult> result = gson.fromJson(content,
						type);
				if (result.getCode() == 200) {
					cities = result.getData().getCitys();
					hotCities = result.getData().getHot();
					// LinkedHashSet drops repeats but keeps first-seen order: cities with letters
					// A, A, B, C give A, B, C.
					Set<String> letterSet = new LinkedHashSet<String>();
					for (Iterator iterator = cities.iterator(); iterator
							.hasNext();) {
						City city = (City) iterator.next();
						letterSet.add(city.getLetter());
					}

					letters = new ArrayList<String>(letterSet);
					// Order matters: addHeaderView reads letters and finds listView, which
					// setCityAdapter then uses.
					addHeaderView(hotCities.size());
					setCityAdapter(cities);
					setHotCityAdapter(hotCities);
				} else {
					Toast.makeText(getApplicationContext(),
							result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String s, Throwable error) {
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String content) {
			/**
			 * 加载不出来时弹出升级对话框
			 */
			UpgradeDialog upgrade_dialog = new UpgradeDialog(Act_City.this);
			upgrade_dialog.showDialog();
		}
	}

	/**
	 * 初始化汉语拼音首字母弹出提示框监听
	 */
	class LetterListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		/** CitySelectRunnable 由此找到城市列表 */
		final Act_City city = Act_City.this;

		@Override
		public void onTouchingLetterChanged(String s) {
			// Letters without a recorded first position are ignored.
			if (letterPositions.get(s) != null) {
				int position = letterPositions.get(s);
				// Posts a CitySelectRunnable with the first position for this letter to the list's
				// message queue.
				listView.post(new CitySelectRunnable(this, position));
				// sectionLetters holds the letter at each section start, so this shows the touched
				// letter, e.g. B when B starts at position 2.
				overlayView.setText(sectionLetters[position]);
				overlayView.setVisibility(View.VISIBLE);
				// Removing before reposting restarts the 300 ms hide timer, so the overlay stays
				// up while the finger keeps moving between letters.
				handler.removeCallbacks(hideOverlayTask);
				handler.postDelayed(hideOverlayTask, 300);
			}

		}
	}

	/**
	 * Hides the letter overlay; LetterListener posts it 300 ms after each letter change.
	 */
	private class HideOverlayRunnable implements Runnable {

		@Override
		public void run() {
			overlayView.setVisibility(View.GONE);
		}
	}

	/**
	 * Main list adapter; each row shows the city's name, and a letter header appears only on the
	 * first city of each letter.
	 */
	public class CityAdapter extends BaseAdapter {
		final int sectionCount = 3;
		private LayoutInflater inflater;
		private List<City> cities;

		public CityAdapter(Context context, List<City> cities) {
			inflater = LayoutInflater.from(context);
			this.cities = cities;

			// Builds the lookup tables from the activity's cities field, not the constructor
			// argument; setCityAdapter passes that same list.
			letterPositions = new HashMap<String, Integer>();
			sectionLetters = new String[Act_City.this.cities.size()];
			for (int i = 0; i < Act_City.this.cities.size(); i++) {
                String currentStr = Act_City.this.cities.get(i).getLetter();
                // Position 0 is compared with a single space, so it starts a section unless its
                // letter is a space.
                String previewStr = (i - 1) >= 0 ? Act_City.this.cities.get(i - 1)
						.getLetter() : " ";
				// Letters A, B, B, C give letterPositions {A=0, B=1, C=3}.
				if (!previewStr.equals(currentStr)) {
                    String name = Act_City.this.cities.get(i).getLetter();
					letterPositions.put(name, i);
					sectionLetters[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return this.cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return sectionCount;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.letterView = (TextView) convertView
						.findViewById(R.id.alpha);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String name = (String) (cities.get(position).getName());
			viewHolder.nameView.setText(name);

			String currentStr = cities.get(position).getLetter();
            String previewStr = (position - 1) >= 0 ? cities.get(position - 1)
					.getLetter() : " ";
			// Same test as the constructor, so headers show exactly at the positions in
			// letterPositions; because rows are recycled, the GONE branch must hide a header left
			// from an earlier row.
			if (!previewStr.equals(currentStr)) {
				String letter = cities.get(position).getLetter();
				viewHolder.letterView.setVisibility(View.VISIBLE);
				viewHolder.letterView.setText(letter);
			} else {
				viewHolder.letterView.setVisibility(View.GONE);
			}

			return convertView;
		}

		private class ViewHolder {
			TextView letterView;
			TextView nameView;
		}
	}

	/**
	 * Sends the coordinates as lon and lat parameters by string concatenation of the doubles, e.g.
	 * 116.4 becomes "116.4"; LocationCallback handles the reply.
	 */
	private void locate(double longitude, double latitude) {
		RequestParams params = new RequestParams();
		params.add("lon", longitude + "");
		params.add("lat", latitude + "");
		String url = ServerConfig.buildUrl(ServerConfig.cityCoordinatePath);
		requestClient.get(url, params, new LocationCallback());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPageEnd and onPause calls in onPause.
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onDestroy() {
		// Calls cancelAll on the client and clears the field; the null check keeps this to one
		// run.
		if (requestClient != null) {
			requestClient.cancelAll();
			requestClient = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Returns the city under "city" with RESULT_OK and closes the screen; a null city is still
	 * returned as OK, but only a non-null one logs the analytics click event with its name.
	 */
	void finishWithCity(City city) {
		if (city != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("cityName", city.getName());
			MobclickAgent.onEvent(context, "act_city_item_click", map);
			Logger.e("mobClickAgent","act_city_item_click");
		}
		Intent intent = new Intent();
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
		finish();
	}


}
