/*
 * Checks the app's background features end to end under Robolectric: feedback posting, version
 * checks and apk download, push messages, location updates, UDP notices and the declared services.
 * Each test drives real screens and reads or changes the shared server replacement's state through
 * `server.state()`. Any test that changes that state, such as the latest version, puts it back in
 * a finally block, because the server is started once and shared by every test. The UDP tests act
 * as the server themselves with a loopback socket on port 2010, which is the address the start
 * button's intent carries.
 */
package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.pelvano.activity.index.IndexActivity;
import com.pelvano.activity.location.LocationHolder;
import com.pelvano.activity.service.UdpClientService;
import com.pelvano.update.ApkAutoUpdateService;
import com.pelvano.util.AppPrefs;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** J43 feedback, J44 app update, J53 push, J54 location, J55 UDP notices, J56 analytics / update service. */
public class BackgroundTest extends AppTest {

    /**
     * Builds the screen with an explicit intent and runs it through create, start and resume, so
     * its fields are filled before the test reads them.
     */
    private static Act_Feedback openFeedback() {
        return Robolectric.buildActivity(Act_Feedback.class, new Intent(context(), Act_Feedback.class)).setup().get();
    }

    /**
     * The install intent is started only after the download finishes on another thread, so the
     * helper waits with a peek, which leaves the intent queued, and then takes it with get.
     */
    private static Intent installIntent(android.app.Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void feedbackIsStoredOnTheServer() {
        // Logging in first lets the screen fill the phone field from the stored session, which the
        // next assertion checks.
        logIn("13800000001", "123456");
        Act_Feedback feedback = openFeedback();
        assertEquals("13800000001", ((EditText) feedback.findViewById(R.id.et_phone)).getText().toString());
        // Picking this option is what makes the server store type 2, as the last assertion shows.
        feedback.findViewById(R.id.rb_feedback2).performClick();
        ((EditText) feedback.findViewById(R.id.et_options)).setText("列表加载有点慢");
        // The counter shows the length of the text over 100: the text has seven characters, so it
        // reads "7/100".
        assertEquals("7/100", ((TextView) feedback.findViewById(R.id.tv_total)).getText().toString());
        feedback.findViewById(R.id.btn).performClick();

        waitUntil(feedback::isFinishing);
        assertEquals("已成功提交", ShadowToast.getTextOfLatestToast());
        // Feedback from earlier tests is still on the shared server, so only the newest entry
        // belongs to this test.
        JsonObject stored = server.state().feedbacks.get(server.state().feedbacks.size() - 1);
        assertEquals("列表加载有点慢", stored.get("txt").getAsString());
        assertEquals("13800000001", stored.get("tel").getAsString());
        assertEquals(2, stored.get("type").getAsInt());
    }

    @Test
    public void feedbackRefusesEmptyContactOrText() {
        // The count taken before the clicks proves that neither refused submit reached the server.
        int before = server.state().feedbacks.size();
        Act_Feedback feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.et_options)).setText("建议");
        feedback.findViewById(R.id.btn).performClick();
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13900000000");
        ((EditText) feedback.findViewById(R.id.et_options)).setText("");
        feedback.findViewById(R.id.btn).performClick();
        assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
        // Gives any posted callbacks time to run before checking that the screen stayed open and
        // nothing was sent.
        advance(500);
        assertFalse(feedback.isFinishing());
        assertEquals(before, server.state().feedbacks.size());
    }

    @Test
    public void settingsDownloadsANewerVersionAndInstallsIt() {
        // External storage is set as mounted before the download; the apk is later found at the
        // path in the install intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String current = server.state().latestVersion;
        // A higher version on the server than the app's own triggers the "发现新版本" offer.
        server.state().latestVersion = "1.4.0";
        try {
            Act_Settings settings = Robolectric.buildActivity(Act_Settings.class).setup().get();
            settings.findViewById(R.id.rL_version).performClick();
            // The reply comes in on another thread, and other dialogs may already exist, so the
            // wait matches on the dialog's title.
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "发现新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(texts(offer.getWindow().getDecorView()).contains("最新版本:1.4.0"));
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            Intent install = installIntent(settings);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(install.getData().getPath());
            assertEquals("pelvano-1.4.0.apk", apk.getName());
            assertTrue(apk.length() > 0);
        } finally {
            server.state().latestVersion = current;
        }
    }

    @Test
    public void sameVersionIsLatestAndCode301StillOpensTheUpgradeDialog() {
        Act_Settings settings = Robolectric.buildActivity(Act_Settings.class).setup().get();
        settings.findViewById(R.id.rL_version).performClick();
        // With the server's version unchanged, the Settings check answers with this toast.
        waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The Home screen's check (HomeBannerItemListener.onCheckUpdate) says nothing when the
        // version is current ...
        ShadowToast.reset();
        follow(startInHefei(), IndexActivity.class);
        // Lets the Home screen's own check finish in real time, so an empty toast record means it
        // said nothing, not that it has not answered yet.
        settle(1500);
        assertNull(ShadowToast.getTextOfLatestToast());
        String current = server.state().latestVersion;
        server.state().latestVersion = "1.4.0";
        try {
            // ... and offers a newer one.
            follow(startInHefei(), IndexActivity.class);
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "发现新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
            // A reply with code 301 on the next screen opens UpgradeDialog.
            Act_Feedback feedback = openFeedback();
            ((EditText) feedback.findViewById(R.id.et_phone)).setText("13900000000");
            ((EditText) feedback.findViewById(R.id.et_options)).setText("升级前的反馈");
            feedback.findViewById(R.id.btn).performClick();
            // The upgrade dialog is recognised by its downloadView child rather than by a title.
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.downloadView) != null);
            assertNull(ShadowToast.getTextOfLatestToast());
            // The 301 reply stores the download address, which ends in the versioned apk path.
            assertTrue(AppPrefs.getDownUrl().endsWith("/apk/pelvano-1.4.0.apk"));
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.downloadView).performClick();

            File apk = new File(installIntent(feedback).getData().getPath());
            assertEquals("pelvano-1.4.0.apk", apk.getName());
            assertTrue(apk.length() > 0);
        } finally {
            server.state().latestVersion = current;
        }
    }

    @Test
    public void pushedJobLinkOpensTheJobDetail() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup(); // the start enables the push agent
        UMessage msg = new UMessage(new JSONObject(
                "{\"body\":{\"title\":\"新职位\",\"text\":\"APP地推校园代理 100元/天\"},\"extra\":{\"url\":\"yimi://jobdetail?id=1001\"}}"));
        // Receiving the message must post exactly one notification built from the custom layout.
        PushAgent.getInstance(context()).receiveMessage(msg);

        NotificationManager nm = (NotificationManager) context().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(R.layout.notification_view_um, shown.get(0).contentView.getLayoutId());

        PushAgent.getInstance(context()).clickNotification(msg);
        // Tapping the notification opens SplashActivity, which opens IndexActivity, which in turn
        // opens the job detail; each follow consumes one hop of that chain.
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        SplashActivity pushed = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        IndexActivity index = follow(pushed, IndexActivity.class);
        Act_PtJobDetail detail = follow(index, Act_PtJobDetail.class);
        // The job name is loaded from the server asynchronously, so the test waits for it before
        // comparing.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_jobName)).getText().length() > 0);
        assertEquals("APP地推校园代理", ((TextView) detail.findViewById(R.id.tv_jobName)).getText().toString());
    }

    @Test
    public void locationFeedsTheHomeCityAndDoubleBackStopsIt() {
        // Skips the first-run guide the same way startInHefei does, but with coordinates in
        // Nanjing.
        context().getSharedPreferences("my_pref", 0).edit().putString("guide_activity", "false").commit();
        LocationClient.setDeviceLocation(new BDLocation(32.06, 118.79, 30));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock past the splash delay so the fix is delivered and
        // IndexActivity is started.
        advance(2500);
        assertEquals(32.06, LocationHolder.latitude, 1e-9);
        assertEquals(118.79, LocationHolder.longitude, 1e-9);
        IndexActivity index = follow(splash, IndexActivity.class);
        TextView city = (TextView) index.findViewById(R.id.tv_city);
        waitUntil(() -> "南京市".equals(city.getText().toString()));

        // Two back presses in a row finish the home screen.
        index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(index.isFinishing());
        // A new fix after finishing must leave LocationHolder at the old coordinates, which shows
        // that updates have stopped.
        LocationClient.setDeviceLocation(new BDLocation(31.82, 117.23, 30));
        advance(100);
        assertEquals(32.06, LocationHolder.latitude, 1e-9);
    }

    @Test
    public void udpDatagramRaisesANoticeThatOpensItsJob() throws Exception {
        // Binding loopback port 2010 makes this socket the client's server; the 10 second timeout
        // keeps receive from hanging if the client never sends.
        try (DatagramSocket udpServer = new DatagramSocket(2010, InetAddress.getLoopbackAddress())) {
            udpServer.setSoTimeout(10000);
            ServiceController<UdpClientService> service = startUdp();
            // The first datagram the client sends is its registration, carrying the ANDROID_ID set
            // in startUdp.
            DatagramPacket hello = receive(udpServer);
            JsonObject registration = com.google.gson.JsonParser.parseString(text(hello)).getAsJsonObject();
            assertEquals("a1b2c3d4", registration.get("access_id").getAsString());

            // Replying to the registration's source address reaches the client's own socket.
            reply(udpServer, hello, "{\"text\":\"火锅店招人\",\"url\":\"yimi://jobdetail?id=1002\"}");
            Notification notice = awaitNotice();
            assertEquals("您有新的通知，请查看", shadowOf(notice).getContentTitle().toString());
            assertEquals("火锅店招人", shadowOf(notice).getContentText().toString());

            // Firing the notice's pending intent stands for the user tapping it.
            notice.contentIntent.send();
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Act_PtJobDetail detail = Robolectric.buildActivity(Act_PtJobDetail.class, open).setup().get();
            waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_jobName)).getText().length() > 0);
            // The detail shows the job's name from the server for id 1002, not the notice text.
            assertEquals("火锅店传菜员", ((TextView) detail.findViewById(R.id.tv_jobName)).getText().toString());
            service.destroy();
        }
    }

    @Test
    public void udpLinksOpenWebPagesAndCompaniesAndStopEndsTheClient() throws Exception {
        try (DatagramSocket udpServer = new DatagramSocket(2010, InetAddress.getLoopbackAddress())) {
            udpServer.setSoTimeout(10000);
            ServiceController<UdpClientService> service = startUdp();
            DatagramPacket hello = receive(udpServer);

            reply(udpServer, hello, "{\"text\":\"活动\",\"url\":\"http://127.0.0.1/act.html\"}");
            Intent web = shadowOf(awaitNotice().contentIntent).getSavedIntent();
            assertEquals(BannerWebView.class.getName(), web.getComponent().getClassName());
            assertEquals("http://127.0.0.1/act.html", web.getStringExtra("url"));

            // Clearing notices lets awaitNotice, which takes the first one, return the notice for
            // the next reply.
            notifications().cancelAll();
            reply(udpServer, hello, "{\"text\":\"名企\",\"url\":\"yimi://corpdetail?id=2\"}");
            Intent corp = shadowOf(awaitNotice().contentIntent).getSavedIntent();
            assertEquals(Act_Corp.class.getName(), corp.getComponent().getClassName());
            assertEquals(2, corp.getIntExtra("corpId", 0));

            // YiMiUdpAndroidActivity's end button stops the service; its client hears nothing more.
            notifications().cancelAll();
            // udpScreen is the screen startUdp opened; its end button asks to stop the service.
            udpScreen.findViewById(R.id.end).performClick();
            assertEquals(UdpClientService.class.getName(), shadowOf(udpScreen).getNextStoppedService().getComponent().getClassName());
            service.destroy();
            // Waits until the client thread named UdpClient has exited before sending a late
            // datagram.
            waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("UdpClient")));
            reply(udpServer, hello, "{\"text\":\"迟到\",\"url\":\"yimi://jobdetail?id=1001\"}");
            // Real time for the datagram to arrive, then a looper advance, so a notice would have
            // appeared if the client were still listening.
            Thread.sleep(300);
            advance(100);
            assertEquals(0, shadowOf(notifications()).size());
        }
    }

    @Test
    public void updateAndPushServicesAreDeclaredAndBind() {
        // Each of the three services must resolve from the manifest.
        for (Class<?> c : new Class<?>[] {ApkAutoUpdateService.class, UdpClientService.class,
                com.umeng.message.service.MyPushIntentService.class}) {
            assertNotNull(c.getName(), context().getPackageManager().resolveService(new Intent(context(), c), 0));
        }
        // An empty connection is enough, since the test checks only that binding succeeds.
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        assertTrue(context().bindService(new Intent(context(), ApkAutoUpdateService.class), connection,
                android.content.Context.BIND_AUTO_CREATE));
        context().unbindService(connection);
    }

    // ---- UDP helpers ----

    private static NotificationManager notifications() {
        return (NotificationManager) context().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /**
     * Set by startUdp in each test, so the test can reach the screen that started the service.
     */
    private YiMiUdpAndroidActivity udpScreen;

    /** Starts the service with the intent YiMiUdpAndroidActivity's start button sends (server: this machine, port 2010). */
    private ServiceController<UdpClientService> startUdp() {
        // The client sends this id in its registration, which the first UDP test checks.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        udpScreen = Robolectric.buildActivity(YiMiUdpAndroidActivity.class).setup().get();
        udpScreen.findViewById(R.id.start).performClick();
        Intent start = shadowOf(udpScreen).getNextStartedService();
        assertEquals(UdpClientService.ACTION_START, start.getAction());
        // Runs the service with the start button's intent: create, then startCommand with flags 0
        // and start id 1.
        return Robolectric.buildService(UdpClientService.class, start).create().startCommand(0, 1);
    }

    private static DatagramPacket receive(DatagramSocket socket) throws Exception {
        // A 4096-byte buffer holds each test datagram; a longer datagram would be cut short.
        DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
        socket.receive(packet);
        return packet;
    }

    private static String text(DatagramPacket p) {
        // Only getLength bytes are decoded, because the rest of the buffer is unused.
        return new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
    }

    private static void reply(DatagramSocket socket, DatagramPacket to, String json) throws Exception {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(data, data.length, to.getSocketAddress()));
    }

    /**
     * Waits until at least one notice is shown and returns the first one, so callers clear earlier
     * notices first.
     */
    private static Notification awaitNotice() {
        waitUntil(() -> shadowOf(notifications()).size() > 0);
        return shadowOf(notifications()).getAllNotifications().get(0);
    }

}
