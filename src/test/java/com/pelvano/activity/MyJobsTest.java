/*
 * Drives the sign-up, roll-call and favourites screens against the test server and checks both
 * what each screen shows and the records the server holds afterwards. Most tests seed data through
 * server calls made with a fresh user's token, log that user in, build the screen and wait for its
 * asynchronous load before tapping views. The helpers at the end read the server's state by token.
 * signUpOf hands back the stored sign-up object itself, so a test can change a status before the
 * screen loads and later read the status the server wrote.
 */
package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvano.activity.my.Act_MyPtJob;
import com.pelvano.view.HorizontialListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

/** J35-J38: my sign-ups, managing a sign-up, the express roll call and my favourites. */
public class MyJobsTest extends AppTest {

    /** J35: a new user's sign-ups, ten a page, each shown once with its status; pulling up adds the rest. */
    @Test
    public void mySignUpsShowEachOnceAndPage() {
        String token = newUser();
        // Twelve sign-ups, jobs 1001 to 1012 inclusive, are two more than one page of ten, so a
        // second page is needed.
        for (int job = 1001; job <= 1012; job++) {
            call(token, "job/regi/insert", "jobId", "" + job);
        }
        logIn(phoneOf(token), "123456");
        Act_MyPtJob screen = Robolectric.buildActivity(Act_MyPtJob.class, new Intent(context(), Act_MyPtJob.class)).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listview);
        ListView list = pull.getRefreshableView();
        // Only the first page of ten is expected at this point; the remaining two arrive only
        // after the pull below.
        waitUntil(() -> list.getAdapter() != null && rows(list) == 10);
        advance(100);
        assertEquals(10, rows(list));

