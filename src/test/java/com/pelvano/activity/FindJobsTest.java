/*
 * These tests drive IndexActivity's tabs and the screens they open, checking each list against the
 * fake server's jobs filtered the same way. The helpers find the on-screen copy of an id that
 * several tabs repeat and read list rows through the adapter past its header views. They also turn
 * the next started intent into a "class jobId" string. Screens the app opens by intent are built
 * by hand from that intent. When a picker returns a result, the index is paused and stopped, given
 * the result, then restarted and resumed, in that order.
 */
package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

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
        // The flag is static and so outlives earlier tests. Clearing it lets this start show the
        // index guide dialog again.
        AppState.indexGuideShown = false;
        // IndexActivity is built from the very intent the splash started, so any extras the splash
        // set reach it.
        android.content.Intent next = shadowOf(startInHefei()).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class, next).setup();
        // Returns once the Home list shows its first rows, so callers start from a loaded screen.
        waitUntil(() -> rows(list(index.get(), R.id.list_home)) > 0);
        return index;
    }

    /** The shown view with this id (each tab has its own city bar). */
    private static android.view.View shownView(android.view.View root, int id) {
        // A depth-first search that returns the first match for which isShown holds. isShown needs
        // the view and all its ancestors to be visible, so copies of the id on hidden tabs are
        // skipped. It returns null when none is shown.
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

    /** The tick box of a row in a filter dialog (AreaSelectDialog). */
    private static android.widget.CheckBox filterBox(android.app.Dialog dialog, int row) {
        // getChildAt counts only the child views the list has laid out, from the first visible
        // row, so row is an on-screen index.
        return (android.widget.CheckBox) ((ListView) dialog.findViewById(R.id.listView_jobtype)).getChildAt(row).findViewById(R.id.cb_example);
    }

    private static String shown(android.app.Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static ListView list(android.app.Activity a, int id) {
        // Rows are read from the ListView inside the pull-to-refresh wrapper.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Open jobs of the server matching the filter, by id. */
    private static java.util.Set<Integer> serverJobs(java.util.function.Predicate<com.google.gson.JsonObject> f) {
        java.util.Set<Integer> out = new java.util.TreeSet<>();
        // Server times are in seconds. A job counts as open when its end time is now or later.
        long now = System.currentTimeMillis() / 1000;
        for (com.google.gson.JsonObject j : server.state().jobs) {
            // Type 2 jobs end at regiEndTime and all others at endTime, so an express job whose
            // regiEndTime has passed is left out even if endTime has not.
            long end = j.get(j.get("type").getAsInt() == 2 ? "regiEndTime" : "endTime").getAsLong();
            if (end >= now && f.test(j)) out.add(j.get("id").getAsInt());
        }
        return out;
    }

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void clickRow(ListView list, int row) {
        // Header views take the first adapter positions, so with one header, row 0 is position 1.
        int position = row + list.getHeaderViewsCount();
        // The row view comes fresh from getView, not from the screen, so rows that haven't been
        // laid out can still be clicked. The listener gets the same position and id the list would
        // pass.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** The texts of a list row as the list shows it. */
    private static String row(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        // A null convertView makes the adapter build a new view for this row.
        android.view.View view = list.getAdapter().getView(position, null, list);
        return visibleTexts(view);
    }

    private static String visibleTexts(android.view.View view) {
        // INVISIBLE and GONE views return nothing, and neither does anything below them, so hidden
        // labels in a row stay out. Each visible TextView adds its text and a newline, which is
        // why expected strings such as "N\n南京市\n" end in "\n".
        if (view.getVisibility() != android.view.View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) out.append(((android.widget.TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(visibleTexts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static String started(android.app.Activity a) {
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so a second call sees the one after it. The
        // result looks like ".Act_PtJobDetail 2002", with 0 when the jobId extra is missing, or
        // null when nothing was started.
        return next == null ? null : next.getComponent().getShortClassName() + " " + next.getIntExtra("jobId", 0);
    }

    @Test
    public void homeDetectsCityAndPagesJobs() {
        IndexActivity index = start();
        // On a first start the index shows the guide dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideDialog);
        PullToRefreshListView home = (PullToRefreshListView) index.findViewById(R.id.list_home);
        ListView list = home.getRefreshableView();
        // The first page holds ten rows.
        waitUntil(() -> rows(list) == 10);
        settle(1000); // the second city detection (onStart's) reloads page 1 too
        assertEquals("合肥市", AppPrefs.getCity().getName());
        assertEquals("合肥市", ((android.widget.TextView) index.findViewById(R.id.tv_city)).getText().toString());

        // 340100 is the id of 合肥市, the city asserted just above.
        java.util.Set<Integer> hefei = serverJobs(j -> j.get("cityId").getAsInt() == 340100);
        // A pull with -1 is followed by a bigger row count, and a pull with 1 by page 1's ten rows
        // again.
        pull(home, -1);
        waitUntil(() -> rows(list) == 20);
        pull(home, -1);
        // After the last page the list holds every open Hefei job, and the ids must match that set
        // exactly.
        waitUntil(() -> rows(list) == hefei.size());
        assertEquals(hefei, new java.util.TreeSet<>(ids(list)));
        pull(home, 1);
        waitUntil(() -> rows(list) == 10);

        clickRow(list, 0);
        // Clicking the first row starts the part-time detail screen with that row's job id.
        assertEquals(".Act_PtJobDetail " + ids(list).get(0), started(index));
    }

    @Test
    public void pickedCityReloadsEveryTab() {
        // The controller is kept so the index can be paused, stopped and restarted around the city
        // picker.
        ActivityController<IndexActivity> controller = startIndex();
        IndexActivity index = controller.get();
        tab(index, R.id.rbtn_express);
        waitUntil(() -> rows(list(index, R.id.lv_express_job)) > 0);
        tab(index, R.id.rbtn_job);
        waitUntil(() -> rows(list(index, R.id.listview_job)) > 0);
        // a Hefei district filter on the Job tab, which the city change clears
        shownView(index, R.id.tvJobArea).performClick();
        advance(100);
        // Box 2 is the third area, 蜀山区, in the order jobTabFiltersByArea asserts.
        filterBox(ShadowDialog.getLatestDialog(), 2).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        tab(index, R.id.rbtn_home);

        shownView(index, R.id.ll_city).performClick();
        // This consumes the started intent together with its request code, and both are needed to
        // hand the result back below.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(index).getNextStartedActivityForResult();
        // The index goes behind the picker the way it would on a device, so the restart and resume
        // below run its return path.
        controller.pause().stop();
        Act_City picker = Robolectric.buildActivity(Act_City.class, request.intent).setup().get();
        ListView cities = (ListView) picker.findViewById(R.id.list_view);
        waitUntil(() -> cities.getAdapter() != null && shown(picker).contains("当前定位城市\n合肥市"));
        // The header lists the located city, then the hot cities, then all cities grouped under
        // letter headings.
        assertTrue(shown(picker), shown(picker).contains("当前定位城市\n合肥市\n热门城市\n合肥市\n南京市\n全部城市\nH\n合肥市\n"));
        assertEquals("N\n南京市\n", row(cities, 1));
        // the letter bar's H goes to its first city, after the list's header
        picker.findViewById(R.id.MyLetterListView01).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        advance(0);
        // The selection sits at the header count, which is the first data row.
        assertEquals(cities.getHeaderViewsCount(), cities.getSelectedItemPosition());
        // Row 1 is 南京市, as asserted above. Picking it finishes the picker with a result.
        clickRow(cities, 1);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent reach the index's result handling under the original
        // request.
        shadowOf(index).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.restart().resume();

        // The picked city is saved with id 320100.
        assertEquals(320100, AppPrefs.getCity().getId());
        java.util.Set<Integer> nanjing = serverJobs(j -> j.get("cityId").getAsInt() == 320100);
        // Home reloads to a full first page of Nanjing jobs only.
        waitUntil(() -> rows(list(index, R.id.list_home)) == 10 && nanjing.containsAll(ids(list(index, R.id.list_home))));
        assertEquals("南京市", ((android.widget.TextView) shownView(index, R.id.tv_city)).getText().toString());
        // The Express and Job tabs reload for the new city as well, without being opened.
        waitUntil(() -> nanjing.containsAll(ids(list(index, R.id.lv_express_job))) && rows(list(index, R.id.listview_job)) > 0
                && nanjing.containsAll(ids(list(index, R.id.listview_job))));
        tab(index, R.id.rbtn_express);
        assertEquals("南京市", ((android.widget.TextView) shownView(index, R.id.tv_city)).getText().toString());
        // The Express tab holds exactly Nanjing's open type 2 jobs.
        assertEquals(serverJobs(j -> j.get("cityId").getAsInt() == 320100 && j.get("type").getAsInt() == 2), new java.util.TreeSet<>(ids(list(index, R.id.lv_express_job))));
    }

    @Test
    public void expressTabListsTheCitysExpressJobs() {
        IndexActivity index = start();
        tab(index, R.id.rbtn_express);
        ListView list = list(index, R.id.lv_express_job);
        // Express jobs are the type 2 jobs of the city.
        java.util.Set<Integer> express = serverJobs(j -> j.get("cityId").getAsInt() == 340100 && j.get("type").getAsInt() == 2);
        // The whole set shows without any further page loads.
        waitUntil(() -> rows(list) == express.size());
        assertEquals(express, new java.util.TreeSet<>(ids(list)));
        clickRow(list, 0);
        assertEquals(".Act_ExpressJobDetail " + ids(list).get(0), started(index));
    }

    @Test
    public void jobTabFiltersByArea() {
        IndexActivity index = start();
        tab(index, R.id.rbtn_job);
        ListView list = list(index, R.id.listview_job);
        waitUntil(() -> rows(list) == 10);
        // The first page of the Job tab holds only type 1 Hefei jobs.
        assertTrue(serverJobs(j -> j.get("cityId").getAsInt() == 340100 && j.get("type").getAsInt() == 1).containsAll(ids(list)));

        shownView(index, R.id.tvJobArea).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView areas = (ListView) dialog.findViewById(R.id.listView_jobtype);
        advance(100);
        // Collapsing double newlines leaves one area name per line: the city's four districts, in
        // order.
        assertEquals("瑶海区\n庐阳区\n蜀山区\n包河区\n", texts(areas).replace("\n\n", "\n"));
        filterBox(dialog, 2).setChecked(true);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming closes the dialog.
        assertTrue(!dialog.isShowing());
        java.util.Set<Integer> shushan = serverJobs(j -> j.get("areaId").getAsInt() == 340104 && j.get("type").getAsInt() == 1);
        waitUntil(() -> new java.util.TreeSet<>(ids(list)).equals(shushan));
        shownView(index, R.id.tvJobArea).performClick(); // reopened, the picked area stays picked
        advance(100);
        // Confirming again with the box still ticked must leave the list as it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        settle(500);
        assertEquals(shushan, new java.util.TreeSet<>(ids(list)));

        shownView(index, R.id.tv_choose).performClick();
        android.app.Dialog conditions = ShadowDialog.getLatestDialog();
        ListView patterns = (ListView) conditions.findViewById(R.id.listView_jobtype);
        advance(100);
        assertTrue(texts(patterns), texts(patterns).startsWith("日结\n"));
        // Box 0 is 日结, the first condition. Its ticked state is combined with the area already
        // picked.
        filterBox(conditions, 0).setChecked(true);
        conditions.findViewById(R.id.btn_confirm).performClick();
        // The expected set keeps Shushan type 1 jobs whose patterns array contains 1.
        java.util.Set<Integer> daily = serverJobs(j -> j.get("areaId").getAsInt() == 340104 && j.get("type").getAsInt() == 1
                && j.get("patterns").getAsJsonArray().contains(new com.google.gson.JsonPrimitive(1)));
        waitUntil(() -> new java.util.TreeSet<>(ids(list)).equals(daily));

        clickRow(list, 0);
        assertEquals(".Act_PtJobDetail " + ids(list).get(0), started(index));
    }

    /** J7 with no saved city: the area filter has no city to offer areas of, and opens nothing. */
    @Test
    public void jobTabAreaFilterWithoutACityOpensNothing() {
        IndexActivity index = start();
        tab(index, R.id.rbtn_job);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // With the saved city cleared, clicking the area bar must not open a new dialog. The
        // latest dialog is still the one from before.
        com.pelvano.util.AppPrefs.saveCity(null);
        shownView(index, R.id.tvJobArea).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    @Test
    public void searchByKeywordKeepsHistoryAndPages() {
        IndexActivity index = start();
        shownView(index, R.id.rl_index_search).performClick();
        ActivityController<SearchWorksActivity> searchScreen = Robolectric.buildActivity(SearchWorksActivity.class,
                shadowOf(index).getNextStartedActivity()).setup();
        SearchWorksActivity search = searchScreen.get();
        android.widget.EditText keyword = (android.widget.EditText) search.findViewById(R.id.et_searchWorks);
        // The search screen has loaded its word list once this text appears.
        waitUntil(() -> shown(search).contains("火锅店传菜员"));

        click(search, R.id.tv_search);
        // An empty keyword shows the toast and starts no screen.
        assertEquals("关键字不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        keyword.setText("合肥");
        click(search, R.id.tv_search);
        SearchResult result = follow(search, SearchResult.class);
        searchScreen.pause().stop();
        ListView list = list(result, R.id.listview);
        // The expected ids are the open Hefei jobs of corps 1 and 2.
        java.util.Set<Integer> found = serverJobs(j -> j.get("cityId").getAsInt() == 340100
                && (j.get("corpId").getAsInt() == 1 || j.get("corpId").getAsInt() == 2));
        waitUntil(() -> rows(list) == 10);
        pull((PullToRefreshListView) result.findViewById(R.id.listview), -1);
        waitUntil(() -> rows(list) == 20);
        assertTrue(found.containsAll(ids(list)));
        // Twenty distinct ids show that the second page repeats nothing from the first.
        assertEquals(20, new java.util.HashSet<>(ids(list)).size());

        searchScreen.restart().resume();
        // The keyword is now saved in the history, followed by the clear button.
        assertTrue(shown(search), shown(search).contains("合肥\n清除记录\n"));
        for (android.view.View v : search.findViewById(R.id.id_flowlayout).getTouchables()) {
            // The clear button is found among the flow layout's touchable views by its text.
            if ("清除记录".equals(((android.widget.TextView) v).getText().toString())) v.performClick();
        }
        assertEquals("", AppPrefs.getWorksHistory());
        assertTrue(!shown(search).contains("清除记录"));
    }

    @Test
    public void hotJobsShowsSixTilesThatOpenTheirLinks() {
        IndexActivity index = start();
        shownView(index, R.id.rl_hotWork).performClick();
        HotJobsActivity hot = follow(index, HotJobsActivity.class);
        waitUntil(() -> ((android.widget.TextView) hot.findViewById(R.id.tv_hot1)).getText().length() > 0);
        // The loading dialog is dismissed once the tiles are filled.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        int[] tiles = {R.id.tv_hot1, R.id.tv_hot2, R.id.tv_hot3, R.id.tv_hot4, R.id.tv_hot5, R.id.tv_hot6};
        java.util.Map<String, String> links = new java.util.HashMap<>();
        for (com.google.gson.JsonObject h : server.state().hotSearches) {
            if (h.get("cityId").getAsInt() == 340100) links.put(h.get("name").getAsString(), h.get("clickUrl").getAsString());
        }
        java.util.Set<String> seen = new java.util.HashSet<>();
        // Each click on btn_hotworks shows a new set of six tiles. The loop stops once every Hefei
        // hot word has been seen, or after 20 rounds. Every tile must always show one of those
        // words.
        for (int shuffle = 0; shuffle < 20 && seen.size() < links.size(); shuffle++) {
            for (int id : tiles) {
                assertTrue(links.containsKey(((android.widget.TextView) hot.findViewById(id)).getText().toString()));
                seen.add(((android.widget.TextView) hot.findViewById(id)).getText().toString());
            }
            click(hot, R.id.btn_hotworks);
        }
        assertEquals(links.keySet(), seen);

        android.widget.TextView tile = (android.widget.TextView) hot.findViewById(R.id.tv_hot3);
        tile.performClick();
        String link = links.get(tile.getText().toString());
        // The text after "id=" in the tile's link is the job id, so a link ending in id=2002 must
        // start the part-time detail screen with jobId 2002.
        assertEquals(".Act_PtJobDetail " + link.substring(link.indexOf("id=") + 3), started(hot));
    }

    /** Home: offline, a refresh shows the network error view; its retry button loads page 1 again. */
    @Test
    public void homeNetworkErrorViewRetries() {
        IndexActivity index = start();
        PullToRefreshListView home = (PullToRefreshListView) index.findViewById(R.id.list_home);
        // Offline, the refresh below cannot load.
        network(false);
        pull(home, 1);
        android.view.View error = shownView(index, R.id.loading_network_failture);
        // The error view is shown and the list is hidden.
        assertTrue(error != null && !home.isShown());
        network(true);
        // The retry is clicked after the network is back, so page 1 loads again.
        error.findViewById(R.id.loadBtn).performClick();
        waitUntil(() -> home.isShown() && rows(home.getRefreshableView()) == 10);
        assertTrue(!error.isShown());
    }

    /** Express tab of a city without express jobs: the position-3 banners and an empty row instead. */
    @Test
    public void expressTabWithoutExpressShowsBanners() {
        IndexActivity index = start();
        // The same city is saved again with isExpress 0, so the Express tab treats it as a city
        // without express jobs.
        AppPrefs.saveCity(new com.google.gson.Gson().fromJson("{\"id\":340100,\"name\":\"合肥市\",\"isExpress\":0}", com.pelvano.dto.City.class));
        tab(index, R.id.rbtn_express);
        ListView list = list(index, R.id.lv_express_job);
        waitUntil(() -> list.getAdapter() != null && texts(list).contains("暂无数据"));
        // The list's first child is the header layout that holds the banners.
        com.pelvano.view.ExpressHeaderLayout header = (com.pelvano.view.ExpressHeaderLayout) list.getChildAt(0);
        waitUntil(() -> header.getChildAt(0).isShown());
        // The banner pager inside the header has a single page.
        assertEquals(1, ((android.support.v4.view.ViewPager) ((android.view.ViewGroup) header.getChildAt(0)).getChildAt(0)).getAdapter().getCount());
    }

    /** Job tab: a city change clears the filters and flags the Home tab, which reloads for that city. */
    @Test
    public void jobTabCityChangeClearsFilters() {
        ActivityController<IndexActivity> controller = startIndex();
        IndexActivity index = controller.get();
        tab(index, R.id.rbtn_job);
        ListView list = list(index, R.id.listview_job);
        waitUntil(() -> rows(list) == 10);
        shownView(index, R.id.tvJobArea).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        advance(100);
        // Box 0 is the first area, 瑶海区, which leaves fewer than ten rows.
        filterBox(dialog, 0).setChecked(true);
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> rows(list) < 10);

        shownView(index, R.id.ll_city).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(index).getNextStartedActivityForResult();
        controller.pause().stop();
        Act_City picker = Robolectric.buildActivity(Act_City.class, request.intent).setup().get();
        ListView cities = (ListView) picker.findViewById(R.id.list_view);
        waitUntil(() -> cities.getAdapter() != null);
        // Row 1 is 南京市.
        clickRow(cities, 1);
        shadowOf(index).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.restart().resume();

        java.util.Set<Integer> nanjing = serverJobs(j -> j.get("cityId").getAsInt() == 320100);
        // The Job tab reloads a full page of Nanjing jobs, with no area filter applied.
        waitUntil(() -> rows(list) == 10 && nanjing.containsAll(ids(list)));
        tab(index, R.id.rbtn_home);
        // The Home tab reloads for Nanjing once it is opened.
        waitUntil(() -> nanjing.containsAll(ids(list(index, R.id.list_home))));
        assertEquals("南京市", ((android.widget.TextView) shownView(index, R.id.tv_city)).getText().toString());
        tab(index, R.id.rbtn_job);
        shownView(index, R.id.tvJobArea).performClick();
        advance(100);
        // Reopened after the city change, the area dialog has nothing ticked.
        assertFalse(filterBox(ShadowDialog.getLatestDialog(), 0).isChecked());
    }

    /**
     * Search results: an express row opens the express detail; a keyword nothing matches shows the empty view;
     * the job-type starter lists that type's jobs alone.
     */
    @Test
    public void searchResultRows() {
        IndexActivity index = start();
        shownView(index, R.id.rl_index_search).performClick();
        SearchWorksActivity search = follow(index, SearchWorksActivity.class);
        ((android.widget.EditText) search.findViewById(R.id.et_searchWorks)).setText("监考");
        click(search, R.id.tv_search);
        SearchResult result = follow(search, SearchResult.class);
        ListView list = list(result, R.id.listview);
        // 监考 matches a single job, the express job 3004.
        waitUntil(() -> rows(list) == 1);
        clickRow(list, 0);
        assertEquals(".Act_ExpressJobDetail 3004", started(result));

        ((android.widget.EditText) search.findViewById(R.id.et_searchWorks)).setText("宇航员");
        click(search, R.id.tv_search);
        SearchResult none = follow(search, SearchResult.class);
        waitUntil(() -> none.findViewById(R.id.loading_null).isShown());
        assertTrue(!none.findViewById(R.id.listview).isShown());

        // The static starter opens the results for job type 4 from the search screen.
        SearchResult.startWithJobType(search, 4);
        ListView typed = list(follow(search, SearchResult.class), R.id.listview);
        waitUntil(() -> rows(typed) > 0);
        // Every row is an open Hefei job of job type 4.
        assertTrue(serverJobs(j -> j.get("cityId").getAsInt() == 340100 && j.get("jobtypeId").getAsInt() == 4).containsAll(ids(typed)));
    }
}
