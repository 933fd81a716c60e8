/*
 * Tests the map screen, place search, route screen and nearby-jobs list against the test server.
 * The Baidu map, location and POI classes used here expose markers, a settable device location,
 * registered places and clickable markers to the tests. Before each test, inHefei picks Hefei and
 * puts the device at a fixed point. Route assertions check that point's latitude as the first
 * drawn marker. Markers and list rows arrive asynchronously, so each test waits for them before
 * clicking or reading.
 */
package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvano.dto.MapEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

/** J10, J11: nearby jobs on the map, searching a place, and the route to a job. */
public class MapTest extends AppTest {

    @Before
    public void inHefei() {
        chooseHefei();
        // Fixes the device position, so the route tests can expect 31.82 as the starting marker's
        // latitude.
        LocationClient.setDeviceLocation(new BDLocation(31.82, 117.23, 30));
    }

    private static MapActivity openMap() {
        return Robolectric.buildActivity(MapActivity.class, new Intent(context(), MapActivity.class)).setup().get();
    }

    private static BaiduMap mapOf(Activity activity) {
        return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
    }

    /** J10: the jobs near the device are markers; a marker's panel opens that job's detail. */
    @Test
    public void nearbyJobsAreMarkersThatOpenTheirDetail() {
        MapActivity map = openMap();
        BaiduMap baidu = mapOf(map);
        waitUntil(() -> !baidu.getMarkers().isEmpty());
        assertEquals(24, baidu.getMarkers().size()); // 1001-1024 open, within 30 km

        // Tapping the footer before any marker is chosen must only give a hint toast.
        map.findViewById(R.id.tv_foot).performClick();
        assertEquals("请先点击地图中的红点", ShadowToast.getTextOfLatestToast());

        Marker marker = baidu.getMarkers().get(3);
        // Clicking a marker fills the job panel, and tapping the panel opens that job's part-time
        // detail.
        baidu.clickMarker(marker);
        String name = ((TextView) map.findViewById(R.id.tv_jobName)).getText().toString();
        map.findViewById(R.id.rl_job).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(Act_PtJobDetail.class.getName(), next.getComponent().getClassName());
        com.google.gson.JsonObject job = server.state().job(next.getIntExtra("jobId", 0));
        // The panel's name and the marker's position must both match the server's record for the
        // job the detail was opened with.
        assertEquals(name, job.get("name").getAsString());
        assertEquals(job.get("lat").getAsDouble(), marker.getPosition().latitude, 1e-9);
    }

