/*
 * Robolectric tests that drive the account screens through clicks and typing against the server
 * exposed by the shared test base. They cover login, registration, password reset and change,
 * profile edits, the about page and logout. Outcomes that come back from the server are awaited
 * with waitUntil on toasts, view visibility, saved preferences or server records, while local
 * validation messages are asserted at once. Results are checked on both sides: AppPrefs for what
 * the app stored, and user(...) or server.state() for what the server recorded. Small helpers read
 * captchas, the URI a drawee view requested, the latest toast and the next started activity.
 */
package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.pelvano.activity.index.IndexActivity;
import com.pelvano.reg.ForgetPassActivity;
import com.pelvano.reg.LoginActivity;
import com.pelvano.reg.RegisterPhoneActivity;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.ServerConfig;
import com.pelvano.view.YimiPasswordLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** J26-J30, J34: log in, register, reset and change the password, profile, settings and log out. */
public class AccountTest extends AppTest {

    /**
     * Returns the code the server recorded for the phone, or null if none was sent. The read holds
     * the state object's lock, in step with any code that locks it while changing the map.
     */
    private static String captcha(String phone) {
        synchronized (server.state()) {
            return server.state().captchas.get(phone);
        }
    }

    /** The image a drawee view was told to show (Fresco never finishes a load here). */
    private static Uri shownUri(SimpleDraweeView view) throws Exception {
        // The request sits inside an anonymous supplier, so the URI is pulled out by reflection
        // from the private field mDataSourceSupplier and the captured variable val$imageRequest.
        // If those names differ, getDeclaredField throws NoSuchFieldException.
        Field supplier = PipelineDraweeController.class.getDeclaredField("mDataSourceSupplier");
        supplier.setAccessible(true);
        Object s = supplier.get(view.getController());
        Field request = s.getClass().getDeclaredField("val$imageRequest");
        request.setAccessible(true);
        return ((ImageRequest) request.get(s)).getSourceUri();
    }

