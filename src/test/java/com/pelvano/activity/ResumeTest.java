/*
 * Fills the resume form through its dialogs, popup and the city and school screens, saves it and
 * checks the record the server stores. Tests start from a freshly registered, logged-in user and,
 * where needed, place a resume straight into the server's state under the lock on that state. They
 * read it back through resume, which returns a copy. openResume waits for the form's loading
 * dialog to close, and pickSchool steps through the two chooser screens and brings the form back
 * to the foreground. The retry test breaks the server address and the session in turn to check
 * that a later save still carries the chosen school.
 */
package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.pelvano.activity.school.Act_School;
import com.pelvano.activity.school.Act_SelectCity;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.ServerConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J31, J32: a new user fills and saves the resume; job interests go back to it and are saved. */
public class ResumeTest extends AppTest {

    /** Registers a new user with the server and logs in through the login screen. */
    static JsonObject newUserLoggedIn() {
        String phone = phoneOf(newUser());
        logIn(phone, "123456");
        // The user's record is looked up by phone, so the caller gets the id that the server's
        // resumes are keyed on.
        return user(phone);
    }

    static JsonObject resume(JsonObject user) {
        // Server state is read under its own lock, and a deep copy is returned so that later
        // changes by the server do not alter what the test holds; null means no resume exists yet.
        synchronized (server.state()) {
            JsonObject r = server.state().resumes.get(user.get("id").getAsInt());
            return r == null ? null : r.deepCopy();
        }
    }

    /** Opens the resume as the program does and waits for its load. */
    static ActivityController<Act_UpdateResume> openResume(Intent intent) {
        ActivityController<Act_UpdateResume> c = Robolectric.buildActivity(Act_UpdateResume.class, intent).setup();
        // The loading dialog is captured right after setup, before anything else can replace it as
        // the latest dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        return c;
    }

