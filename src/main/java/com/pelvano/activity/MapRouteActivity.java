/*
 * Shows a planned route on the map between the user's own point and a destination, both taken from
 * a MapEntity. The route is redrawn whenever the endpoints, their order or the travel mode change.
 * onCreate wires the views, the route search and the location client, then loadEntity selects the
 * mode radio button and calls showRoute if the entity already has a positive origin. showRoute
 * builds start and end nodes according to isForward and sends one asynchronous driving, transit or
 * walking search. The matching onGet...RouteResult callback clears the map and draws the first
 * returned route with a custom overlay. Location fixes arrive in LocationReceiver, which keeps
 * lastLocation and, on the first fix only, can fill an empty origin and start a search.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pelvano.dto.MapEntity;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.StringUtils;

public class MapRouteActivity extends BaseActivity implements
		View.OnClickListener, BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

	private ImageView backButton;
	private TextView hintView;

	private MapView mapView;

	// 搜索相关
	RoutePlanSearch routeSearch;

	private BaiduMap baiduMap;
	private RouteLine routeLine;
	private OverlayManager overlayManager;
	/**
	 * When true, the three overlay subclasses return the icon_st and icon_en drawables as start
	 * and end markers; otherwise they return null.
	 */
	private boolean customMarker;

	private RadioGroup wayGroup;
	RadioButton busRadio;
	RadioButton carRadio;
	RadioButton footRadio;

	private TextView myAddressView;
	private TextView toAddressView;
	private ImageView switchButton;
	/**
	 * True means the entity's own address is the start and its destination is the end; false
	 * reverses them. Only swapEndpoints changes it.
	 */
	private boolean isForward = true;

	private MapEntity mapEntity;
	/**
	 * Latest fix stored by LocationReceiver. showRoute uses it for the user's side when the
	 * entity's own coordinates are not both positive.
	 */
	private LatLng lastLocation;

	// 定位相关
	private LocationClient locationClient;
	/**
	 * Limits the recentering and origin filling in onReceiveLocation to the first fix.
	 */
	private boolean isFirstLocate = true;
	public LocationReceiver locationListener = new LocationReceiver();

	/**
	 * Stores the entity as a serializable extra under "mapEntity", the key loadEntity reads back;
	 * the started screen dereferences it without a null check.
	 */
	public static void start(BaseActivity activity, MapEntity mapEntity) {
		Intent intent = new Intent(activity, MapRouteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mapEntity", mapEntity);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_route);
		initViews();
		// Must run after initViews, because it checks the radio buttons and showRoute needs the
		// views and routeSearch created there.
		loadEntity();
	}

	private void loadEntity() {
		Intent intent = getIntent();
		mapEntity = (MapEntity) intent.getSerializableExtra("mapEntity");
		// 选中传入的出行方式: 0 驾车, 1 公交, 2 步行
		(mapEntity.getMode() == 0 ? carRadio : mapEntity.getMode() == 1 ? busRadio : footRadio).setChecked(true);
		// Any mode other than 0 or 1 selects walking above. With a zero origin no search is made
		// here; the first location fix fills the origin and calls showRoute.
		if (mapEntity.getMyLat() > 0 && mapEntity.getMyLon() > 0) {
			showRoute(mapEntity);
		}
	}

	/**
	 * Flipping the flag and recomputing the route makes the labels, the colors and the search
	 * direction all follow the new order.
	 */
	private void swapEndpoints() {
		if(isForward) {
			isForward = false;
		} else {
			isForward = true;
		}
		showRoute(mapEntity);
	}
	
	/**
	 * Reset to -1 by each successful result callback.
	 */
	private int routeIndex = -1;
	/**
	 * The start side is colored resume_title and the end side gray_66. The user's side takes the
	 * entity's coordinates, then lastLocation, then null. Example: forward, myLat 0 and no fix yet
	 * gives a null start, so only the labels change and no search is sent.
	 */
	private void showRoute(MapEntity mapEntity) {
		LatLng selLocation;
		LatLng toLocation;

		if(isForward) {
			myAddressView.setTextColor(getResources().getColor(R.color.resume_title));
			toAddressView.setTextColor(getResources().getColor(R.color.gray_66));
			if(StringUtils.isEmpty(mapEntity.getMyAddress())) {
				myAddressView.setText("我的位置");
			} else {
				myAddressView.setText(mapEntity.getMyAddress());
			}
			toAddressView.setText(mapEntity.getToAddress());
			
			if (mapEntity.getMyLat() > 0 && mapEntity.getMyLon() > 0)
					selLocation = new LatLng(mapEntity.getMyLat(), mapEntity.getMyLon());
			else if (lastLocation != null) {
				selLocation = lastLocation;
			} else {
				selLocation = null;
			}
			toLocation = new LatLng(mapEntity.getToLat(), mapEntity.getToLon());
		} else {
			myAddressView.setTextColor(getResources().getColor(R.color.gray_66));
			toAddressView.setTextColor(getResources().getColor(R.color.resume_title));
			if(StringUtils.isEmpty(mapEntity.getMyAddress())) {
				toAddressView.setText("我的位置");
			} else {
				toAddressView.setText(mapEntity.getMyAddress());
			}
			myAddressView.setText(mapEntity.getToAddress());
			
			if (mapEntity.getMyLat() > 0 && mapEntity.getMyLon() > 0)
				toLocation = new LatLng(mapEntity.getMyLat(), mapEntity.getMyLon());
			else if (lastLocation != null) {
				toLocation = lastLocation;
			} else {
				toLocation = null;
			}
			selLocation = new LatLng(mapEntity.getToLat(), mapEntity.getToLon());
			
		}
		// 重置浏览节点的路线数据
		routeLine = null;
		// The search is asynchronous. Its result arrives in one of the three callbacks that
		// initViews registered through setOnGetRoutePlanResultListener.
		if (toLocation != null && selLocation != null) {
			// 发起路线规划搜索请求
			PlanNode stNode = PlanNode.withLocation(selLocation);
			PlanNode enNode = PlanNode.withLocation(toLocation);
			if (carRadio.isChecked()) {
				DrivingRoutePlanOption driOption = new DrivingRoutePlanOption();
				driOption.from(stNode);
				driOption.to(enNode);
				routeSearch.drivingSearch(driOption);
			} else if (busRadio.isChecked()) {
				TransitRoutePlanOption transitOption = new TransitRoutePlanOption();
				transitOption.from(stNode);
				// The transit option is given a city name; when AppPrefs has no city, an empty
				// string is passed.
				transitOption.city(AppPrefs.getCity() == null ? "" : AppPrefs.getCity().getName());
				transitOption.to(enNode);
				routeSearch.transitSearch(transitOption);
			} else {
				WalkingRoutePlanOption wakOption = new WalkingRoutePlanOption();
				wakOption.from(stNode);
				wakOption.to(enNode);
				routeSearch.walkingSearch(wakOption);
			}

			// Each search installs a new listener holding the current start and end nodes,
			// replacing any earlier one. Until a search is made, the radio group has no listener.
			wayGroup.setOnCheckedChangeListener(new MapRouteModeListener(
					MapRouteActivity.this, stNode, enNode));
		}
	}

	@Override	
	public void onClick(View view) {
		// Both address views open SearchAddress with request code 1, and onActivityResult always
		// writes the result into the entity's own address fields.
		switch (view.getId()) {
		case R.id.iv_arrowLeft:
			finish();
			break;
		case R.id.iv_switch:
			swapEndpoints();
			break;
		case R.id.tv_myAddress:
			startActivityForResult(new Intent(activity,
					SearchAddress.class), 1);
			break;
		case R.id.tv_toAddress:
			startActivityForResult(new Intent(activity,
					SearchAddress.class), 1);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			Bundle bundle = data.getExtras();
			MapEntity entity = (MapEntity) bundle.getSerializable("mapEntity");
			if (entity != null) {
				locationClient.stop();
				mapEntity.setMyAddress(entity.getMyAddress());
				mapEntity.setMyLat(entity.getMyLat());
				mapEntity.setMyLon(entity.getMyLon());
				showRoute(mapEntity);
			}
		}
	}

	/**
	 * Does nothing until a route overlay exists. It flips customMarker, updates the button text
	 * and shows a toast, then removes and re-adds the overlay so its marker getters run again
	 * under the new flag.
	 */
	public void changeRouteIcon(View view) {
		if (overlayManager == null) {
			return;
		}
		if (customMarker) {
			((Button) view).setText("自定义起终点图标");
			Toast.makeText(this, "将使用系统起终点图标", Toast.LENGTH_SHORT).show();

		} else {
			((Button) view).setText("系统起终点图标");
			Toast.makeText(this, "将使用自定义起终点图标", Toast.LENGTH_SHORT).show();

		}
		customMarker = !customMarker;
		overlayManager.removeFromMap();
		overlayManager.addToMap();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The location client is stopped and its listener unregistered before the map is
		// destroyed. Setting mapView to null makes LocationReceiver drop any fix that still
		// arrives.
		locationClient.stop();
		locationClient.unRegisterLocationListener(locationListener);
		routeSearch.destroy();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	/**
	 * 步行搜索结果回调
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// A null result or any error only shows a toast and leaves the earlier drawing in place.
		// On success the first route line is kept and old overlays are cleared. The new overlay
		// handles marker clicks and is stored in overlayManager for changeRouteIcon, then drawn
		// and zoomed to fit.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			routeIndex = -1;
			routeLine  = result.getRouteLines().get(0);
			baiduMap.clear();

			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			if (overlay != null) {
				overlayManager = overlay;
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}
	}

	/**
	 * 公交搜索结果回调
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Same flow as the walking callback, using the transit overlay.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			
			routeIndex = -1;
			routeLine = result.getRouteLines().get(0);
			baiduMap.clear();
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			overlayManager = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Same flow as the walking callback, using the driving overlay.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			
			routeIndex = -1;
			routeLine = result.getRouteLines().get(0);
			baiduMap.clear();
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			if (overlay != null) {
				overlayManager = overlay;
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}
	}

	/**
	 * Receives fixes at the 1000 ms interval set in initViews. Each fix sets the my-location data
	 * with a fixed direction of 100 and replaces lastLocation.
	 */
	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			lastLocation = new LatLng(location.getLatitude(),
					location.getLongitude());
			if (isFirstLocate) {
				isFirstLocate = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				baiduMap.animateMapStatus(u);
				// This check uses exact zero, unlike the positive checks in showRoute, so an
				// origin the entity already holds is never overwritten by the fix.
				if (mapEntity.getMyLat() == 0 && mapEntity.getMyLon() == 0) {
					mapEntity.setMyLat(location.getLatitude());
					mapEntity.setMyLon(location.getLongitude());
					showRoute(mapEntity);
				}
			}
		}

		public void ignoreLocation(BDLocation location) {
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	/**
	 * baiduMap and routeSearch must exist before loadEntity runs showRoute. The location client
	 * starts last, after its listener and options (GPS on, 1000 ms interval) are set.
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_arrowLeft);
		backButton.setOnClickListener(this);
		
		mapView = (MapView) findViewById(R.id.bmapView);

		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		baiduMap.setOnMapClickListener(this);

		// 初始化搜索模块，注册事件监听
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);
        
		wayGroup = (RadioGroup) findViewById(R.id.rg_selectWay);
		busRadio = (RadioButton) findViewById(R.id.rb_bus);
		carRadio = (RadioButton) findViewById(R.id.rb_car);
		footRadio = (RadioButton) findViewById(R.id.rb_foot);
		
		myAddressView = (TextView) findViewById(R.id.tv_myAddress);
		toAddressView = (TextView) findViewById(R.id.tv_toAddress);
		switchButton = (ImageView) findViewById(R.id.iv_switch);
		switchButton.setOnClickListener(this);
		myAddressView.setOnClickListener(this);
		toAddressView.setOnClickListener(this);


		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 定位结果使用 bd09ll 坐标系
		option.setCoorType("bd09ll"); 
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
	}	
	
	
	// 定制RouteOverly
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Each marker getter reads customMarker at call time, so the remove and re-add in
		 * changeRouteIcon picks up the new flag.
		 */
		@Override
		public BitmapDescriptor getStartMarker() {
			if (customMarker) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (MapRouteActivity.this.customMarker) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	/**
	 * Same marker rule as the driving overlay, for walking routes.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (MapRouteActivity.this.customMarker) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (MapRouteActivity.this.customMarker) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	/**
	 * Same marker rule as the driving overlay, for transit routes.
	 */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (MapRouteActivity.this.customMarker) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (MapRouteActivity.this.customMarker) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}
}
