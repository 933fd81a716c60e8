package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvano.server.AppServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the server replacement (stubs/server), which the
 * pelvano.server setting points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static AppServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = AppServer.start(0);
            System.setProperty("pelvano.server", "http://127.0.0.1:" + server.port());
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (loopj answers on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for the given real time, so that requests still in flight answer. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Turns the device's network on or off, as the screens check it. */
    protected static void network(boolean on) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity the given one started last, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
    }

    /** Types name and password into a login screen and taps 登录. */
    protected static void submitLogin(com.pelvano.reg.LoginActivity login, String phone, String password) {
        type(login, R.id.et_name, phone);
        type(login, R.id.password_edittext, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Logs in through the login screen, as a user does; returns once the session is stored. */
    protected static void logIn(String phone, String password) {
        submitLogin(Robolectric.buildActivity(com.pelvano.reg.LoginActivity.class).setup().get(), phone, password);
        waitUntil(() -> com.pelvano.util.AppPrefs.getUserId() != 0);
        // The login screen opened IndexActivity; the tests start their own screens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Answers the login screen the activity opened for a result, as the user does, and hands the result back. */
    protected static void logInFor(Activity from, String phone) {
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(com.pelvano.reg.LoginActivity.class.getName(), req.intent.getComponent().getClassName());
        com.pelvano.reg.LoginActivity login = Robolectric.buildActivity(com.pelvano.reg.LoginActivity.class, req.intent).setup().get();
        submitLogin(login, phone, "123456");
        waitUntil(login::isFinishing);
        shadowOf(from).receiveResult(req.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    private static final java.util.concurrent.atomic.AtomicInteger users = new java.util.concurrent.atomic.AtomicInteger();

    /** A phone number no user has. */
    protected static String newPhone() {
        return String.format("136%08d", (System.currentTimeMillis() % 1000000) * 100 + users.incrementAndGet() % 100);
    }

    /** A new user registered on the server replacement (as another phone would); returns a session token. */
    protected static String newUser() {
        return newUser("123456");
    }

    /** The same, with the given password. */
    protected static String newUser(String password) {
        String phone = newPhone();
        call(null, "captcha", "phone", phone);
        String captcha = server.state().captchas.get(phone);
        call(null, "regist", "phone", phone, "captcha", captcha, "loginPassword", com.pelvano.util.PasswordEncoder.encode(password));
        return call(null, "login", "loginName", phone, "loginPassword", com.pelvano.util.PasswordEncoder.encode(password))
                .getAsJsonObject("data").get("token").getAsString();
    }

    protected static String phoneOf(String token) {
        return server.state().user(server.state().sessions.get(token)).get("phone").getAsString();
    }

    /** The server's record of the user with this phone. */
    protected static com.google.gson.JsonObject user(String phone) {
        synchronized (server.state()) {
            return server.state().userByPhone(phone);
        }
    }

    /** Saves 合肥市 as the chosen city, as the city picker does. */
    protected static void chooseHefei() {
        com.pelvano.dto.City city = new com.pelvano.dto.City();
        city.setId(340100);
        city.setName("合肥市");
        com.pelvano.util.AppPrefs.saveCity(city);
    }

    /** A start in 合肥 past the first-run guide; returns the splash once it has started IndexActivity. */
    protected static SplashActivity startInHefei() {
        context().getSharedPreferences("my_pref", 0).edit().putString("guide_activity", "false").commit();
        com.baidu.location.LocationClient.setDeviceLocation(new com.baidu.location.BDLocation(31.82, 117.23, 30));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(2500);
        return splash;
    }

    /** GETs a page as a WebView would, with the given extra headers. */
    protected static String get(String url, java.util.Map<String, String> headers) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            headers.forEach(c::setRequestProperty);
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the server replacement directly (setup on the server's side, not through the app). */
    protected static com.google.gson.JsonObject call(String token, String path, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port() + "/v1/api/stu/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                c.setRequestProperty("access_token", token);
            }
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            try (java.io.InputStream in = c.getInputStream()) {
                com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
                org.junit.Assert.assertEquals(path + ": " + reply, 200, reply.get("code").getAsInt());
                return reply;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The rows a list shows, without its headers and footers. */
    protected static int rows(android.widget.ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The item ids of the rows a list shows, in order. */
    protected static java.util.List<Integer> ids(android.widget.ListView list) {
        java.util.List<Integer> out = new java.util.ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            out.add((int) list.getAdapter().getItemId(i + list.getHeaderViewsCount()));
        }
        return out;
    }

    /**
     * Scrolls the list to its top and drags it down (1: refresh), or to its end and drags it up
     * (-1: load more), as a finger does.
     */
    protected static void pull(com.handmark.pulltorefresh.library.PullToRefreshListView pull, int direction) {
        android.widget.ListView list = pull.getRefreshableView();
        list.setSelection(direction > 0 ? 0 : list.getCount() - 1);
        advance(100);
        long t = android.os.SystemClock.uptimeMillis();
        float x = 100, y = 400;
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y + direction * i * 30, 0));
        }
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, y + direction * 300, 0));
    }

    /** Every text shown under a view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
