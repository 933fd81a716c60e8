package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvano.activity.index.IndexActivity;
import com.pelvano.dialog.GuideDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J4-J9: finding jobs from the Home, Express and Job tabs, the city picker, search and hot jobs. */
public class FindJobsTest extends AppTest {

    /** A first start in 合肥 (fresh process): Splash to IndexActivity on the Home tab. */
    private static IndexActivity start() {
        return startIndex().get();
    }

    private static ActivityController<IndexActivity> startIndex() {
        AppState.indexGuideShown = false;
        context().getSharedPreferences("my_pref", 0).edit().putString("guide_activity", "false").commit();
        LocationClient.setDeviceLocation(new BDLocation(31.82, 117.23, 30));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(2500);
        android.content.Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class, next).setup();
        waitUntil(() -> rows(list(index.get(), R.id.list_home)) > 0);
        return index;
    }

    /** The shown view with this id (each tab has its own city bar). */
    private static android.view.View shownView(android.view.View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View v = shownView(((android.view.ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static android.view.View shownView(android.app.Activity a, int id) {
        return shownView(a.getWindow().getDecorView(), id);
    }

    private static void tab(IndexActivity index, int id) {
        ((android.widget.RadioButton) index.findViewById(id)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Pulls the list down (refresh) or, scrolled to its end, up (load more), as a finger does. */
    private static void pull(PullToRefreshListView view, boolean down) {
        ListView list = view.getRefreshableView();
        list.setSelection(down ? 0 : list.getCount() - 1);
        advance(100);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = down ? 400 : -400;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static String shown(android.app.Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static ListView list(android.app.Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Job ids the list shows, in order. */
    private static java.util.List<Integer> ids(ListView list) {
        java.util.List<Integer> out = new java.util.ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            out.add((int) list.getAdapter().getItemId(i + list.getHeaderViewsCount()));
        }
        return out;
    }

    /** Open jobs of the server matching the filter, by id. */
    private static java.util.Set<Integer> serverJobs(java.util.function.Predicate<com.google.gson.JsonObject> f) {
        java.util.Set<Integer> out = new java.util.TreeSet<>();
        long now = System.currentTimeMillis() / 1000;
        for (com.google.gson.JsonObject j : server.state().jobs) {
            long end = j.get(j.get("type").getAsInt() == 2 ? "regiEndTime" : "endTime").getAsLong();
            if (end >= now && f.test(j)) out.add(j.get("id").getAsInt());
        }
        return out;
    }

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void clickRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private static String started(android.app.Activity a) {
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName() + " " + next.getIntExtra("jobId", 0);
    }

    @Test
    public void homeDetectsCityAndPagesJobs() {
        IndexActivity index = start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideDialog);
        PullToRefreshListView home = (PullToRefreshListView) index.findViewById(R.id.list_home);
        ListView list = home.getRefreshableView();
        waitUntil(() -> rows(list) == 10);
        assertEquals("合肥市", AppPrefs.getCity().getName());
        assertEquals("合肥市", ((android.widget.TextView) index.findViewById(R.id.tv_city)).getText().toString());

        java.util.Set<Integer> hefei = serverJobs(j -> j.get("cityId").getAsInt() == 340100);
        pull(home, false);
        waitUntil(() -> rows(list) == 20);
        pull(home, false);
        waitUntil(() -> rows(list) == hefei.size());
        assertEquals(hefei, new java.util.TreeSet<>(ids(list)));
        pull(home, true);
        waitUntil(() -> rows(list) == 10);

        clickRow(list, 0);
        assertEquals(".Act_PtJobDetail " + ids(list).get(0), started(index));
    }

    @Test
    public void pickedCityReloadsEveryTab() {
        ActivityController<IndexActivity> controller = startIndex();
        IndexActivity index = controller.get();
        tab(index, R.id.rbtn_express);
        waitUntil(() -> rows(list(index, R.id.lv_express_job)) > 0);
        tab(index, R.id.rbtn_job);
        waitUntil(() -> rows(list(index, R.id.listview_job)) > 0);
        tab(index, R.id.rbtn_home);

        shownView(index, R.id.ll_city).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(index).getNextStartedActivityForResult();
        controller.pause().stop();
        Act_City picker = Robolectric.buildActivity(Act_City.class, request.intent).setup().get();
        ListView cities = (ListView) picker.findViewById(R.id.list_view);
        waitUntil(() -> cities.getAdapter() != null);
        System.out.println("PICKER:" + shown(picker));
        assertTrue(shown(picker), shown(picker).contains("H\n合肥市\nN\n南京市"));
        clickRow(cities, 1);
        assertTrue(picker.isFinishing());
        shadowOf(index).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.restart().resume();

        assertEquals(320100, AppPrefs.getCity().getId());
        java.util.Set<Integer> nanjing = serverJobs(j -> j.get("cityId").getAsInt() == 320100);
        waitUntil(() -> rows(list(index, R.id.list_home)) == 10 && nanjing.containsAll(ids(list(index, R.id.list_home))));
        assertEquals("南京市", ((android.widget.TextView) shownView(index, R.id.tv_city)).getText().toString());
        waitUntil(() -> nanjing.containsAll(ids(list(index, R.id.lv_express_job))) && nanjing.containsAll(ids(list(index, R.id.listview_job))));
        tab(index, R.id.rbtn_express);
        assertEquals("南京市", ((android.widget.TextView) shownView(index, R.id.tv_city)).getText().toString());
        assertEquals(serverJobs(j -> j.get("cityId").getAsInt() == 320100 && j.get("type").getAsInt() == 2), new java.util.TreeSet<>(ids(list(index, R.id.lv_express_job))));
    }
}
