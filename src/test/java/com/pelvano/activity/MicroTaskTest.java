/*
 * Tests the micro-task screens: the task list, a task's detail, taking a task, submitting proof
 * photos, the user's own tasks and the full-size images. Sign-ups are often made straight through
 * the server API with call on microjob/regi/exec. Their rows are then read back from
 * server.state().microSignups through signup. The helpers open a detail and wait for its name, and
 * reach the submit screen from a detail opened with status 0. They answer the gallery pick with a
 * file URI and save an image by long press plus the confirm dialog. Picasso loads are awaited by
 * moving the paused clock forward in small steps.
 */
package com.pelvano.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvano.activity.lazyhome.LazyDetailActivity;
import com.pelvano.activity.lazyhome.LazyHomeActivity;
import com.pelvano.activity.lazyhome.LazyMeActivity;
import com.pelvano.activity.lazyhome.LazySubmitActivity;
import com.pelvano.activity.lazyhome.ShowBigActivity;
import com.pelvano.activity.lazyhome.ShowBigImageActivity;
import com.pelvano.reg.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import uk.co.senab.photoview.PhotoView;

/** J21-J25: micro-tasks: the list, taking a task, submitting photos, my tasks and the big images. */
public class MicroTaskTest extends AppTest {

    @Before
    public void inHefei() {
        // Every test starts with Hefei as the chosen city.
        chooseHefei();
    }

    /** J21: tasks ten a page; pulling up adds the rest, pulling down shows the first page again. */
    @Test
    public void taskListPagesAndRefreshes() {
        LazyHomeActivity home = Robolectric.buildActivity(LazyHomeActivity.class, new Intent(context(), LazyHomeActivity.class)).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) home.findViewById(R.id.lv_express_job);
        ListView list = pull.getRefreshableView();
        waitUntil(() -> rows(list) == 10);
        // Gives the list a moment to finish binding its rows before their texts are read.
        advance(100);
        assertTrue(texts(list), texts(list).contains("下载APP并注册"));
        String end = server.state().microjobs.get(0).get("offlineTime").getAsString();
        // The end time is shown as the first task's offlineTime run through DateUtils.formatTime
        // with style 5, then followed by "结束".
        assertTrue(texts(list), texts(list).contains(com.pelvano.util.DateUtils.formatTime(end, 5) + "结束"));

        pull(pull, -1);
        waitUntil(() -> rows(list) == 11); // 501-511 are open, 512 has ended
        // Pulling down reloads the first page and replaces the rows rather than adding to them.
        pull(pull, 1);
        waitUntil(() -> rows(list) == 10);

