/*
 * Exercises the part-time and express job-detail screens and the screens they lead to. Each test
 * drives Robolectric activities against the in-process test server and reads that server's state
 * back. A typical test creates a fresh user with newUser and sometimes logs in first. It then
 * opens a detail through open, which returns only once the job has loaded, clicks views, and
 * asserts on toasts, dialogs, started intents and the server's sign-up, favourite and complaint
 * lists. Where a click hits a login gate, logInFor is called after the click, so the action is
 * resumed by the login rather than repeated. records filters by the user id stored in AppPrefs, so
 * it only finds rows after a login.
 */
package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvano.activity.my.Act_MyPtJob;
import com.pelvano.activity.share.ShareHelper;
import com.pelvano.dialog.FCodeDialog;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.AppPrefs;
import com.pelvano.view.HorizontialListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** J12-J20: a job's detail, sign-up, favourite, share, contact, complaint and company page. */
public class JobDetailTest extends AppTest {

    /** A new user (password 123456), with a resume if asked; returns the phone. */
    private static String newUser(boolean withResume) {
        // The base helper creates the account and hands back a token, and phoneOf turns that token
        // back into the phone number that logIn and logInFor expect.
        String phone = phoneOf(newUser());
        if (withResume) {
            // Locks the shared server state so the user's flag and the new resume are changed
            // together while the server may be answering requests.
            synchronized (server.state()) {
                JsonObject user = server.state().userByPhone(phone);
                // With this flag set, sign-up skips the "no resume" prompt that
                // ptJobSignUpPassesLoginAndResumeGatesAndShowsInMySignUps has to answer.
                user.addProperty("isResume", 1);
                JsonObject resume = new JsonObject();
                resume.addProperty("stuId", user.get("id").getAsInt());
                resume.addProperty("name", "张三");
                resume.addProperty("sex", 1);
                // Resumes are keyed by the user's numeric id, the same value stored as stuId in
                // the resume itself.
                server.state().resumes.put(user.get("id").getAsInt(), resume);
            }
        }
        return phone;
    }

    /**
     * Returns the rows of a server list (sign-ups or favourites) that belong to the currently
     * logged-in user and to the given job, so a count of 1 means exactly one record was written.
     */
    private static List<JsonObject> records(List<JsonObject> list, int jobId) {
        synchronized (server.state()) {
            return list.stream().filter(o -> o.get("stuId").getAsInt() == AppPrefs.getUserId() && o.get("jobId").getAsInt() == jobId)
                    .collect(Collectors.toList());
        }
    }

    private static void addFavourite(int jobId) {
        // Calls the favourite API directly with the stored access token, so it only works after
        // logIn has filled AppPrefs.
        call(AppPrefs.getAccessToken(), "favor/insert", "jobId", "" + jobId);
    }

    /**
     * setup() runs the activity through create, start and resume. Waiting for a non-empty job name
     * means the detail request has answered, so the caller can read the loaded screen. Both detail
     * classes work here because both layouts have tv_jobName.
     */
    static <T extends Activity> T open(Class<T> type, int jobId) {
        Intent intent = new Intent(context(), type).putExtra("jobId", jobId);
        T detail = Robolectric.buildActivity(type, intent).setup().get();
        waitUntil(() -> !((TextView) detail.findViewById(R.id.tv_jobName)).getText().toString().isEmpty());
        return detail;
    }

    /** Opens a part-time job's detail as the job lists do and waits until it has loaded. */
    static Act_PtJobDetail openPtJob(int jobId) {
        return open(Act_PtJobDetail.class, jobId);
    }