        pull(pull, -1);
        waitUntil(() -> rows(list) > 10);
        advance(500);
        assertEquals(12, rows(list));
        // The ids are put in a set, so a row repeated across the two pages would leave the size
        // under 12.
        assertEquals(12, new HashSet<>(ids(list)).size());
        // Scrolling back to the top lays out the first rows again, so the text collected next
        // comes from them.
        list.setSelection(0);
        advance(100);
        String shown = texts(list);
        assertTrue(shown, shown.contains("已报名"));
        // Each row's texts are joined by newlines, so the job name, the recommended mark and the
        // status appear in that order within a single row.
        assertTrue(shown, shown.contains("APP地推校园代理\n荐\n已报名")); // job 1011 is recommended
    }

    /**
     * J36: from my sign-ups a user opens a sign-up (status 0), sees its detail, opens a similar job and the
     * route, and cancels it on jobRegiCancelPath; the server moves it to 4 (已取消).
     */
    @Test
    public void manageASignUpCancelsIt() {
        String token = newUser();
        call(token, "job/regi/insert", "jobId", "1005");
        // The sign-up is read before the screen acts on it; because it is the server's own object,
        // the final status assertion sees the change the cancel makes.
        JsonObject regi = signUpOf(token, 1005);
        logIn(phoneOf(token), "123456");
        Act_MyPtJob mine = Robolectric.buildActivity(Act_MyPtJob.class).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.listview)).getRefreshableView();
        waitUntil(() -> list.getAdapter() != null && rows(list) == 1);
        // The pull-to-refresh list puts header views before the data, so the first sign-up sits at
        // the position equal to the header count; with one header it is position 1.
        list.performItemClick(list.getChildAt(0), list.getHeaderViewsCount(), list.getAdapter().getItemId(list.getHeaderViewsCount()));
        Act_MyPtJobDetail detail = follow(mine, Act_MyPtJobDetail.class);
        HorizontialListView similar = (HorizontialListView) detail.findViewById(R.id.lv_similarJob);
        // Both the similar-jobs adapter and the job name are awaited, since the clicks below need
        // the loaded detail.
        waitUntil(() -> similar.getAdapter() != null && ((TextView) detail.findViewById(R.id.tv_jobName)).length() > 0);
        assertEquals(server.state().job(1005).get("name").getAsString(), ((TextView) detail.findViewById(R.id.tv_jobName)).getText().toString());
        assertTrue(detail.findViewById(R.id.tv_cancel_order).isShown());

        similar.performItemClick(null, 0, 0);
        // getNextStartedActivity consumes the intent it returns, so each following check sees only
        // the activity started by its own click.
        assertEquals(Act_PtJobDetail.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.iv_map).performClick();
        assertEquals(MapRouteActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.tv_declaration).performClick();
        assertEquals(Act_Complain.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.tv_cancel_order).performClick();
        // The cancel click shows a confirmation prompt, and its submit button sends the cancel
        // request.
        prompt(detail).findViewById(R.id.tv_submit).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(4, regi.get("status").getAsInt());
    }

    /** J36: a sign-up waiting for confirmation (3) is confirmed (5) or refused (8), each on its own path. */
    @Test
    public void waitingSignUpsAreConfirmedOrRefused() {
        String token = newUser();
        call(token, "job/regi/insert", "jobId", "1006");
        call(token, "job/regi/insert", "jobId", "1007");
        JsonObject confirmed = signUpOf(token, 1006), refused = signUpOf(token, 1007);
        // the company moves both to "待确认"
        confirmed.addProperty("status", 3);
        refused.addProperty("status", 3);
        logIn(phoneOf(token), "123456");

        Act_MyPtJobDetail detail = openDetail(confirmed, 1006);
        // At status 3 the cancel button is not shown; the confirm and refuse buttons used below
        // take its place.
        assertFalse(detail.findViewById(R.id.tv_cancel_order).isShown());
        detail.findViewById(R.id.tv_cancel_order_yes).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("签约成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, confirmed.get("status").getAsInt());

        detail = openDetail(refused, 1007);
        detail.findViewById(R.id.tv_cancel_order_no).performClick();
        // Refusing goes through the same tagged prompt as cancelling, whereas confirming needs no
        // prompt.
        prompt(detail).findViewById(R.id.tv_submit).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("拒绝成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(8, refused.get("status").getAsInt());
    }

    /**
     * J37: the leader of express job 3001 opens his sign-up, goes to the roll call, ticks a student and an
     * assistant and submits: "提交成功", and both move to the called part of the list.
     */
    @Test
    public void leaderCallsTheRoll() {
        String student = newUser(), assistant = newUser();
        call(student, "express/job/regi/insert", "jobId", "3001");
        call(assistant, "express/job/regi/insert", "jobId", "3001");
        // the company names the assistant
        signUpOf(assistant, 3001).addProperty("assist", 1);
        // This is the leader's account; the member test later expects this same number in the
        // call-the-leader dialog.
        logIn("13800000001", "123456");
        Act_MyExpJobDetail detail = Robolectric.buildActivity(Act_MyExpJobDetail.class, new Intent(context(), Act_MyExpJobDetail.class)
                .putExtra("regiId", 4).putExtra("type", 2).putExtra("jobId", 3001)).setup().get();
        TextView contact = (TextView) detail.findViewById(R.id.tv_contact);
        // The contact button only switches to the roll-call label once the detail has loaded for
        // the leader; for a member it keeps the layout's label.
        waitUntil(() -> contact.getText().toString().equals("小队长点名"));
        contact.performClick();
        Act_MyExpressJob_CallName call = follow(detail, Act_MyExpressJob_CallName.class);
        GridView grid = (GridView) call.findViewById(R.id.nameGridView);
        waitUntil(() -> grid.getAdapter() != null);
        advance(100);
        // Name buttons are found by their tag, which holds the user id, so the ticks do not depend
        // on the order of the grid.
        nameButton(grid, userOf(student)).performClick();
        nameButton(grid, userOf(assistant)).performClick();
        call.findViewById(R.id.submitNameBtn).performClick();
        // Submitting first shows a confirmation dialog; its submitView is what sends the roll
        // call.
        ShadowDialog.getLatestDialog().findViewById(R.id.submitView).performClick();
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful submit, called names stay checked but can no longer be clicked, so
        // the wait ends once the student's button turns unclickable.
        waitUntil(() -> !nameButton(grid, userOf(student)).isClickable());
        assertTrue(nameButton(grid, userOf(assistant)).isChecked());
        assertFalse(nameButton(grid, userOf(assistant)).isClickable());
        assertEquals(1, signUpOf(student, 3001).get("called").getAsInt());
        assertEquals(1, signUpOf(assistant, 3001).get("called").getAsInt());
    }

    /** J37 rules: submitting with nobody ticked is refused; an expired roll call (9009) shows the expired dialog. */
    @Test
    public void rollCallRefusesNobodyAndShowsExpired() {
        logIn("13800000001", "123456");
        Act_MyExpressJob_CallName call = Robolectric.buildActivity(Act_MyExpressJob_CallName.class,
                new Intent(context(), Act_MyExpressJob_CallName.class).putExtra("jobId", 3006)).setup().get();
        GridView grid = (GridView) call.findViewById(R.id.nameGridView);
        waitUntil(() -> grid.getAdapter() != null);
        advance(100);
        // The dialog that was showing before the click is kept, so the identity check below shows
        // that an empty selection opens no confirmation.
        Dialog before = ShadowDialog.getLatestDialog();
        call.findViewById(R.id.submitNameBtn).performClick();
        assertEquals("请选择人员，不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // User 2 is ticked by the id in the button's tag.
        nameButton(grid, 2).performClick();
        call.findViewById(R.id.submitNameBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.submitView).performClick();
        // The wait ends once a dialog other than the confirmation has appeared.
        waitUntil(() -> ShadowDialog.getLatestDialog() != confirm);
        assertEquals("点名已过期，请联系客服",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.expiredInfoTV)).getText().toString());
        // Sign-up 8 still has called 0, so the refused roll call changed nothing on the server.
        assertEquals(0, server.state().signups.stream().filter(g -> g.get("id").getAsInt() == 8).findFirst().get().get("called").getAsInt());
    }

    /** J37: a member who is not the leader gets the dialog that calls the leader. */
    @Test
    public void memberCallsTheLeader() {
        String token = newUser();
        call(token, "express/job/regi/insert", "jobId", "3001");
        logIn(phoneOf(token), "123456");
        Act_MyExpJobDetail detail = Robolectric.buildActivity(Act_MyExpJobDetail.class, new Intent(context(), Act_MyExpJobDetail.class)
                .putExtra("regiId", signUpOf(token, 3001).get("id").getAsInt()).putExtra("type", 2).putExtra("jobId", 3001)).setup().get();
        TextView contact = (TextView) detail.findViewById(R.id.tv_contact);
        // the layout already says 联系小队长; the detail's name shows once it has loaded
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_jobName)).length() > 0);
        assertEquals("联系小队长", contact.getText().toString());
        contact.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13800000001", ((TextView) dialog.findViewById(R.id.tv_information_comfirm)).getText().toString());
        // Confirming the dialog starts a dial intent for the leader's number and does not place a
        // call.
        dialog.findViewById(R.id.tv_submit).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getData().toString());
        detail.findViewById(R.id.tv_declaration).performClick();
        assertEquals(Act_Complain.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.rLShare).performClick();
        // The share tap opens an alert dialog whose list should hold four entries.
        assertEquals(4, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }

    /**
     * J38: a user's favourites (favorListPath): tapping one opens its job; deleting one says "删除成功" and
     * the count drops; with none left the empty page shows.
     */
    @Test
    public void favouritesOpenAndDelete() {
        String token = newUser();
        call(token, "favor/insert", "jobId", "1001");
        call(token, "favor/insert", "jobId", "3002");
        logIn(phoneOf(token), "123456");
        Act_MyFavor favor = Robolectric.buildActivity(Act_MyFavor.class).setup().get();
        ListView list = (ListView) favor.findViewById(R.id.list);
        // Two favourites were added, so two rows are expected once the list has loaded.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        advance(100);
        String shown = texts(list);
        assertTrue(shown, shown.contains(server.state().job(1001).get("name").getAsString()));

        // The row chosen is the one whose item has type 1, the row that the next assertion expects
        // to open the part-time job detail; if item 0 has another type, row 1 is used.
        int pt = ((com.pelvano.dto.ItemFavorResult) list.getAdapter().getItem(0)).getType() == 1 ? 0 : 1;
        list.performItemClick(list.getChildAt(pt), pt, pt);
        assertEquals(Act_PtJobDetail.class.getName(), shadowOf(favor).getNextStartedActivity().getComponent().getClassName());

        // The holder view of a row deletes that favourite, and the list then reloads with one row
        // fewer.
        list.getChildAt(pt).findViewById(R.id.holder).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.isShown() && list.getAdapter().getCount() == 1);
        // The server's count is checked as well as the screen's, so a row hidden only on screen
        // would fail the test.
        assertEquals(1, favouritesOf(token));

        advance(100);
        // Deleting the last favourite must swap the list for the empty page rather than show an
        // empty list.
        list.getChildAt(0).findViewById(R.id.holder).performClick();
        waitUntil(() -> favor.findViewById(R.id.loading_null).isShown());
        assertEquals(0, favouritesOf(token));
    }

    /** J38: logged out, the favourites ask for a login and, once logged in, list the user's favourites. */
    @Test
    public void favouritesLoadAfterTheLoginTheyAskFor() {
        String token = newUser();
        call(token, "favor/insert", "jobId", "1001");
        call(token, "favor/insert", "jobId", "3002");
        Act_MyFavor favor = Robolectric.buildActivity(Act_MyFavor.class).setup().get();
        // With no login, the screen starts an activity for a result. peek leaves that request in
        // the queue so logInFor can answer it.
        waitUntil(() -> shadowOf(favor).peekNextStartedActivityForResult() != null);
        logInFor(favor, phoneOf(token));
        ListView list = (ListView) favor.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    /** J36, J37: a sign-up detail the server refuses (305) says so and frees the screen. */
    @Test
    public void aSignUpDetailThatFailsToLoadFreesTheScreen() {
        logIn(phoneOf(newUser()), "123456");
        // Both detail screens get a sign-up id that does not exist and must handle the refusal in
        // the same way.
        for (Class<? extends android.app.Activity> type : java.util.List.of(Act_MyPtJobDetail.class, Act_MyExpJobDetail.class)) {
            // The toast is reset so that the message from the first screen cannot end the wait for
            // the second.
            ShadowToast.reset();
            Robolectric.buildActivity(type, new Intent(context(), type).putExtra("regiId", 999999).putExtra("jobId", 1001)).setup();
            // The loading dialog is the latest one right after setup, and it must be closed once
            // the error toast has appeared.
            Dialog loading = ShadowDialog.getLatestDialog();
            waitUntil(() -> "报名记录不存在".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(type.getSimpleName(), loading.isShowing());
        }
    }

    // ---- helpers ----

    private static Act_MyPtJobDetail openDetail(JsonObject regi, int job) {
        // Type 1 is passed for part-time detail screens, whereas the express tests above pass 2.
        Act_MyPtJobDetail detail = Robolectric.buildActivity(Act_MyPtJobDetail.class, new Intent(context(), Act_MyPtJobDetail.class)
                .putExtra("regiId", regi.get("id").getAsInt()).putExtra("type", 1).putExtra("jobId", job)).setup().get();
        // Returning only after the job name is filled means the buttons tapped next belong to the
        // loaded sign-up.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_jobName)).length() > 0);
        return detail;
    }

    /** The confirm-or-refuse prompt the screen shows. */
    private static Dialog prompt(FragmentActivity activity) {
        // advance(0) comes first so that the fragment shown by the preceding click has been added
        // before it is looked up by its tag.
        advance(0);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    /** The name button of a user in the roll-call grid. */
    private static ToggleButton nameButton(GridView grid, int user) {
        // Only the grid's current child views are searched, so a name that is not laid out cannot
        // be found; the callers advance the clock first so the children exist.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ToggleButton button = (ToggleButton) grid.getChildAt(i).findViewById(R.id.name_cb);
            if (Integer.valueOf(user).equals(button.getTag())) {
                return button;
            }
        }
        // The failure lists the grid's texts so that a missing name can be seen among those shown.
        throw new AssertionError("no button for user " + user + " in\n" + texts(grid));
    }

    private static int userOf(String token) {
        // sessions maps each login token to a user id; an unknown token fails on unboxing null.
        return server.state().sessions.get(token);
    }

    /** The user's sign-up for a job in the server's state. */
    private static JsonObject signUpOf(String token, int job) {
        // findFirst().get() throws if the user has no sign-up for the job, which fails the calling
        // test right away.
        return server.state().signups.stream().filter(g -> g.get("stuId").getAsInt() == userOf(token)
                && g.get("jobId").getAsInt() == job).findFirst().get();
    }

    private static long favouritesOf(String token) {
        // The count covers every favourite whose stuId is this user's id.
        return server.state().favorites.stream().filter(f -> f.get("stuId").getAsInt() == userOf(token)).count();
    }
}