        // Row positions include the list's header views, so the first task is at
        // getHeaderViewsCount().
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LazyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501, next.getIntExtra("id", 0));
        // The detail receives the task id and status 100 from the list.
        assertEquals(100, next.getIntExtra("status", 0));
    }

    /** J22: a logged-in user takes a task (dialog, server record); taking it again opens the submit screen. */
    @Test
    public void takeATask() {
        String token = newUser();
        logIn(phoneOf(token), "123456");
        // Opened with status 100, the same status the list passes, so the sign-up button starts
        // taking the task.
        LazyDetailActivity detail = openDetail(503, 100);
        assertEquals("完成问卷调查", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());

        detail.findViewById(R.id.rLSignup).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("任务申请成功"));
        // The task taken through the screen is stored on the server with status 0.
        JsonObject taken = signup(token, 503);
        assertEquals(0, taken.get("status").getAsInt());
        dialog.findViewById(R.id.tv_cancel).performClick(); // 继续任务
        assertEquals(LazySubmitActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.rLSignup).performClick(); // already taken: 7500
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // Taking a task already taken goes straight to the submit screen, with no dialog.
        assertEquals(LazySubmitActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.btnLink).performClick();
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Act_ShowHtml.class.getName(), link.getComponent().getClassName());
        // The link button opens the task's HTML page, whose URL ends in the task's own path.
        assertTrue(link.getStringExtra(Act_ShowHtml.EXTRA_URL).endsWith("/wechat/task/503.html"));
    }

    /** J23: none chosen is refused; a photo picked from the gallery is uploaded and the task goes to review. */
    @Test
    public void submitProofPhotos() throws Exception {
        String token = newUser();
        // Takes the task through the API so the detail opened with status 0 leads straight to the
        // submit screen.
        call(token, "microjob/regi/exec", "id", "504", "cityId", "340100");
        logIn(phoneOf(token), "123456");
        LazySubmitActivity submit = openSubmit(504);

        submit.findViewById(R.id.rLSignup).performClick();
        // Submitting with no photo chosen is refused by a toast.
        assertEquals("至少选择一张图片", ShadowToast.getTextOfLatestToast());

        File shot = new File(Environment.getExternalStorageDirectory(), "shot504.jpg");
        byte[] bytes = "proof-photo-504".getBytes(StandardCharsets.UTF_8);
        // Puts a real file in external storage so the upload has bytes to send.
        Files.write(shot.toPath(), bytes);
        pick(submit, Uri.fromFile(shot));
        submit.findViewById(R.id.rLSignup).performClick();
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submit closes the screen.
        assertTrue(submit.isFinishing());

        JsonObject g = signup(token, 504);
        // After the upload, the sign-up's status moves from 0 to 1, and its screenshot points to
        // the stored upload.
        assertEquals(1, g.get("status").getAsInt());
        String path = g.get("screenshot").getAsString();
        assertTrue(path, path.startsWith("/upload/"));
        // The server kept exactly the bytes written to the file, stored under the screenshot path.
        assertArrayEquals(bytes, server.state().uploads.get(path));
    }

    /** J24: my tasks under 全部 / 进行中 / 已结束 (type -1 / 0 / 1), each with its status. */
    @Test
    public void myTasksByStatus() {
        String token = newUser();
        call(token, "microjob/regi/exec", "id", "505", "cityId", "340100");
        call(token, "microjob/regi/exec", "id", "506", "cityId", "340100");
        synchronized (server.state()) {
            // Edits the server's sign-up row in place under the state lock; status 4 puts task 506
            // in the ended tab.
            signup(token, 506).addProperty("status", 4);
        }
        logIn(phoneOf(token), "123456");
        LazyMeActivity me = Robolectric.buildActivity(LazyMeActivity.class, new Intent(context(), LazyMeActivity.class)).setup().get();
        ListView all = page(me, 0), ongoing = page(me, 1), ended = page(me, 2);
        // The three tabs load separately, so all three counts are awaited together: both tasks in
        // 全部, one in each of the others.
        waitUntil(() -> rows(all) == 2 && rows(ongoing) == 1 && rows(ended) == 1);
        assertTrue(texts(ongoing), texts(ongoing).contains("注册理财账户") && texts(ongoing).contains("进行中"));
        assertTrue(texts(ended), texts(ended).contains("分享活动到朋友圈") && texts(ended).contains("已支付"));

        me.findViewById(R.id.rb_ed).performClick();
        // Checking 已结束 moves the pager to its third page.
        assertEquals(2, ((ViewPager) me.findViewById(R.id.viewPage_wallets)).getCurrentItem());
        shadowOf(ongoing).performItemClick(ongoing.getHeaderViewsCount());
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(LazyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(505, next.getIntExtra("id", 0));
        // Opening from 进行中 passes the sign-up's status 0 to the detail.
        assertEquals(0, next.getIntExtra("status", -1));
    }

    /** J25: a tapped photo opens at its own page, each page has an image, and a long press saves it. */
    @Test
    public void bigImagesOpenAtTheTappedOneAndSave() {
        LazyDetailActivity detail = openDetail(501, 100);
        LinearLayout thumbs = (LinearLayout) detail.findViewById(R.id.listView);
        // Task 501's detail shows two thumbnails.
        assertEquals(2, thumbs.getChildCount());
        thumbs.getChildAt(1).performClick();
        ShowBigActivity big = follow(detail, ShowBigActivity.class);
        ViewPager pager = (ViewPager) big.findViewById(R.id.viewPager);
        // Only the parity is checked, so the pager may sit at any index that lands on the second
        // of the two images.
        assertEquals(1, pager.getCurrentItem() % 2);
        assertEquals(3, pager.getChildCount()); // the current page and both neighbours hold an image

        PhotoView shown = (PhotoView) currentPage(pager);
        waitForImage(shown);
        saveByLongPress(shown);

        // Opens the single-image screen with an image path in the "big" extra, outside the pager.
        Intent one = new Intent(context(), ShowBigImageActivity.class).putExtra("big", "/img/task/503-1.png");
        ShowBigImageActivity single = Robolectric.buildActivity(ShowBigImageActivity.class, one).setup().get();
        PhotoView photo = (PhotoView) single.findViewById(R.id.myPhotoView);
        waitForImage(photo);
        saveByLongPress(photo);
    }

    /** "我的任务" and taking a task ask for a login first; after it, "我的任务" opens; a cancelled login opens nothing. */
    @Test
    public void loginGateOpensMyTasksAfterLogin() {
        LazyHomeActivity home = Robolectric.buildActivity(LazyHomeActivity.class, new Intent(context(), LazyHomeActivity.class)).setup().get();
        // Tapping "我的任务" while logged out must start the login gate.
        home.findViewById(R.id.id_rl_title_one_right).performClick();
        loginThenMyTasks(home);

        LazyDetailActivity detail = openDetail(502, 100);
        detail.findViewById(R.id.rLSignup).performClick();
        // peek leaves the login request queued, so it can be answered and then read again below.
        Intent login = shadowOf(detail).peekNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(login, Activity.RESULT_CANCELED, null);
        // After a cancelled login, the next started activity is still the login itself, so nothing
        // else was opened.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Tapping again after the cancel starts the gate again, and a successful login then opens
        // "我的任务".
        detail.findViewById(R.id.rLSignup).performClick();
        loginThenMyTasks(detail);
    }

    /** A picked file that is gone stops the upload: a toast, the loading dialog closed, nothing sent. */
    @Test
    public void uploadStopsOnAFileError() {
        String token = newUser();
        call(token, "microjob/regi/exec", "id", "507", "cityId", "340100");
        logIn(phoneOf(token), "123456");
        LazySubmitActivity submit = openSubmit(507);
        // The file is never written, so the upload fails when it tries to read the file.
        pick(submit, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "gone507.jpg")));
        submit.findViewById(R.id.rLSignup).performClick();
        // The failure is reported at once in the click, before any clock advance.
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        advance(1000);
        // Runs whatever is still pending, so a late upload or finish would have happened before
        // the checks.
        waitUntil(() -> true);
        assertFalse(submit.isFinishing());
        // The sign-up keeps status 0 because no submission reached the server.
        assertEquals(0, signup(token, 507).get("status").getAsInt());
    }

    // ---- helpers ----

    private static LazyDetailActivity openDetail(int id, int status) {
        Intent intent = new Intent(context(), LazyDetailActivity.class).putExtra("id", id).putExtra("status", status);
        LazyDetailActivity detail = Robolectric.buildActivity(LazyDetailActivity.class, intent).setup().get();
        // A non-empty task name means the detail request has answered.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tvName)).getText().length() > 0);
        return detail;
    }

    /** The submit screen as a joined task's detail opens it ("继续任务"). */
    private static LazySubmitActivity openSubmit(int id) {
        LazyDetailActivity detail = openDetail(id, 0);
        // With status 0, the sign-up button opens the submit screen rather than taking the task.
        detail.findViewById(R.id.rLSignup).performClick();
        LazySubmitActivity submit = follow(detail, LazySubmitActivity.class);
        // The grid's adapter is set once the screen is ready to pick images.
        waitUntil(() -> ((GridView) submit.findViewById(R.id.gridView)).getAdapter() != null);
        return submit;
    }

    /** Taps the grid's add cell and answers the gallery pick with the given image. */
    private static void pick(LazySubmitActivity submit, Uri image) {
        GridView grid = (GridView) submit.findViewById(R.id.gridView);
        // The add cell is the last one; e.g. with no photo the count is 1, so the add cell is at 0
        // and the count becomes 2 after a pick.
        int add = grid.getAdapter().getCount() - 1;
        // getView builds a new add cell whose click listener asks the gallery for an image, so the
        // click is done on that cell.
        grid.getAdapter().getView(add, null, grid).findViewById(R.id.ivPic).performClick();
        Intent asked = shadowOf(submit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        // Answers the pick with the image as the result's data URI, the way a gallery returns a
        // choice.
        shadowOf(submit).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(image));
        // A picked image adds one cell ahead of the add cell, so the count grows to add + 2.
        assertEquals(add + 2, grid.getAdapter().getCount());
    }

    private static void loginThenMyTasks(Activity from) {
        Intent login = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A successful login is reported with the "login" extra set to "success", and the screen
        // then opens "我的任务" on its own.
        shadowOf(from).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("login", "success"));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("我的任务 not opened", next);
        assertEquals(LazyMeActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void saveByLongPress(PhotoView photo) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Counts the Pictures directory before saving, so the check can expect exactly one new
        // file.
        int before = dir.exists() ? dir.list().length : 0;
        photo.performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("保存图片到手机？"));
        // Confirming the dialog writes the image and shows a toast.
        confirm.findViewById(R.id.tv_submit).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, dir.list().length);
    }

    /** Picasso answers through its own looper, batched 200 ms apart on the paused clock. */
    private static void waitForImage(PhotoView photo) {
        waitUntil(() -> {
            // Each poll moves the clock 50 ms, so Picasso's 200 ms batches are reached within a
            // few polls.
            advance(50);
            return photo.getDrawable() != null;
        });
    }

    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        // Fails the test when no child lines up with the scroll offset.
        throw new AssertionError("no current page");
    }

    private static ListView page(LazyMeActivity me, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which is
        // how each tab's fragment is found.
        Fragment f = me.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPage_wallets + ":" + position);
        return ((PullToRefreshListView) f.getView().findViewById(R.id.listview)).getRefreshableView();
    }

    private static JsonObject signup(String token, int jobId) {
        // The token's session gives the user id, and the first matching row is returned as the
        // server's own object, so changing it changes the server state.
        int uid = server.state().sessions.get(token);
        for (JsonObject m : server.state().microSignups) {
            if (m.get("stuId").getAsInt() == uid && m.get("jobId").getAsInt() == jobId) {
                return m;
            }
        }
        // Fails the test when the user has no sign-up for the task.
        throw new AssertionError("no sign-up for " + jobId);
    }
}
