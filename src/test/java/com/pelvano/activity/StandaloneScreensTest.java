/*
 * Starts each secondary screen straight from its Intent with Robolectric and drives it through
 * clicks and the fake server, checking both what the screen shows and what the server recorded.
 * List screens follow one pattern: wait for an adapter, advance time, then read the row texts.
 * Server state is shared with the running server and is read under its monitor. Screens that need
 * a login are fed one in one of two ways: up front with logIn, or by answering the login request
 * they start, through logInFor or receiveResult. The debug test changes the static ServerConfig
 * URLs and restores them in a finally block so later tests reach the default server.
 */
package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvano.activity.debug.Act_Debug_Select;
import com.pelvano.dto.ItemPendingWork;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.ServerConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** J45-J52: the screens that stand once beside the program, each started from its Intent. */
public class StandaloneScreensTest extends AppTest {

    /** J45: the announcements list from the server; a row opens its body in a WebView with the app's headers. */
    @Test
    public void articlesListAndBody() throws Exception {
        Act_Article list = Robolectric.buildActivity(Act_Article.class, new Intent(context(), Act_Article.class)).setup().get();
        ListView view = (ListView) list.findViewById(R.id.list);
        // The adapter is set once the server reply arrives. The short advance after it gives the
        // rows time to lay out before texts reads them.
        waitUntil(() -> view.getAdapter() != null);
        advance(100);
        String shown = texts(view);
        assertTrue(shown, shown.startsWith("快招红包规则\n宅赚任务使用说明\n新手指南"));

        // Both the view and the id are passed so that the click goes through the list's item-click
        // path exactly as a tap on row 0 would.
        view.performItemClick(view.getChildAt(0), 0, view.getAdapter().getItemId(0));
        Act_Article_Body body = follow(list, Act_Article_Body.class);
        assertEquals("快招红包规则", ((TextView) body.findViewById(R.id.titleView)).getText().toString());
        ShadowWebView web = shadowOf((WebView) body.findViewById(R.id.webview));
        // The first listed article is expected to carry id 3, so its body URL is the base URL plus
        // the article path plus "?id=3".
        assertEquals(ServerConfig.baseUrl + ServerConfig.articleBodyPath + "?id=3", web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertEquals("android", headers.get("User-Agent"));
        assertTrue(headers.get("access_version").length() > 0);
        // The body is fetched again with the same headers, to show the server serves the article
        // text when it is asked the way the WebView asks.
        assertTrue(get(web.getLastLoadedUrl(), headers).contains("快招职位完成工作并经领队点名后"));
    }

    /** J46: my red packets from the server; the usage-rule link opens Act_ShowHtml. */
    @Test
    public void myRedPackets() {
        logIn("13800000001", "123456");
        Act_MyRedPaper screen = Robolectric.buildActivity(Act_MyRedPaper.class, new Intent(context(), Act_MyRedPaper.class)).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_red_packet)).getRefreshableView();
        // The fixed account owns exactly two red packets on the fake server, so the wait ends once
        // both rows are there.
        waitUntil(() -> rows(list) == 2);
        advance(100);
        String shown = texts(list);
        assertTrue(shown, shown.contains("新人红包") && shown.contains("5元") && shown.contains("快招红包") && shown.contains("10元"));

