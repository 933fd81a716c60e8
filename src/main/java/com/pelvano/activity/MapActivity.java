/*
 * Shows a Baidu map of jobs near the user and hands a chosen origin and destination to route
 * planning. The location client delivers a fix about once a second to MyLocationListener. That
 * listener moves the blue dot, centres the map on the first fix and records myLat/myLon. It also
 * requests nearby jobs until a non-empty list has arrived. JobsResponseHandler parses the server
 * reply and calls addMarkers, which fills markers, markerJobs and bds together. Picking an address
 * through SearchAddress stops the location client, clears the map and recycles the old icons, then
 * requests jobs around the chosen point instead.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.dto.JobItem;
import com.pelvano.dto.JobItemResult;
import com.pelvano.dto.MapEntity;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import com.pelvano.util.ToastHelper;
import com.pelvano.util.Logger;

/**
 * 
 * 附近兼职地图显示
 * 
 */
public class MapActivity extends BaseActivity implements View.OnClickListener{
	private MapView mapView;
	LocationClient mLocClient;
	BaiduMap baiduMap;
	private ImageView backArrow;//返回箭头
	private TextView searchText; // 查找文本框;
	private TextView carText; //开车
	private TextView busText; //坐公交
	private TextView footText; //步行
	private TextView payText; //工资
	private TextView payUnitText; //单位
	private TextView jobNameText; //显示名称
	private RelativeLayout jobLayout;
	private MapEntity mapEntity;
	private int zoomLevel = 15;
	public MyLocationListener mListener = new MyLocationListener();
	BitmapDescriptor bd;
	/**
	 * Cleared on the first fix, so only that fix recentres the map and later fixes leave the
	 * user's panning alone.
	 */
	private boolean isFirstLoc = true;
	LinearLayout infoLayout;
	/**
	 * Route origin: taken from each location fix until a searched address sets mapEntity, then
	 * from that MapEntity.
	 */
	private double myLat,myLon;
	/**
	 * Zero means no destination is chosen yet; the route buttons check this.
	 */
	double destLat,destLon;
	/**
	 * Becomes true only after a non-empty job list, which stops the per-fix job requests.
	 */
	private Boolean hasJobs=false;
	String destName;
	/**
	 * Every icon made in addMarkers is kept here so it can be recycled on a new search and in
	 * onDestroy.
	 */
	private List<BitmapDescriptor> bds;
	List<Marker> markers;
	/**
	 * Maps each added marker back to the job it represents, so a tapped marker can be resolved to
	 * its JobItem.
	 */
	HashMap<Marker,JobItem> markerJobs;
	
	public static void start(BaseActivity activity){
		Intent intent = new Intent(activity, MapActivity.class);
		activity.startActivity(intent);		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maps);
		initViews();
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		searchText=(TextView) findViewById(R.id.tv_searchWorks);
		backArrow=(ImageView) findViewById(R.id.iv_arrowLeft);
		backArrow.setOnClickListener(this);
		payUnitText = (TextView) findViewById(R.id.tv_payUnit);
		payText= (TextView) findViewById(R.id.tv_pay);
		jobNameText= (TextView) findViewById(R.id.tv_jobName);
		jobLayout= (RelativeLayout) findViewById(R.id.rl_job);
		infoLayout= (LinearLayout) findViewById(R.id.ll_map_bottom);
		footText=(TextView) findViewById(R.id.tv_foot);
		carText=(TextView) findViewById(R.id.tv_car);
		busText=(TextView) findViewById(R.id.tv_bus);
		searchText.setOnClickListener(this);
		footText.setOnClickListener(this);
		carText.setOnClickListener(this);
		busText.setOnClickListener(this);

		// The collections are created before the location client starts, because the first fix can
		// trigger a request whose reply adds to them.
		markers = new ArrayList<Marker>();
		markerJobs = new HashMap<Marker, JobItem>();
		bds = new ArrayList<BitmapDescriptor>();
		
