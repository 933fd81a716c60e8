package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvano.activity.my.Act_MyPtJob;
import com.pelvano.util.PasswordEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** J35-J38: my sign-ups, managing a sign-up, the express roll call and my favourites. */
public class MyJobsTest extends AppTest {

    private static final AtomicInteger users = new AtomicInteger();

    /** J35: a new user's sign-ups, ten a page, each shown once with its status; pulling up adds the rest. */
    @Test
    public void mySignUpsShowEachOnceAndPage() {
        String token = newUser();
        for (int job = 1001; job <= 1012; job++) {
            call(token, "job/regi/insert", "jobId", "" + job);
        }
        logIn(phoneOf(token), "123456");
        Act_MyPtJob screen = Robolectric.buildActivity(Act_MyPtJob.class, new Intent(context(), Act_MyPtJob.class)).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listview);
        ListView list = pull.getRefreshableView();
        waitUntil(() -> list.getAdapter() != null && rows(list) == 10);
        advance(100);
        assertEquals(10, rows(list));

        list.setSelection(list.getCount() - 1);
        advance(100);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("DBG last=" + list.getLastVisiblePosition() + " count=" + list.getCount() + " children=" + list.getChildCount() + " h=" + list.getHeight());
        System.out.println("DBG pull h=" + pull.getHeight() + " parent h=" + ((android.view.View) pull.getParent()).getHeight() + " decor h=" + screen.getWindow().getDecorView().getHeight()+ " vis=" + pull.getVisibility() + " lvvis=" + list.getVisibility());
        pullUp(pull);
        System.out.println("DBG footer shown=" + texts(pull));
        waitUntil(() -> rows(list) > 10);
        advance(500);
        assertEquals(12, rows(list));
        Set<Long> jobs = new HashSet<>();
        for (int i = 0; i < rows(list); i++) {
            jobs.add(list.getAdapter().getItemId(i + list.getHeaderViewsCount()));
        }
        assertEquals(12, jobs.size());
        list.setSelection(0);
        advance(100);
        String shown = texts(list);
        assertTrue(shown, shown.contains("已报名"));
    }

    // ---- helpers ----

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Drags the list up from its end, as a finger does to load more. */
    private static void pullUp(PullToRefreshListView pull) {
        long t = SystemClock.uptimeMillis();
        float x = 100, y = 400;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** A new user registered on the server replacement (as another phone would); returns a session token. */
    private static String newUser() {
        String phone = String.format("137%08d", (System.currentTimeMillis() % 1000000) * 100 + users.incrementAndGet());
        call(null, "captcha", "phone", phone);
        String captcha = server.state().captchas.get(phone);
        call(null, "regist", "phone", phone, "captcha", captcha, "loginPassword", PasswordEncoder.encode("123456"));
        return call(null, "login", "loginName", phone, "loginPassword", PasswordEncoder.encode("123456"))
                .getAsJsonObject("data").get("token").getAsString();
    }

    private static String phoneOf(String token) {
        return server.state().user(server.state().sessions.get(token)).get("phone").getAsString();
    }

    /** Calls the server replacement directly (setup on the server's side, not through the app). */
    private static JsonObject call(String token, String path, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/v1/api/stu/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                c.setRequestProperty("access_token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                assertEquals(path + ": " + reply, 200, reply.get("code").getAsInt());
                return reply;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