    private static int icon(ImageView view) {
        // Gives the resource id the drawable was inflated from, or 0 when there is none, so it can
        // be compared against R.drawable constants. The part-time detail shows the favourite state
        // this way.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int background(View view) {
        // The express detail shows its favourite state as the view's background rather than its
        // image, hence this second lookup.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void ptJobDetailShowsJobWithDictionaryNamesSimilarJobsAndFavourite() {
        logIn(newUser(false), "123456");
        // The favourite exists before the screen opens, so the detail must show the favoured icon
        // as soon as it loads.
        addFavourite(1004);
        Act_PtJobDetail detail = openPtJob(1004);
        HorizontialListView similar = (HorizontialListView) detail.findViewById(R.id.lv_similarJob);
        // The similar-jobs list and the favourite icon come in separately from the job text, so
        // the wait covers both before the screen is read.
        waitUntil(() -> similar.getAdapter() != null && icon((ImageView) detail.findViewById(R.id.iv_collect)) == R.drawable.jobdetail_favored);

        // The expected strings hold the job name, pay and unit as adjacent lines of texts' output,
        // so a change in view order breaks the match.
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("车展礼仪\n200\n元/天"));
        assertTrue(shown, shown.contains("完工结"));
        assertTrue(shown, shown.contains("学历大一"));
        assertTrue(shown, shown.contains("合肥星辰教育咨询有限公司"));
        assertTrue(similar.getAdapter().getCount() > 0);
        // The loading dialog must be dismissed once the detail has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ptJobSignUpPassesLoginAndResumeGatesAndShowsInMySignUps() {
        String phone = newUser(false);
        Act_PtJobDetail detail = openPtJob(1013);
        // The user is not logged in yet, so this click starts the login gate that logInFor then
        // completes on the detail's behalf.
        detail.findViewById(R.id.rLSignup).performClick();
        logInFor(detail, phone);