		// 地图初始化
		MapStatus.Builder builder = new MapStatus.Builder();
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.showZoomControls(false);
		
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocClient = new LocationClient(this);
		// The listener is registered before start() so the first fix is delivered to it.
		mLocClient.registerLocationListener(mListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A scan span of 1000 ms asks for a fix about every second, and onReceiveLocation runs for
		// each one.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(builder
				.build());
		// Both listeners get this activity so they can call back into it, for example showJobInfo.
		baiduMap.setOnMarkerClickListener(new MapMarkerClickListener(this));
		baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
	}
	
	/**
	 * 
	 * 兼职信息布局显示
	 * 
	 * 
	 */
	void showJobInfo(JobItem jobItem){
		jobNameText.setText(jobItem.getName());
		payText.setText(String.valueOf(jobItem.getPay()));
		int unit = jobItem.getPayUnit();
		// The name is read from the cache first; a null or empty entry falls back to the database
		// lookup, and that result is stored in the cache.
		String unitName = PayUnitNameCache.get(unit);
		if(unitName==null||"".equals(unitName)){
			unitName = JobPayUnitDao.getJobPayUnitName(unit);
			PayUnitNameCache.put(unit, unitName);
		}
		payUnitText.setText(unitName);
		// Each call replaces the click listener, so tapping the job panel always opens the job
		// shown last.
		jobLayout.setOnClickListener(new MapInfoWindowClickListener(this, jobItem));
	}

	class JobsResponseHandler extends HttpClient.JsonResponseHandler {

		private JobsResponseHandler() {
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String rawJsonResponse, Throwable throwable) {
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String rawJsonData) {
			// A forced-update reply shows the upgrade dialog instead of markers.
			new UpgradeDialog(activity).showDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonResponse) {
			try {
				Gson gson = new Gson();
				// The token supplies the full generic type, so Gson builds a
				// ResponseResult<JobItemResult> rather than raw maps.
				Type type = new MapJobItemToken(this).getType();
				ResponseResult<JobItemResult> result = gson.fromJson(
						rawJsonResponse, type);
				Logger.log("附近兼职",rawJsonResponse);
				// Only code 200 adds markers; any other code shows the server's codeInfo as a
				// toast.
				if (result.getCode() == 200) {
					JobItemResult data = result.getData();
					List<JobItem> jobItems = data.getList();
					addMarkers(jobItems);
				} else
					Toast.makeText(activity, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				// A parse error or a null data or list field ends up here, and no markers are
				// added.
				e.printStackTrace();
			}
		}

	}

	/**
	 * 重置地图marker icon
	 */
	public void resetMarkerIcons(){
		// One descriptor is shared by all markers here, and it is not added to bds.
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		for (Marker m:markers){
			m.setIcon(descriptor);
		}
	}
	/**
	 * 添加地图标志
	 * @param jobItems
	 */
	public void addMarkers(List<JobItem> jobItems){
		// An empty list leaves hasJobs false, so while no address has been searched the next fix
		// sends the request again.
		if(jobItems.size()>0)
			hasJobs=true;
		List<BitmapDescriptor> bitMaps = new ArrayList<BitmapDescriptor>();
		for (JobItem jobItem:jobItems){
			// Each job gets its own descriptor, and each one is tracked in bds.
			BitmapDescriptor iconMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_gcoding);
			LatLng llA = new LatLng(jobItem.getLat(), jobItem.getLon());
			MarkerOptions options = new MarkerOptions().position(llA)
					.icon(iconMarker).zIndex(13).draggable(true);
			// addOverlay returns the Overlay type, which is cast to Marker because the options
			// passed are MarkerOptions.
			Marker marker = (Marker) baiduMap.addOverlay(options);
			markers.add(marker);
			markerJobs.put(marker, jobItem);
			bitMaps.add(iconMarker);
			bds.add(iconMarker);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_arrowLeft:
			finish();
			break;

		case R.id.tv_searchWorks:
			Intent intent = new Intent(this, SearchAddress.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_foot:
			// All four coordinates must be positive. Walking passes mode 2, bus 1 and car 0 as the
			// first MapEntity argument. With destLat 0 a toast asks for a red dot to be tapped.
			// With a destination set but myLat still 0, because no fix has arrived, nothing
			// happens.
			if(destLat>0&&destLon>0&&myLat>0&&myLon>0){
				MapEntity mapEntity = new MapEntity(2, "", destName, myLat, myLon, destLat, destLon);
				MapRouteActivity.start(activity, mapEntity);
			}else
				if(destLat==0&&destLon==0)
					ToastHelper.show(activity, "请先点击地图中的红点");
			break;
		case R.id.tv_bus:
			if(destLat>0&&destLon>0&&myLat>0&&myLon>0){
				MapEntity mapEntity = new MapEntity(1, "", destName, myLat, myLon, destLat, destLon);
				MapRouteActivity.start(activity, mapEntity);
			}else
				if(destLat==0&&destLon==0)
					ToastHelper.show(activity, "请先点击地图中的红点");
			break;
		case R.id.tv_car:
			if(destLat>0&&destLon>0&&myLat>0&&myLon>0){
				MapEntity mapEntity = new MapEntity(0, "", destName, myLat, myLon, destLat, destLon);
				MapRouteActivity.start(activity, mapEntity);
			}else
				if(destLat==0&&destLon==0)
					ToastHelper.show(activity, "请先点击地图中的红点");
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the search screen returns without a result, and then the map is left
		// as it is.
		if(data!=null){
			Bundle bundle = data.getExtras();	
			mapEntity =(MapEntity) bundle.getSerializable("mapEntity");
		
			if (mapEntity!=null){
				// Stopping the client keeps later fixes from moving the blue dot off the chosen
				// point. A non-null mapEntity also makes the listener skip myLat/myLon.
				mLocClient.stop();
				myLat=mapEntity.getMyLat();
				myLon=mapEntity.getMyLon();
				LatLng llA = new LatLng(myLat, myLon);
				// Old markers and their icons are cleared and recycled before requesting jobs
				// around the new point.
				markers.clear();
				baiduMap.clear();
				for(BitmapDescriptor old:bds){
					old.recycle();
				}
				bds.clear();
				// Direction 100 matches the value the location listener uses for the blue dot.
				MyLocationData locData = new MyLocationData.Builder().direction(100).latitude(myLat).longitude(myLon).build(); 
				MapStatusUpdate p =  MapStatusUpdateFactory.newLatLng(new LatLng(myLat, myLon));//初始化地图状态的中心点
				baiduMap.animateMapStatus(p);//移动到我当前的位置
				if (baiduMap!=null&&locData!=null)
					baiduMap.setMyLocationData(locData);//定位显示蓝点
				requestNearbyJobs(mapEntity.getMyLat(), mapEntity.getMyLon());
			}
		}
	}
	
	/**
	 * 请求附近兼职
	 * 
	 * @param lat
	 * @param lon
	 */
	private void requestNearbyJobs(double lat, double lon) {
		// Without a network only a toast is shown; hasJobs stays false, so a later fix retries
		// while no address has been searched.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			RequestParams params = new RequestParams();
			// Both coordinates are sent as decimal strings under the keys lon and lat.
			params.add("lon", String.valueOf(lon));
			params.add("lat", String.valueOf(lat));
			String url = ServerConfig.buildUrl(ServerConfig.jobSearchNearbyPath);
			httpClient.request(url, params,
					new JobsResponseHandler());
		} else {
			ToastHelper.show(activity, "网络异常");
		}
	}

	protected void onPause() {
        // The MapView must receive the activity's lifecycle calls to pause and resume its
        // rendering.
        mapView.onPause();
        super.onPause();
   }

	protected void onResume() {
        mapView.onResume();
        super.onResume();
   }
	
	@Override
	protected void onDestroy() {
		// Location updates stop and the listener is removed before the icons are recycled, so no
		// late fix touches the map.
		mapView.onDestroy();
		mLocClient.stop();
		mLocClient.unRegisterLocationListener(mListener);
		for(BitmapDescriptor bd:bds){
			bd.recycle();
		}
		mLocClient.unRegisterLocationListener(mListener);
		
		super.onDestroy();
	}
	
	
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			if (baiduMap!=null&&locData!=null){
				Logger.log("null:::",baiduMap+"::"+locData);
				baiduMap.setMyLocationData(locData);
			}
			
			// Only the first fix animates the map to the user's position.
			if (isFirstLoc) {
				isFirstLoc = false;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
								location.getLongitude()));
				baiduMap.animateMapStatus(u);
			}
			
			// Once a searched address has set mapEntity, fixes no longer change the route origin.
			if(mapEntity==null){
				myLat = location.getLatitude();
				myLon= location.getLongitude();
			}
			// Jobs are requested around the live position only until a non-empty list arrives and
			// only while no address has been searched.
			if(!hasJobs&&mapEntity==null){
				requestNearbyJobs(location.getLatitude(), location.getLongitude());
			}
			
		}

		public void handleLocation(BDLocation location) {

		}
	}
	
}