    /** J10: leaving the map stops its location client. */
    @Test
    public void leavingTheMapStopsLocating() {
        org.robolectric.android.controller.ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class).setup();
        // Runs the activity through pause, stop and destroy so the check sees the client after the
        // map has left the screen.
        map.pause().stop().destroy();
        org.junit.Assert.assertFalse(map.get().mLocClient.isStarted());
    }

    /** J10: a searched place (the second search's, not the first's) centres the map and loads its jobs. */
    @Test
    public void searchedPlaceMovesTheMap() {
        // Registers two searchable places in the city so the search screen has different results
        // for each keyword.
        PoiSearch.addPlace("合肥市", "合肥南站", new LatLng(31.80, 117.29));
        PoiSearch.addPlace("合肥市", "合肥火车站", new LatLng(31.88, 117.31));
        MapActivity map = openMap();
        BaiduMap baidu = mapOf(map);
        waitUntil(() -> !baidu.getMarkers().isEmpty());

        map.findViewById(R.id.tv_searchWorks).performClick();
        // peek keeps the request queued, so follow can still open the search screen and the intent
        // is kept for receiveResult.
        Intent asked = shadowOf(map).peekNextStartedActivityForResult().intent;
        SearchAddress search = follow(map, SearchAddress.class);
        ListView list = (ListView) search.findViewById(R.id.listview);
        for (String keyword : new String[] {"南站", "火车站"}) {
            ((EditText) search.findViewById(R.id.et_searchWorks)).setText(keyword);
            search.findViewById(R.id.tv_search).performClick();
            // Waits until the first result names this keyword, so the list reflects the latest
            // search and not the one before.
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItem(0).toString().contains(keyword));
        }
        // After the second search, picking the first row must return the second place registered
        // above.
        shadowOf(list).performItemClick(0);
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("合肥火车站", ((MapEntity) picked.getSerializableExtra("mapEntity")).getMyAddress());

        // Handing the pick back to the map re-centres it immediately on the picked place's
        // coordinates, then the jobs near it load.
        shadowOf(map).receiveResult(asked, Activity.RESULT_OK, picked);
        assertEquals(31.88, baidu.getMapStatus().target.latitude, 1e-9);
        assertEquals(117.31, baidu.getMapStatus().target.longitude, 1e-9);
        waitUntil(() -> !baidu.getMarkers().isEmpty());
    }

    /** J11: the mode chosen on the map reaches the route screen, which draws the route to the job. */
    @Test
    public void routeFromTheMapUsesTheChosenMode() {
        MapActivity map = openMap();
        BaiduMap baidu = mapOf(map);
        waitUntil(() -> !baidu.getMarkers().isEmpty());
        Marker marker = baidu.getMarkers().get(0);
        baidu.clickMarker(marker);
        // Choosing the car mode on the map after selecting a marker starts the route screen with
        // that mode.
        map.findViewById(R.id.tv_car).performClick();
        MapRouteActivity route = follow(map, MapRouteActivity.class);

        assertTrue(((RadioButton) route.findViewById(R.id.rb_car)).isChecked());
        // Two markers mean the route is drawn, with the device as the first and the job as the
        // second.
        waitUntil(() -> mapOf(route).getMarkers().size() == 2);
        List<Marker> drawn = mapOf(route).getMarkers();
        assertEquals(31.82, drawn.get(0).getPosition().latitude, 1e-9);
        assertEquals(marker.getPosition().latitude, drawn.get(1).getPosition().latitude, 1e-9);
    }

    /** J11: the map icon of a job detail routes from the device's position to the job. */
    @Test
    public void routeFromAJobDetail() {
        Intent intent = new Intent(context(), Act_PtJobDetail.class).putExtra("jobId", 1004);
        Act_PtJobDetail detail = Robolectric.buildActivity(Act_PtJobDetail.class, intent).setup().get();
        // Waits for the job address so the detail has the job's position before the route is asked
        // for.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_job_address)).getText().length() > 0);
        detail.findViewById(R.id.iv_map).performClick();
        MapRouteActivity route = follow(detail, MapRouteActivity.class);
        waitUntil(() -> mapOf(route).getMarkers().size() == 2);
        List<Marker> drawn = mapOf(route).getMarkers();
        assertEquals(31.82, drawn.get(0).getPosition().latitude, 1e-9);
        assertEquals(server.state().job(1004).get("lat").getAsDouble(), drawn.get(1).getPosition().latitude, 1e-9);
        // Opened from a detail, the route screen starts in bus mode.
        assertTrue(((RadioButton) route.findViewById(R.id.rb_bus)).isChecked());
    }

    /** A destination without a position has no route: the route screen says so and draws nothing. */
    @Test
    public void noRouteFound() {
        MapEntity entity = new MapEntity(2, "", "某地", 31.82, 117.23, 0, 0);
        Intent intent = new Intent(context(), MapRouteActivity.class).putExtra("mapEntity", entity);
        MapRouteActivity route = Robolectric.buildActivity(MapRouteActivity.class, intent).setup().get();
        // This entity makes the route screen report no result with a toast and draw no markers.
        waitUntil(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mapOf(route).getMarkers().isEmpty());
    }

    /** The nearby list pages: each pull-up adds the next page, never the first again, until the end. */
    @Test
    public void nearbyListPages() {
        Intent intent = new Intent(context(), NearbyWorksActivity.class).putExtra("lat", 31.82).putExtra("lon", 117.23);
        NearbyWorksActivity nearby = Robolectric.buildActivity(NearbyWorksActivity.class, intent).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) nearby.findViewById(R.id.lw_nearbyWorks);
        ListView list = pull.getRefreshableView();
        waitUntil(() -> rows(list) == 10);
        // Lets the second load of page 1 finish, so it cannot be counted as a later page.
        settle(1000); // onResume's load of page 1 answers too
        advance(500);
        // The 24 nearby jobs arrive in pages of 10, so the row count grows 10, 20, 24 with each
        // pull-up.
        for (int expected : new int[] {20, 24}) {
            pull(pull, -1);
            waitUntil(() -> rows(list) == expected);
            advance(500);
        }
        // 24 distinct ids across 24 rows prove no page was added twice.
        assertEquals(24, new HashSet<>(ids(list)).size());
    }
}