    /**
     * Used for messages that arrive after a server reply. Messages from local validation are
     * asserted directly, because they appear during the click.
     */
    private static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void assertStarted(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so repeated calls
        // walk through the started activities in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    /** J26 */
    @Test
    public void logInStoresTheUserAndOpensIndex() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the account check comes first.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        submitLogin(login, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A wrong password must leave no user stored.
        submitLogin(login, "13800000001", "654321");
        toast("登录密码输入错误");
        assertEquals(0, AppPrefs.getUserId());

        submitLogin(login, "13800000001", "123456");
        waitUntil(() -> AppPrefs.getUserId() != 0);
        assertEquals(user("13800000001").get("id").getAsInt(), AppPrefs.getUserId());
        assertEquals("13800000001", AppPrefs.getPhone());
        // The stored icon is the CDN prefix joined to the server's relative photo path.
        assertEquals(ServerConfig.cdnUrl + user("13800000001").get("photo").getAsString(), AppPrefs.getUserIcon());
        // The saved token must name a live server session.
        assertTrue(server.state().sessions.containsKey(AppPrefs.getAccessToken()));
        assertStarted(login, IndexActivity.class);
    }

    /** J26: an unknown name, and a screen that asked for the login gets login=success back. */
    @Test
    public void logInForACallerAnswersIt() {
        // The returnActivity extra makes the login finish with a result instead of opening the
        // index.
        Intent asked = new Intent(context(), LoginActivity.class).putExtra("returnActivity", "Act_UserInfo.class");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        // The server is expected to answer that a newPhone() number has no account.
        submitLogin(login, newPhone(), "123456");
        toast("用户名不存在");
        submitLogin(login, "13800000001", "123456");
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("success", shadowOf(login).getResultIntent().getStringExtra("login"));
        // Nothing is started on the caller path.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /** J27 */
    @Test
    public void registerLogsInAndOpensIndex() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterPhoneActivity reg = follow(login, RegisterPhoneActivity.class);
        String phone = newPhone();
        type(reg, R.id.et_reg_phone, phone);
        reg.findViewById(R.id.regPhoneNext).performClick();
        // The later steps are on the same screen; the code section and then the password section
        // become visible in turn.
        View codeStep = reg.findViewById(R.id.ll_reg_vercode), passStep = reg.findViewById(R.id.ll_reg_pass);
        waitUntil(() -> codeStep.getVisibility() == View.VISIBLE);

        String code = captcha(phone);
        // Picks a code certain to be wrong: a real 123456 gets 654321, and any other code gets
        // 123456.
        type(reg, R.id.et_reg_vercode, code.equals("123456") ? "654321" : "123456");
        reg.findViewById(R.id.btn_regVercode_next).performClick();
        toast("验证码错误");
        // A refused code must keep the password section hidden.
        assertEquals(View.GONE, passStep.getVisibility());
        type(reg, R.id.et_reg_vercode, code);
        reg.findViewById(R.id.btn_regVercode_next).performClick();
        waitUntil(() -> passStep.getVisibility() == View.VISIBLE);

        type(reg, R.id.et_reg_pass, "abc12345");
        type(reg, R.id.et_reg_confirmPass, "abc12345");
        // The invite code is expected to be saved on the user as recommcode.
        type(reg, R.id.et_reg_inviteCode, "8888");
        reg.findViewById(R.id.btn_reg_comfirm).performClick();
        waitUntil(() -> AppPrefs.getUserId() != 0);
        assertEquals(phone, AppPrefs.getPhone());
        assertEquals(user(phone).get("id").getAsInt(), AppPrefs.getUserId());
        assertEquals("8888", user(phone).get("recommcode").getAsString());
        assertStarted(reg, IndexActivity.class);
        // Registration also finishes its own screen.
        assertTrue(reg.isFinishing());
    }

    /** J27, J28 offline: the phone step says there is no network and leaves no loading dialog up. */
    @Test
    public void offlineRegisterAndResetSayNoNetwork() {
        // Both screens use the same view ids for the phone step, so one loop covers them. The
        // check runs right after the click because the offline message needs no reply.
        network(false);
        for (Class<? extends Activity> type : java.util.List.of(RegisterPhoneActivity.class, ForgetPassActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            type(screen, R.id.et_reg_phone, newPhone());
            screen.findViewById(R.id.regPhoneNext).performClick();
            assertEquals("网络不可用，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
            assertFalse(type.getSimpleName(), org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** J28 */
    @Test
    public void resetPasswordLogsInAndTheOldOneIsRefused() throws Exception {
        // The user starts with password oldpass1, so the later login can show that the old
        // password stops working.
        String phone = phoneOf(newUser("oldpass1"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPassActivity forget = follow(login, ForgetPassActivity.class);
        type(forget, R.id.et_reg_phone, phone);
        forget.findViewById(R.id.regPhoneNext).performClick();
        waitUntil(() -> forget.findViewById(R.id.ll_reg_vercode).getVisibility() == View.VISIBLE);
        type(forget, R.id.et_reg_vercode, captcha(phone));
        forget.findViewById(R.id.btn_regVercode_next).performClick();
        waitUntil(() -> forget.findViewById(R.id.ll_reg_pass).getVisibility() == View.VISIBLE);

        type(forget, R.id.et_reg_pass, "newpass1");
        // A short confirmation that does not match gets the format message at once.
        type(forget, R.id.et_reg_confirmPass, "new");
        forget.findViewById(R.id.btn_reg_comfirm).performClick();
        assertEquals("密码格式有误", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_reg_confirmPass, "newpass1");
        // Going offline before the valid submit checks that no loading dialog stays up. The same
        // submit then succeeds once the network is back.
        network(false);
        forget.findViewById(R.id.btn_reg_comfirm).performClick();
        assertEquals("网络不可用，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        network(true);
        forget.findViewById(R.id.btn_reg_comfirm).performClick();
        toast("重置密码成功");

        // A successful reset opens the login and finishes the reset screen.
        LoginActivity again = follow(forget, LoginActivity.class);
        assertTrue(forget.isFinishing());
        submitLogin(again, phone, "oldpass1");
        toast("登录密码输入错误");
        submitLogin(again, phone, "newpass1");
        waitUntil(() -> AppPrefs.getUserId() != 0);
        assertEquals(phone, AppPrefs.getPhone());
    }

    /** Act_UpdateName: a change refused for an expired session is sent again after the login, as typed. */
    @Test
    public void nameChangeAskingForALoginSendsTheTypedName() {
        String phone = phoneOf(newUser());
        logIn(phone, "123456");
        // A token the server does not know makes the name change come back asking for a login.
        AppPrefs.setAccessToken("expired");
        org.robolectric.android.controller.ActivityController<Act_UpdateName> controller = Robolectric.buildActivity(Act_UpdateName.class).setup();
        Act_UpdateName screen = controller.get();
        // The empty loop consumes queued for-result starts until none remain, so the next one seen
        // belongs to this screen.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) { // the log-in's own start of IndexActivity
        }
        type(screen, R.id.et_username, "新名字abc");
        screen.findViewById(R.id.confirmLayout).performClick();
        // peek waits without consuming; the get on the next line then takes the intent.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        IntentForResult req = shadowOf(screen).getNextStartedActivityForResult();
        // Pausing and stopping mirrors the screen going behind the login. The login is built from
        // the very intent the screen sent.
        controller.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, req.intent).setup().get();
        submitLogin(login, phone, "123456");
        waitUntil(login::isFinishing);
        controller.restart(); // back on the screen, which starts again before it gets the login's result
        // Feeds the login's result code and intent back as the screen's activity result.
        shadowOf(screen).receiveResult(req.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The server must end up with the exact typed name, which shows it was sent again after
        // the login.
        waitUntil(() -> "新名字abc".equals(user(phone).get("loginName").getAsString()));
    }

    /** J29, reached from the profile screen. */
    @Test
    public void changedPasswordLogsInAndTheOldOneIsRefused() throws Exception {
        String phone = phoneOf(newUser("oldpass2"));
        logIn(phone, "oldpass2");
        Act_UserInfo info = Robolectric.buildActivity(Act_UserInfo.class, new Intent(context(), Act_UserInfo.class)).setup().get();
        info.findViewById(R.id.rL_pwd).performClick();
        Act_UpdatePwd change = follow(info, Act_UpdatePwd.class);
        // YimiPasswordLayout wraps its EditText, and getEdit_text reaches the field to type into.
        EditText current = ((YimiPasswordLayout) change.findViewById(R.id.et_pwd_current)).getEdit_text();
        EditText fresh = ((YimiPasswordLayout) change.findViewById(R.id.et_pwd_new)).getEdit_text();
        current.setText("wrongpass");
        fresh.setText("newpass2");
        change.findViewById(R.id.btn_submit).performClick();
        // The server refuses a wrong current password.
        toast("原密码错误");
        current.setText("oldpass2");
        change.findViewById(R.id.btn_submit).performClick();
        toast("修改成功");

        // A successful change opens the login and finishes the change screen. The old password
        // must then fail and the new one succeed.
        LoginActivity login = follow(change, LoginActivity.class);
        assertTrue(change.isFinishing());
        submitLogin(login, phone, "oldpass2");
        toast("登录密码输入错误");
        submitLogin(login, phone, "newpass2");
        waitUntil(() -> AppPrefs.getUserId() != 0);
    }

    /** J30 */
    @Test
    public void avatarFromTheGalleryAndNicknamesAreSaved() throws Exception {
        String phone = phoneOf(newUser("profile1"));
        logIn(phone, "profile1");
        Act_UserInfo info = Robolectric.buildActivity(Act_UserInfo.class, new Intent(context(), Act_UserInfo.class)).setup().get();
        info.findViewById(R.id.rL_icon).performClick();
        // Tapping the icon row shows the photo source popup.
        assertTrue(info.popupWindow.isShowing());
        info.popupWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Replies to the gallery pick with a content URI, which must lead to a crop request.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result carries a 130x130 bitmap in the data extra, which the screen uploads.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(130, 130, Bitmap.Config.ARGB_8888)));
        toast("图片上传成功");
        String photo = user(phone).get("photo").getAsString();
        // The server must hold non-empty bytes under the new photo path.
        assertTrue(server.state().uploads.get(photo).length > 0);
        assertEquals(ServerConfig.cdnUrl + photo, AppPrefs.getUserIcon());
        // The drawee view must point at the CDN URL of the upload.
        assertEquals(Uri.parse(ServerConfig.cdnUrl + photo), shownUri(info.iconView));

        EditText name = (EditText) info.findViewById(R.id.et_username);
        name.setText("");
        // An empty name submitted from the keyboard is refused locally.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // The save-name button asks the server for a random nickname. The nickname must start with
        // 学生 and appear in both the field and the preferences.
        info.findViewById(R.id.iv_saveName).performClick();
        toast("随机昵称生成成功");
        String random = user(phone).get("loginName").getAsString();
        assertTrue(random, random.startsWith("学生"));
        assertEquals(random, name.getText().toString());
        assertEquals(random, AppPrefs.getUserName());

        // substring(7) keeps the tail of the phone number, so 13800000001 gives 小明0001.
        String typed = "小明" + phone.substring(7);
        name.setText(typed);
        // The title's right button saves the typed name and closes the screen.
        info.findViewById(R.id.id_rl_title_one_right).performClick();
        waitUntil(info::isFinishing);
        assertEquals(typed, user(phone).get("loginName").getAsString());
        assertEquals(typed, AppPrefs.getUserName());
    }

    /** J30: the camera's picture goes to the crop step; a cancelled camera does nothing. */
    @Test
    public void cameraPictureIsCropped() {
        // No login here; only the intents the screen starts are checked.
        Act_UserInfo info = Robolectric.buildActivity(Act_UserInfo.class, new Intent(context(), Act_UserInfo.class)).setup().get();
        info.findViewById(R.id.rL_icon).performClick();
        info.popupWindow.getContentView().findViewById(R.id.btn_take_photo).performClick();
        // Choosing the camera closes the popup before the capture starts.
        assertFalse(info.popupWindow.isShowing());
        IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A cancelled capture must start nothing.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(info).getNextStartedActivityForResult());
        // An OK capture with no data still leads to a crop, using the EXTRA_OUTPUT URI the capture
        // intent carried.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
    }

    /** J34 */
    @Test
    public void aboutPageLinksAndLogOutKeepingThePhone() throws Exception {
        logIn("13800000001", "123456");
        Act_Settings settings = Robolectric.buildActivity(Act_Settings.class, new Intent(context(), Act_Settings.class)).setup().get();
        settings.findViewById(R.id.rL_about).performClick();
        Act_ShowHtml about = follow(settings, Act_ShowHtml.class);
        // The about row opens Act_ShowHtml titled 关于我们.
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        WebView web = (WebView) about.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(ServerConfig.buildUrl("/about/stu_about.html"), url);
        // The loaded page is also fetched directly to check its content.
        assertTrue(get(url, java.util.Map.of()).contains("关于我们"));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yimi://jobdetail?id=1001");
        Intent job = shadowOf(about).getNextStartedActivity();
        assertEquals(Act_PtJobDetail.class.getName(), job.getComponent().getClassName());
        assertEquals(1001, job.getIntExtra("jobId", 0));
        String other = ServerConfig.buildUrl("/wechat/task.html");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
        // An ordinary URL stays in the same WebView, while the JS bridge named yimi opens it in a
        // new Act_ShowHtml through method a.
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
        ((Act_ShowHtml.JsBridge) shadowOf(web).getJavascriptInterface("yimi")).a(other);
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(Act_ShowHtml.class.getName(), page.getComponent().getClassName());
        assertEquals(other, page.getStringExtra(Act_ShowHtml.EXTRA_URL));

        settings.findViewById(R.id.rL_exit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming logout clears the user id and token, keeps the phone and finishes settings.
        dialog.getWindow().findViewById(R.id.exitView).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, AppPrefs.getUserId());
        assertEquals("", AppPrefs.getAccessToken());
        assertEquals("13800000001", AppPrefs.getPhone());
        assertTrue(settings.isFinishing());
    }
}