        // The new user has no resume, so after the login the detail asks for one before signing
        // up.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getWindow().findViewById(R.id.submitView).performClick();
        ShadowActivity.IntentForResult req = shadowOf(detail).getNextStartedActivityForResult();
        // Built from the requested intent so the resume screen sees the same extras the detail
        // sent.
        Act_UpdateResume resume = Robolectric.buildActivity(Act_UpdateResume.class, req.intent).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) resume.findViewById(R.id.et_name)).setText("李雷");
        ((TextView) resume.findViewById(R.id.tv_sex)).setText("男");
        // The school picker is not driven here, so its stored result is set directly.
        AppPrefs.setSchoolId(1); // as the school picker stores it
        resume.findViewById(R.id.btn_save).performClick();
        waitUntil(resume::isFinishing);
        // Handing the resume screen's result back to the detail is what resumes the sign-up, and
        // the detail then finishes itself on success.
        shadowOf(detail).receiveResult(req.intent, shadowOf(resume).getResultCode(), shadowOf(resume).getResultIntent());

        waitUntil(detail::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, records(server.state().signups, 1013).size());
        // A fresh "my part-time jobs" screen must list the job just joined, which shows the
        // sign-up reaches that list.
        Act_MyPtJob mine = Robolectric.buildActivity(Act_MyPtJob.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("APP地推校园代理"));
    }

    @Test
    public void expressJobDetailShowsJobSimilarJobsAndFavourite() {
        logIn(newUser(false), "123456");
        addFavourite(3001);
        Act_ExpressJobDetail detail = open(Act_ExpressJobDetail.class, 3001);
        HorizontialListView similar = (HorizontialListView) detail.findViewById(R.id.lv_similarJob);
        // The express detail marks a favourite through the background, so background() is used
        // here in place of icon().
        waitUntil(() -> similar.getAdapter() != null && background(detail.findViewById(R.id.iv_collect)) == R.drawable.jobdetail_favored);

        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("周末超市促销\n120\n元/天"));
        assertTrue(shown, shown.contains("形象良好，守时"));
        assertTrue(shown, shown.contains("日结工资，另有红包"));
        assertTrue(similar.getAdapter().getCount() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.rl_company_layout).performClick();
        // Tapping the company block must start the company page with the job's corpId; for job
        // 3001 that id is 1.
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra("corpId", 0));
    }

    @Test
    public void expressSignUpRefusesEmptyFCodeThenSignsUp() {
        // This user already has a resume, so sign-up goes straight to the F-code dialog.
        logIn(newUser(true), "123456");
        Act_ExpressJobDetail detail = open(Act_ExpressJobDetail.class, 3002);

        detail.findViewById(R.id.rLSignup).performClick();
        FCodeDialog dialog = (FCodeDialog) ShadowDialog.getLatestDialog();
        // Submitting with the code field left empty must be refused locally with a toast.
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("F码不能为空~", ShadowToast.getTextOfLatestToast());
        // Lets the clock run so that any request sent by mistake would have reached the server
        // before the check below.
        advance(500);
        assertTrue(records(server.state().signups, 3002).isEmpty());

        detail.findViewById(R.id.rLSignup).performClick();
        // Tapping sign-up again opens a new dialog, which is fetched again as the latest one.
        dialog = (FCodeDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_FCode)).setText("F8888");
        dialog.findViewById(R.id.tv_submit).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, records(server.state().signups, 3002).size());
    }

    @Test
    public void favouriteIsAddedAndRemovedOnBothDetailsAfterLogin() {
        String phone = newUser(false);
        // Opened while logged out, so the first favourite tap must go through the login gate.
        Act_PtJobDetail pt = openPtJob(1005);
        ImageView ptIcon = (ImageView) pt.findViewById(R.id.iv_bt_collect);
        pt.findViewById(R.id.rLfavor).performClick();
        // Once logged in, the pending favourite is added without a second tap.
        logInFor(pt, phone);
        waitUntil(() -> icon(ptIcon) == R.drawable.jobdetail_favored);
        assertEquals(1, records(server.state().favorites, 1005).size());
        // A second tap removes the favourite and turns the icon back to jobdetail_favor.
        pt.findViewById(R.id.rLfavor).performClick();
        waitUntil(() -> icon(ptIcon) == R.drawable.jobdetail_favor);
        assertTrue(records(server.state().favorites, 1005).isEmpty());

        // The login from the part-time check is still stored in AppPrefs, so the express detail
        // toggles its favourite without a gate.
        Act_ExpressJobDetail express = open(Act_ExpressJobDetail.class, 3003);
        View expressIcon = express.findViewById(R.id.iv_bt_collect);
        // On the express detail, the tap target (iv_collect) differs from the view that shows the
        // state (iv_bt_collect's background).
        express.findViewById(R.id.iv_collect).performClick();
        waitUntil(() -> background(expressIcon) == R.drawable.jobdetail_favored);
        assertEquals(1, records(server.state().favorites, 3003).size());
        express.findViewById(R.id.iv_collect).performClick();
        waitUntil(() -> background(expressIcon) == R.drawable.jobdetail_favor);
        assertTrue(records(server.state().favorites, 3003).isEmpty());
    }

    @Test
    public void shareOffersThePlatformsWithTheJobAndInviteReportsDone() {
        Act_ExpressJobDetail detail = open(Act_ExpressJobDetail.class, 3001);
        detail.findViewById(R.id.rLShare).performClick();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // The share panel must offer four platforms.
        assertEquals(4, panel.getListView().getAdapter().getCount());
        // The share content for WEIXIN is read from ShareHelper's static service. It must carry
        // the job name as title and a target URL ending in the job id.
        BaseShareContent wx = ShareHelper.socialService.getShareContent(SHARE_MEDIA.WEIXIN);
        assertEquals("周末超市促销", wx.getTitle());
        assertTrue(wx.getTargetUrl(), wx.getTargetUrl().endsWith("3001"));

        // The invite screen's WeChat entry reports success with a toast straight after the tap.
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        invite.findViewById(R.id.rl_weixin).performClick();
        assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactDialsTheHotlineAndOpensQqChat() {
        Act_PtJobDetail detail = openPtJob(1001);
        detail.findViewById(R.id.ll_tel).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // The hotline opens the dialer with a tel: URI rather than calling directly.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + com.pelvano.util.ActionUtils.HOTLINE, dial.getDataString());
        detail.findViewById(R.id.ll_qq).performClick();
        // The QQ chat URI carries the QQ number from job 1001's loaded detail.
        // aDetailThatFailsToLoadSaysSoAndFreesTheScreen shows that nothing opens without a detail.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800001001", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void reportFromExpressDetailStoresTheComplaint() {
        logIn(newUser(false), "123456");
        Act_ExpressJobDetail detail = open(Act_ExpressJobDetail.class, 3004);
        detail.findViewById(R.id.tv_declaration).performClick();
        Act_Complain complain = follow(detail, Act_Complain.class);
        RadioGroup reasons = (RadioGroup) complain.findViewById(R.id.radio_group);
        ((RadioButton) reasons.getChildAt(2)).performClick();
        ((EditText) complain.findViewById(R.id.et_contentrs)).setText("做完不结工资");
        complain.findViewById(R.id.btn_submit).performClick();
        waitUntil(complain::isFinishing);
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> stored;
        // Reads the complaints under the state lock and keeps only the logged-in user's rows.
        synchronized (server.state()) {
            stored = server.state().complaints.stream().filter(c -> c.get("stuId").getAsInt() == AppPrefs.getUserId())
                    .collect(Collectors.toList());
        }
        assertEquals(1, stored.size());
        // The complaint is stored under the job's id (3004), not a separate complaint id.
        assertEquals(3004, stored.get(0).get("id").getAsInt());
        // The stored content is the checked reason, then " : ", then the typed text.
        assertEquals("拖欠工资 : 做完不结工资", stored.get(0).get("content").getAsString());
    }

    @Test
    public void companyPageShowsDictionaryNamesAndOpensItsJobs() {
        Act_PtJobDetail detail = openPtJob(1001);
        detail.findViewById(R.id.rl_company_layout).performClick();
        // follow builds the activity that the detail has just started, here the company page.
        Act_Corp corp = follow(detail, Act_Corp.class);
        HorizontialListView jobs = (HorizontialListView) corp.findViewById(R.id.lv_similarJob);
        waitUntil(() -> jobs.getAdapter() != null);
        String shown = texts(corp.getWindow().getDecorView());
        // The company name and the dictionary names (nature, trade, size) must all be shown as
        // text, not as codes.
        assertTrue(shown, shown.contains("合肥百联超市有限公司"));
        assertTrue(shown, shown.contains("民营企业"));
        assertTrue(shown, shown.contains("零售"));
        assertTrue(shown, shown.contains("200-999人"));

        // Clicking the first company job must open a part-time detail for that same job's id.
        jobs.performItemClick(null, 0, 0);
        Intent next = shadowOf(corp).getNextStartedActivity();
        assertEquals(Act_PtJobDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(((com.pelvano.dto.CorpJob) jobs.getAdapter().getItem(0)).getId(), next.getIntExtra("jobId", 0));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void signUpRefusedForAnExpiredSessionLogsInAndSignsUpWithoutTouchingTheFavourite() {
        // Logged in with a resume, but the token is replaced so the server refuses the session.
        String phone = newUser(true);
        logIn(phone, "123456");
        AppPrefs.setAccessToken("expired");
        Act_ExpressJobDetail detail = open(Act_ExpressJobDetail.class, 3004);
        detail.findViewById(R.id.rLSignup).performClick();
        // The refused sign-up must lead to LoginActivity being started for a result.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivityForResult().intent.getComponent()
                .getClassName().equals(LoginActivity.class.getName()));
        // After the new login, the detail retries the sign-up on its own and finishes on success.
        logInFor(detail, phone);
        waitUntil(detail::isFinishing);
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, records(server.state().signups, 3004).size());
        // No favourite is written for this job, so the action retried after the login is the
        // sign-up only.
        assertTrue(records(server.state().favorites, 3004).isEmpty());
    }

    @Test
    public void aDetailThatFailsToLoadSaysSoAndFreesTheScreen() {
        for (Class<? extends Activity> type : List.of(Act_PtJobDetail.class, Act_ExpressJobDetail.class)) {
            // Clears toasts so a message left over from the previous detail type cannot pass the
            // check below.
            ShadowToast.reset();
            Activity detail = Robolectric.buildActivity(type, new Intent(context(), type).putExtra("jobId", 9999)).setup().get();
            Dialog loading = ShadowDialog.getLatestDialog();
            // Opening the detail shows a LoadingDialog at once, before any answer arrives.
            assertTrue(loading instanceof LoadingDialog);
            // the similar-jobs request may answer first, with the same message
            waitUntil(() -> !loading.isShowing());
            // The unknown job id 9999 must give this toast once the loading dialog is gone.
            assertEquals("职位不存在", ShadowToast.getTextOfLatestToast());
            detail.findViewById(R.id.ll_qq).performClick(); // no detail, no QQ number: nothing opens
            assertEquals(null, shadowOf(detail).getNextStartedActivity());
        }
        network(false); // offline no detail is asked for, and no loading dialog is left up
        for (Class<? extends Activity> type : List.of(Act_PtJobDetail.class, Act_ExpressJobDetail.class)) {
            Robolectric.buildActivity(type, new Intent(context(), type).putExtra("jobId", 1001)).setup();
            // Checked for each detail type, by name, so a failure shows which screen left its
            // dialog up.
            assertFalse(type.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aSecondSignUpForTheSameJobIsRefused() {
        logIn(newUser(true), "123456");
        for (int attempt = 0; attempt < 2; attempt++) {
            // Each attempt opens a new detail, because the first successful sign-up finishes its
            // screen.
            Act_PtJobDetail detail = openPtJob(1014);
            detail.findViewById(R.id.rLSignup).performClick();
            String expected = attempt == 0 ? "报名成功" : "您已报名该职位";
            // Waits on the exact toast of this attempt, which is the success text first and the
            // refusal second.
            waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
            // Only the successful attempt closes the screen; a refused second sign-up keeps it
            // open.
            assertEquals(attempt == 0, detail.isFinishing());
        }
        // The server still holds exactly one sign-up for job 1014 after both attempts.
        assertEquals(1, records(server.state().signups, 1014).size());
    }

    @Test
    public void complaintNeedsLoginSendsTheCheckedReasonAndIsTakenOncePerJob() {
        // Not logged in, so the complaint must go through the login gate.
        String phone = newUser(false);
        Act_ExpressJobDetail detail = open(Act_ExpressJobDetail.class, 4001);
        detail.findViewById(R.id.tv_declaration).performClick();
        Act_Complain first = follow(detail, Act_Complain.class);
        // With nothing checked or typed, the submit still proceeds once the login is done.
        first.findViewById(R.id.btn_submit).performClick();
        logInFor(first, phone);
        waitUntil(first::isFinishing);
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> stored;
        synchronized (server.state()) {
            stored = server.state().complaints.stream().filter(c -> c.get("stuId").getAsInt() == AppPrefs.getUserId())
                    .collect(Collectors.toList());
        }
        // With no text entered, the stored content is the default reason alone, without the " : "
        // suffix.
        assertEquals("虚假职位", stored.get(0).get("content").getAsString());

        detail.findViewById(R.id.tv_declaration).performClick();
        Act_Complain again = follow(detail, Act_Complain.class);
        again.findViewById(R.id.btn_submit).performClick();
        // A second complaint on the same job is refused with a toast, and the complaint screen
        // stays open.
        waitUntil(() -> "您已经投诉过该职位".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        // Act_Complain.start opens the same complaint screen straight from the detail, and that
        // screen also stays open.
        Act_Complain.start(detail, 4001);
        assertFalse(follow(detail, Act_Complain.class).isFinishing());
    }
}