    static void tapRow(ListView list, int position) {
        // The row view is built through the adapter with no recycled view, so the row need not be
        // laid out; its position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps 学校, then a city row of the A-Z list (after its header) and a school row; back on the resume. */
    static void pickSchool(ActivityController<Act_UpdateResume> resume, int cityRow, int schoolRow) {
        resume.get().findViewById(R.id.et_university).performClick();
        // The form is paused and stopped as if covered by the chooser screens, and the restart and
        // resume below bring it back before its fields are read.
        resume.pause().stop();
        Act_SelectCity cities = follow(resume.get(), Act_SelectCity.class);
        // cityRow counts the list's header row too, so row 2 is the second city.
        tapRow((ListView) cities.findViewById(R.id.list_view), cityRow);
        Act_School school = follow(cities, Act_School.class);
        tapRow((ListView) school.findViewById(R.id.list_view), schoolRow);
        resume.restart().resume();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void newUserFillsAndSavesResumeAndItComesBackFilled() throws Exception {
        JsonObject user = newUserLoggedIn();
        // the sign-up gate's request (PtJobUpdateResumeListener)
        Intent gate = new Intent(context(), Act_UpdateResume.class).putExtra("returnActivity", "Act_JobDetail.class");
        ActivityController<Act_UpdateResume> controller = openResume(gate);
        Act_UpdateResume form = controller.get();

        ((EditText) form.findViewById(R.id.et_name)).setText("李雷");
        form.findViewById(R.id.tv_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_girl).performClick();

        form.findViewById(R.id.et_date).performClick();
        // The date popup's child 1 holds the number pickers; only the first one is set, to 2002,
        // and child 0 confirms, which gives the stored birthday 2002-01-01.
        ViewGroup picker = (ViewGroup) shadowOf((Application) context()).getLatestPopupWindow().getContentView();
        ((NumberPicker) ((LinearLayout) picker.getChildAt(1)).getChildAt(0)).setValue(2002);
        picker.getChildAt(0).performClick();

        form.findViewById(R.id.gradeRL).performClick();
        ListView grades = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Row 2 of the grade list is the third entry; it is saved as grade 3 and shown again as
        // 大三.
        grades.performItemClick(grades.getAdapter().getView(2, null, grades), 2, 2);

        form.findViewById(R.id.tv_workTime).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        // Selecting all the days is what makes the reopened form list all seven weekdays.
        times.findViewById(R.id.ck_all_select).performClick();
        times.findViewById(R.id.tv_submit).performClick();

        // 合肥市 in the A-Z list, then its first school
        pickSchool(controller, 2, 0);
        assertEquals("中国科学技术大学", text(form, R.id.et_university));

        form.findViewById(R.id.btn_save).performClick();
        waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("success", shadowOf(form).getResultIntent().getStringExtra("isResume"));
        assertEquals(1, AppPrefs.getIsResume());
        JsonObject saved = resume(user);
        assertEquals("李雷", saved.get("name").getAsString());
        assertEquals(2, saved.get("sex").getAsInt());
        assertEquals("2002-01-01", saved.get("birthday").getAsString());
        assertEquals(3, saved.get("grade").getAsInt());
        assertEquals(1, saved.get("schoolId").getAsInt());
        assertEquals(340100, saved.get("cityId").getAsInt());

        // the Mine tab opens it again
        Act_UpdateResume again = openResume(new Intent(context(), Act_UpdateResume.class)).get();
        assertEquals("李雷", text(again, R.id.et_name));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("2002-01-01", text(again, R.id.et_date));
        assertEquals("大三", text(again, R.id.gradeTV));
        assertEquals("中国科学技术大学", text(again, R.id.et_university));
        // The weekdays text is trimmed before the comparison, since only the day names are
        // checked.
        assertEquals("周一 周二 周三 周四 周五 周六 周日", text(again, R.id.tv_workTime).trim());
    }

    @Test
    public void chosenJobTypesGoBackToTheResumeWhichSavesThem() throws Exception {
        JsonObject user = newUserLoggedIn();
        synchronized (server.state()) {
            JsonObject r = new JsonObject();
            r.addProperty("stuId", user.get("id").getAsInt());
            r.addProperty("name", "韩梅梅");
            r.addProperty("sex", 2);
            // Type ids 1 and 2 are stored, and the form shows them by name, as 促销,传单派发.
            r.addProperty("jobtypeids", "1,2");
            server.state().resumes.put(user.get("id").getAsInt(), r);
        }
        Act_UpdateResume form = openResume(new Intent(context(), Act_UpdateResume.class)).get();
        assertEquals("促销,传单派发", text(form, R.id.tv_workType));

        form.findViewById(R.id.tv_workType).performClick();
        IntentForResult sent = shadowOf(form).getNextStartedActivityForResult();
        Act_Hobby hobby = Robolectric.buildActivity(Act_Hobby.class, sent.intent).setup().get();
        ViewGroup grid = (ViewGroup) hobby.findViewById(R.id.gv_free_job_type);
        StringBuilder ticked = new StringBuilder();
        // Each button's state is recorded before the same loop toggles it. 促销 is unticked and 家教
        // ticked, so 1,2 becomes 2,3.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ToggleButton type = (ToggleButton) grid.getChildAt(i).findViewById(R.id.name_cb);
            if (type.isChecked()) ticked.append(type.getText()).append(' ');
            if (type.getText().toString().equals("促销") || type.getText().toString().equals("家教")) type.performClick();
        }
        assertEquals("促销 传单派发 ", ticked.toString());
        hobby.findViewById(R.id.btn_submit).performClick();
        assertTrue(hobby.isFinishing());

        // The hobby screen was built apart from the form, so its result is handed back to the form
        // by hand.
        shadowOf(form).receiveResult(sent.intent, shadowOf(hobby).getResultCode(), shadowOf(hobby).getResultIntent());
        assertEquals("传单派发,家教", text(form, R.id.tv_workType));
        form.findViewById(R.id.btn_save).performClick();
        waitUntil(form::isFinishing);
        assertEquals("2,3", resume(user).get("jobtypeids").getAsString());
        // A birthday that was never set is saved as an empty string.
        assertEquals("", resume(user).get("birthday").getAsString());
    }

    /** A save that fails on the network, then one that asks for a login first, keep the chosen school for the retry. */
    @Test
    public void aRetriedSaveKeepsTheChosenSchool() throws Exception {
        JsonObject user = newUserLoggedIn();
        int id = user.get("id").getAsInt();
        synchronized (server.state()) {
            JsonObject r = new JsonObject();
            r.addProperty("stuId", id);
            r.addProperty("name", "韩梅梅");
            r.addProperty("sex", 2);
            server.state().resumes.put(id, r);
        }
        ActivityController<Act_UpdateResume> controller = openResume(new Intent(context(), Act_UpdateResume.class));
        Act_UpdateResume form = controller.get();
        pickSchool(controller, 2, 0);
        // The empty loop drains every queued for-result start, so the later peek finds only the
        // login request caused by the save.
        while (shadowOf(form).getNextStartedActivityForResult() != null) {
        }

        String base = ServerConfig.baseUrl;
        // Port 1 on the local host refuses connections, so the save fails with the timeout
        // message.
        ServerConfig.baseUrl = "http://127.0.0.1:1";
        try {
            form.findViewById(R.id.btn_save).performClick();
            waitUntil(() -> "连接服务器超时，请检查您的网络情况或稍候再试。".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The address is restored in finally, so the next save and any later test reach the
            // test server again.
            ServerConfig.baseUrl = base;
        }
        synchronized (server.state()) {
            // Every session that maps to this user is removed, so the next save is refused and the
            // form asks for a login.
            server.state().sessions.values().removeIf(uid -> uid == id);
        }
        form.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        logInFor(form, user.get("phone").getAsString());
        waitUntil(form::isFinishing);
        // The school chosen before both failed saves is still in the resume once the save after
        // the login succeeds.
        assertEquals(1, resume(user).get("schoolId").getAsInt());
        assertEquals(340100, resume(user).get("cityId").getAsInt());
    }
}