        screen.findViewById(R.id.ll_red_packet_usage_rule).performClick();
        Intent rule = shadowOf(screen).getNextStartedActivity();
        assertEquals(Act_ShowHtml.class.getName(), rule.getComponent().getClassName());
        // The rule link hands its title to Act_ShowHtml through the "title" extra, taken from the
        // string resource.
        assertEquals(screen.getString(R.string.str_red_paper_usage_rule_title), rule.getStringExtra("title"));
    }

    /** J47: a new user's points: check-in raises the score, the history shows it, the two bundled pages open. */
    @Test
    public void pointsCheckInHistoryAndPages() throws Exception {
        // newUser gives a token for a fresh account, and phoneOf turns it into the phone number
        // used to log in with the shared test password.
        String phone = phoneOf(newUser());
        logIn(phone, "123456");
        Act_Fraction screen = Robolectric.buildActivity(Act_Fraction.class, new Intent(context(), Act_Fraction.class)).setup().get();
        TextView score = (TextView) screen.findViewById(R.id.fraction_value);
        // the layout already shows a score of 0; the check-in count replaces its label once the score has come
        waitUntil(() -> ((TextView) screen.findViewById(R.id.check_text)).getText().toString().equals("0"));
        // The starting score is read from the screen instead of assumed, so the +5 check holds for
        // any starting value.
        int before = Integer.parseInt(score.getText().toString());

        screen.findViewById(R.id.check_btn).performClick();
        waitUntil(() -> !score.getText().toString().equals("" + before));
        // With a starting score of 0, the label reads "5", the check-in count reads "1", and the
        // server user and AppPrefs both hold 5.
        assertEquals("" + (before + 5), score.getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.check_text)).getText().toString());
        assertEquals(before + 5, user(phone).get("score").getAsInt());
        assertEquals(before + 5, AppPrefs.getScore());

        // follow does not finish the points screen, so its other entries can still be clicked
        // after the history screen is opened.
        screen.findViewById(R.id.list_layout).performClick();
        Act_FractionList history = follow(screen, Act_FractionList.class);
        ListView rows = (ListView) history.findViewById(R.id.listFraction);
        waitUntil(() -> rows.getAdapter() != null);
        advance(100);
        String shown = texts(rows);
        assertTrue(shown, shown.contains("每日签到") && shown.contains("+5"));

        screen.findViewById(R.id.event_layout).performClick();
        // Each entry opens a page loaded from the app's assets. assertBundledPage checks both the
        // URL and that the asset exists.
        assertBundledPage(follow(screen, Act_FractionEvent.class), R.id.webViewShow, "frac_event.html");
        screen.findViewById(R.id.show_layout).performClick();
        assertBundledPage(follow(screen, Act_FractionShow.class), R.id.webViewShow, "frac_rule.html");
    }

    /** J48: the training list and detail; signing up asks a new user to log in first, then records the sign-up. */
    @Test
    public void trainingSignUpAfterLogIn() {
        // The user is created but not logged in, so the sign-up below has to pass through the
        // login request first.
        String phone = phoneOf(newUser());
        Act_Training list = Robolectric.buildActivity(Act_Training.class, new Intent(context(), Act_Training.class)).setup().get();
        ListView view = (ListView) list.findViewById(R.id.training_listview);
        waitUntil(() -> view.getAdapter() != null);
        advance(100);
        String shown = texts(view);
        assertTrue(shown, shown.contains("兼职安全防骗讲座") && shown.contains("促销技巧培训") && shown.contains("简历与面试"));

        // Position 1 is the second training, the one the detail page is expected to show as
        // 促销技巧培训.
        view.performItemClick(view.getChildAt(1), 1, view.getAdapter().getItemId(1));
        Act_TraningDetail detail = follow(list, Act_TraningDetail.class);
        String page = texts(detail.getWindow().getDecorView());
        assertTrue(page, page.contains("促销技巧培训") && page.contains("合肥市庐阳区阜南路20号") && page.contains("李经理"));

        detail.findViewById(R.id.training_detail_signup_btn).performClick();
        // The sign-up click starts a login request, and logInFor answers it for this phone. Only
        // after that is the sign-up sent.
        logInFor(detail, phone);
        waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.state()) {
            int uid = user(phone).get("id").getAsInt();
            assertEquals(1, server.state().trainingSignups.stream()
                    .filter(s -> s.get("stuId").getAsInt() == uid && s.get("lectureId").getAsInt() == 2).count());
        }
    }

    /** J49: discovery's entries open news (ActDis_Dynamic), hot jobs, recommended jobs, points (login first) and training. */
    @Test
    public void discoveryEntries() {
        // with no city saved (a start outside every open city) both lists still open
        Robolectric.buildActivity(ActDis_Dynamic.class).setup();
        // Built before chooseHefei, these two screens must set up with no saved city and not fail.
        Robolectric.buildActivity(Act_RecommendJob.class).setup();
        chooseHefei();
        Act_Discovery screen = Robolectric.buildActivity(Act_Discovery.class, new Intent(context(), Act_Discovery.class)).setup().get();

        screen.findViewById(R.id.dynamic_text).performClick();
        ActDis_Dynamic news = follow(screen, ActDis_Dynamic.class);
        ListView newsList = ((PullToRefreshListView) news.findViewById(R.id.list)).getRefreshableView();
        waitUntil(() -> newsList.getAdapter() != null);
        advance(100);
        String shown = texts(newsList);
        // After Hefei is chosen, the news list holds Hefei items and none that mention 南京.
        assertTrue(shown, shown.contains("合肥本周新增兼职120个") && shown.contains("百联超市招募周末促销") && !shown.contains("南京"));

        screen.findViewById(R.id.recommend_job_text).performClick();
        Act_RecommendJob jobs = follow(screen, Act_RecommendJob.class);
        ListView jobList = (ListView) jobs.findViewById(R.id.listview);
        waitUntil(() -> jobList.getAdapter() != null);
        advance(100);
        String recommended;
        synchronized (server.state()) {
            // The expected name is the first server job that is recommended, in city 340100, and
            // of type 1. Jobs without an isRecommend field are skipped so that getAsInt is never
            // called on null.
            recommended = server.state().jobs.stream().filter(j -> j.get("isRecommend") != null && j.get("isRecommend").getAsInt() == 1
                    && j.get("cityId").getAsInt() == 340100 && j.get("type").getAsInt() == 1).findFirst().get().get("name").getAsString();
        }
        assertTrue(texts(jobList), texts(jobList).contains(recommended));

        screen.findViewById(R.id.hot_job_text).performClick();
        assertEquals(HotJobsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.training_text).performClick();
        assertEquals(Act_Training.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.fraction_text).performClick();
        // The points entry starts a login request instead of opening points directly, because the
        // screen has no logged-in user.
        IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        // A RESULT_OK reply carrying login=success stands in for a completed login, and the
        // discovery screen then opens the points screen.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("login", "success"));
        assertEquals(Act_Fraction.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** J50: rating and comment for a sign-up are stored; the caller gets evaluate=success. */
    @Test
    public void evaluateASignUp() {
        String token = newUser();
        String phone = phoneOf(token);
        // The sign-up is made through the server API, and its id is looked up in the server's
        // sign-ups by this user's id, since the API call returns nothing the test keeps.
        call(token, "job/regi/insert", "jobId", "1004");
        int regiId;
        synchronized (server.state()) {
            int uid = user(phone).get("id").getAsInt();
            regiId = server.state().signups.stream().filter(s -> s.get("stuId").getAsInt() == uid).findFirst().get().get("id").getAsInt();
        }
        logIn(phone, "123456");
        ItemPendingWork work = new ItemPendingWork();
        work.setId(regiId);
        work.setJobId(1004);
        work.setCorpName("合肥百联超市");
        Bundle bundle = new Bundle();
        // The screen reads its sign-up as a Serializable extra named "itemWork". Its corpName is
        // what the employer label shows.
        bundle.putSerializable("itemWork", work);
        Act_WorkEvaluate screen = Robolectric.buildActivity(Act_WorkEvaluate.class,
                new Intent(context(), Act_WorkEvaluate.class).putExtras(bundle)).setup().get();
        assertEquals("合肥百联超市", ((TextView) screen.findViewById(R.id.tv_job_employer)).getText().toString());

        ((RatingBar) screen.findViewById(R.id.rbar_evaluate_level)).setRating(4);
        ((EditText) screen.findViewById(R.id.JobEvaluate_content_edit)).setText("老板很好");
        screen.findViewById(R.id.JobEvaluate_submit_button).performClick();
        // Submitting closes the screen once the server accepts, with RESULT_OK and
        // evaluate=success in the result.
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("success", shadowOf(screen).getResultIntent().getStringExtra("evaluate"));
        synchronized (server.state()) {
            JsonObject e = server.state().evaluations.stream().filter(x -> x.get("jobregiId").getAsInt() == regiId).findFirst().get();
            // The stored evaluation is found by the sign-up id under jobregiId. The rating comes
            // back from the server as 4.0.
            assertEquals(4.0, e.get("rate").getAsDouble(), 0);
            assertEquals("老板很好", e.get("content").getAsString());
        }
    }

    /** J51: the protocol, guarantee and instructions pages are bundled; a banner page loads with the app's headers. */
    @Test
    public void staticPagesAndBanner() throws Exception {
        assertBundledPage(Robolectric.buildActivity(UserProtocolAct.class).setup().get(), R.id.guarantee_guarantee, "user_protocal.html");
        assertBundledPage(Robolectric.buildActivity(YMGuarantee.class).setup().get(), R.id.guarantee_guarantee, "ym_guarantee.html");
        assertBundledPage(Robolectric.buildActivity(YMInstructions.class).setup().get(), R.id.guarantee_guarantee, "ym_play.html");

        // The banner page is the share page of job 1001 on the fake server, so its body must
        // contain that job's name.
        String url = ServerConfig.baseUrl + ServerConfig.jobSharePath + "1001";
        BannerWebView banner = Robolectric.buildActivity(BannerWebView.class, new Intent(context(), BannerWebView.class)
                .putExtra("url", url).putExtra("title", "活动")).setup().get();
        assertEquals("活动", ((TextView) banner.findViewById(R.id.titleView)).getText().toString());
        ShadowWebView web = shadowOf((WebView) banner.findViewById(R.id.webview));
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("android", web.getLastAdditionalHttpHeaders().get("User-Agent"));
        String job;
        synchronized (server.state()) {
            job = server.state().job(1001).get("name").getAsString();
        }
        assertTrue(get(url, web.getLastAdditionalHttpHeaders()).contains(job));
    }

    /** J52: the debug screen lists ServerConfig's servers; a pick switches the server and clears the login. */
    @Test
    public void debugServerSwitch() {
        logIn("13800000001", "123456");
        // ServerConfig's URLs are static and outlive this test, so they are saved here and put
        // back in the finally block.
        String base = ServerConfig.baseUrl, cdn = ServerConfig.cdnUrl;
        try {
            Act_Debug_Select screen = Robolectric.buildActivity(Act_Debug_Select.class).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.addList);
            advance(100);
            String shown = texts(list);
            assertTrue(shown, shown.contains(ServerConfig.servers.get(0).getBaseUrl()) && shown.contains(ServerConfig.servers.get(2).getBaseUrl()));

            // Row 2 of the list is the third configured server. Tapping it copies that server's
            // base URL into the edit box.
            list.performItemClick(list.getChildAt(2), 2, 2);
            assertEquals(ServerConfig.servers.get(2).getBaseUrl(), ((EditText) screen.findViewById(R.id.addEditText)).getText().toString());
            // Confirming switches both base and CDN URLs to the picked server, shows the toast,
            // and clears the login, which is seen as user id 0.
            screen.findViewById(R.id.doneLayout).performClick();
            assertEquals("已更改服务器地址", ShadowToast.getTextOfLatestToast());
            assertEquals(ServerConfig.servers.get(2).getBaseUrl(), ServerConfig.baseUrl);
            assertEquals(ServerConfig.servers.get(2).getCdnUrl(), ServerConfig.cdnUrl);
            assertEquals(0, AppPrefs.getUserId());
        } finally {
            ServerConfig.baseUrl = base;
            ServerConfig.cdnUrl = cdn;
        }
    }

    /** J46: red packets need a login (a refused login closes the screen), then come ten a page; pulling up adds the rest. */
    @Test
    public void redPacketsNeedLogInAndPage() {
        String phone = phoneOf(newUser());
        synchronized (server.state()) {
            int uid = user(phone).get("id").getAsInt();
            java.util.List<JsonObject> coupons = server.state().coupons;
            for (int n = 1; n <= 12; n++) {
                // Twelve unexpired coupons, titled 红包1 to 红包12 with amounts 1 to 12, are added for
                // the new user.
                JsonObject c = JsonParser.parseString("{\"stuId\":" + uid + ",\"title\":\"红包" + n + "\",\"amount\":" + n
                        + ",\"startTime\":0,\"endTime\":2000000000,\"status\":0}").getAsJsonObject();
                // Each id is one more than the largest id so far, so the twelve ids never collide
                // with existing coupons or with each other.
                c.addProperty("id", coupons.stream().mapToInt(x -> x.get("id").getAsInt()).max().orElse(0) + 1);
                coupons.add(c);
            }
        }
        Act_MyRedPaper refused = Robolectric.buildActivity(Act_MyRedPaper.class, new Intent(context(), Act_MyRedPaper.class)).setup().get();
        // With no login the screen starts a login request. The test waits for it before answering.
        waitUntil(() -> shadowOf(refused).peekNextStartedActivityForResult() != null);
        IntentForResult asked = shadowOf(refused).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Cancelling that request with no data must close the red-packet screen.
        shadowOf(refused).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());

        Act_MyRedPaper screen = Robolectric.buildActivity(Act_MyRedPaper.class, new Intent(context(), Act_MyRedPaper.class)).setup().get();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        logInFor(screen, phone);
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.lv_red_packet);
        ListView list = pull.getRefreshableView();
        // Pages hold ten rows. Twelve coupons give a first page of 10, and the one pull-up below
        // adds the last 2.
        waitUntil(() -> list.getAdapter() != null && rows(list) == 10);
        advance(100);
        assertTrue(texts(list), texts(list).contains("红包12"));
        // pull with -1 is the pull-up at the list's end that asks for the next page.
        pull(pull, -1);
        waitUntil(() -> rows(list) > 10);
        advance(500);
        assertEquals(12, rows(list));
    }

    /** J47: the points screen asks for a login first; a second check-in the same day is refused and adds nothing. */
    @Test
    public void pointsNeedLogInAndOneCheckInADay() {
        String phone = phoneOf(newUser());
        Act_Fraction screen = Robolectric.buildActivity(Act_Fraction.class, new Intent(context(), Act_Fraction.class)).setup().get();
        // The points screen is opened without a login, so a login request is expected first and is
        // answered by logInFor.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        logInFor(screen, phone);
        TextView score = (TextView) screen.findViewById(R.id.fraction_value);
        TextView checkins = (TextView) screen.findViewById(R.id.check_text);
        waitUntil(() -> checkins.getText().toString().equals("0"));

        // The check-in layout is a second way to check in besides check_btn. It raises the count
        // from 0 to 1.
        screen.findViewById(R.id.checkin_layout).performClick();
        waitUntil(() -> checkins.getText().toString().equals("1"));
        String after = score.getText().toString();
        screen.findViewById(R.id.check_btn).performClick();
        waitUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        // The refused second check-in must leave both the shown score and the server score as they
        // were after the first.
        assertEquals(after, score.getText().toString());
        assertEquals(Integer.parseInt(after), user(phone).get("score").getAsInt());
    }

    /** J48: a second sign-up for the same training is refused and recorded once. */
    @Test
    public void trainingSignUpOnce() {
        String phone = phoneOf(newUser());
        logIn(phone, "123456");
        Act_Training list = Robolectric.buildActivity(Act_Training.class, new Intent(context(), Act_Training.class)).setup().get();
        ListView view = (ListView) list.findViewById(R.id.training_listview);
        waitUntil(() -> view.getAdapter() != null);
        advance(100);
        view.performItemClick(view.getChildAt(0), 0, view.getAdapter().getItemId(0));
        Act_TraningDetail detail = follow(list, Act_TraningDetail.class);
        detail.findViewById(R.id.training_detail_signup_btn).performClick();
        waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.training_detail_signup_btn).performClick();
        // The second tap is refused by the server with a toast. The record count below shows no
        // duplicate was stored.
        waitUntil(() -> "您已报名该培训".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.state()) {
            int uid = user(phone).get("id").getAsInt();
            assertEquals(1, server.state().trainingSignups.stream().filter(s -> s.get("stuId").getAsInt() == uid).count());
        }
    }

    /** J49: recommended jobs are the city's recommended part-time jobs, each opening its part-time detail. */
    @Test
    public void recommendedJobsArePartTimeJobs() {
        chooseHefei();
        Act_RecommendJob screen = Robolectric.buildActivity(Act_RecommendJob.class, new Intent(context(), Act_RecommendJob.class)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        advance(100);
        synchronized (server.state()) {
            // Each row's item id is a job id on the server. Every listed job must be a type 1 job
            // in city 340100.
            for (int p = 0; p < list.getAdapter().getCount(); p++) {
                JsonObject job = server.state().job((int) list.getAdapter().getItemId(p));
                assertEquals(job.toString(), 1, job.get("type").getAsInt());
                assertEquals(340100, job.get("cityId").getAsInt());
            }
        }
        int last = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getChildAt(last), last, list.getAdapter().getItemId(last));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Act_PtJobDetail.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the row's job id as the int extra "jobId".
        assertEquals(list.getAdapter().getItemId(last), detail.getIntExtra("jobId", 0));
    }

    /** J50: a sign-up is evaluated once; a second try is refused and the screen stays. */
    @Test
    public void evaluationOnlyOnce() {
        String token = newUser();
        String phone = phoneOf(token);
        // Only the sign-up id is set on the work item, which is all the evaluate request needs
        // here.
        call(token, "job/regi/insert", "jobId", "1006");
        ItemPendingWork work = new ItemPendingWork();
        synchronized (server.state()) {
            int uid = user(phone).get("id").getAsInt();
            work.setId(server.state().signups.stream().filter(s -> s.get("stuId").getAsInt() == uid).findFirst().get().get("id").getAsInt());
        }
        logIn(phone, "123456");
        Bundle bundle = new Bundle();
        bundle.putSerializable("itemWork", work);
        // The same Intent, and with it the same sign-up, is used to open both screens.
        Intent intent = new Intent(context(), Act_WorkEvaluate.class).putExtras(bundle);
        Act_WorkEvaluate first = Robolectric.buildActivity(Act_WorkEvaluate.class, intent).setup().get();
        // The first submit carries no rating or comment and is still accepted, so the screen
        // finishes.
        first.findViewById(R.id.JobEvaluate_submit_button).performClick();
        waitUntil(first::isFinishing);
        Act_WorkEvaluate again = Robolectric.buildActivity(Act_WorkEvaluate.class, intent).setup().get();
        again.findViewById(R.id.JobEvaluate_submit_button).performClick();
        waitUntil(() -> "您已经评价过了".equals(ShadowToast.getTextOfLatestToast()));
        // A refused evaluation leaves the screen open instead of finishing it.
        assertTrue(!again.isFinishing());
        synchronized (server.state()) {
            assertEquals(1, server.state().evaluations.stream().filter(e -> e.get("jobregiId").getAsInt() == work.getId()).count());
        }
    }

    // ---- helpers ----

    private static void assertBundledPage(Activity screen, int webViewId, String asset) throws Exception {
        // Bundled pages load from the asset URL, and the named asset must exist and contain a body
        // tag. Opening it fails the test if it is missing, and try-with-resources closes the
        // stream.
        assertEquals("file:///android_asset/" + asset, shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl());
        try (InputStream in = screen.getAssets().open(asset)) {
            assertTrue(asset, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<body"));
        }
    }
}
