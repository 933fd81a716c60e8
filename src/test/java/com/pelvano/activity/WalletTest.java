/*
 * Drives the wallet screens against the fake server: balance and paged income and withdrawal
 * lists, the Alipay account form, the withdraw amount form, the withdraw password form, and the
 * Mine tab's withdraw entry. newUser sets balance and account directly on the server's user object
 * and then logs in, so tests can later read the same object to see what the server changed. The
 * guide dialogs shown on first visit are dismissed with a raw touch, and the pref each one sets is
 * checked. Async results are awaited with waitUntil on screen text, toasts or isFinishing, while
 * checks made on the phone itself are asserted right after the click.
 */
package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvano.activity.index.IndexActivity;
import com.pelvano.activity.wallet.Act_Wallet;
import com.pelvano.activity.wallet.Act_Wallet_Cash;
import com.pelvano.activity.wallet.Act_Wallet_Cash_Bank;
import com.pelvano.dialog.SetWithdrawGuideDialog;
import com.pelvano.dialog.WithdrawGuideDialog;
import com.pelvano.server.AppServer;
import com.pelvano.util.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** J39-J42: the wallet, the withdraw account, withdrawals, the withdraw password, and the Mine tab's withdraw entry. */
public class WalletTest extends AppTest {

    /** A user of its own (password 123456), logged in, with the given balance and, if asked, an Alipay account. */
    private static JsonObject newUser(String balance, boolean withAccount) {
        // The user object is the server's own entry, so later reads of u see balance and
        // payPassword change as the server handles requests.
        String phone = phoneOf(newUser());
        AppServer.State st = server.state();
        JsonObject u = user(phone);
        int id = u.get("id").getAsInt();
        u.addProperty("isBank", withAccount ? 1 : 0);
        // The balance is stored as a BigDecimal built from the string, so "88.5" keeps exactly
        // that value.
        u.addProperty("balance", new BigDecimal(balance));
        if (withAccount) {
            JsonObject b = new JsonObject();
            // The account id is the current count plus 100. The account is keyed by the user's id,
            // which is where the account form saves and reads it.
            b.addProperty("id", st.banks.size() + 100);
            b.addProperty("stuId", id);
            b.addProperty("name", "李四");
            b.addProperty("banknumber", "lisi@example.com");
            b.addProperty("banktypeId", 2);
            st.banks.put(id, b);
        }
        logIn(phone, "123456");
        return u;
    }

    private static void addRecord(java.util.List<JsonObject> list, int stuId, String amount, String userName) {
        JsonObject r = new JsonObject();
        // Each id is one more than the largest in the list, or 1 for an empty list. The creation
        // time is in seconds and status 0 marks a new record.
        r.addProperty("id", list.stream().mapToInt(o -> o.get("id").getAsInt()).max().orElse(0) + 1);
        r.addProperty("stuId", stuId);
        r.addProperty("amount", new BigDecimal(amount));
        r.addProperty("creatTime", System.currentTimeMillis() / 1000);
        r.addProperty("status", 0);
        r.addProperty("userName", userName);
        list.add(r);
    }

    private static ListView list(View page, int id) {
        return ((PullToRefreshListView) page.findViewById(id)).getRefreshableView();
    }

    /** The rows' texts, once the list has laid them out. */
    private static String rowTexts(ListView list) {
        // Waits at most 50 steps of 100 and stops as soon as the list has child views. texts is
        // returned even if it never fills.
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            advance(100);
        }
        return texts(list);
    }

    private static void touch(View v, int action, float y) {
        // A single event with zero down and event times at x 10 and the given y. The guide tests
        // only need ACTION_DOWN to reach the layout.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /** J39: balance, the income page (paged by 10) and, after a swipe, the withdrawals page. */
    @Test
    public void walletShowsBalanceIncomesAndWithdrawals() {
        JsonObject u = newUser("88.5", true);
        int id = u.get("id").getAsInt();
        for (int i = 1; i <= 12; i++) {
            // Twelve incomes with amounts 1 to 12 and payers 公司1 to 公司12 make a first page of 10
            // and a second of 2.
            addRecord(server.state().incomes, id, String.valueOf(i), "公司" + i);
        }
        addRecord(server.state().withdrawals, id, "20", "李四");

        Act_Wallet wallet = Robolectric.buildActivity(Act_Wallet.class).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof SetWithdrawGuideDialog);
        // A touch on the guide's layout closes it and marks the wallet guide as seen.
        touch(guide.findViewById(R.id.index_guide_layout), MotionEvent.ACTION_DOWN, 10);
        assertFalse(guide.isShowing());
        assertEquals(1, AppPrefs.getWithdrawGuideSet());

        TextView amount = (TextView) wallet.findViewById(R.id.tv_user_amout);
        waitUntil(() -> !"0.00".equals(amount.getText().toString()));
        // The balance "88.5" is shown with two decimals as "88.50". The wait skips the "0.00"
        // shown before the server answers.
        assertEquals("88.50", amount.getText().toString());

        ViewPager pager = (ViewPager) wallet.findViewById(R.id.viewPage_wallets);
        ListView incomes = list(wallet.findViewById(R.id.viewPage_wallets), R.id.listview);
        waitUntil(() -> incomes.getAdapter() != null && incomes.getAdapter().getCount() == 10);
        // The first page holds 10 of the 12 incomes, and the row for 公司12 must be among them.
        assertTrue(rowTexts(incomes), rowTexts(incomes).contains("公司12支付"));

        // A pull up at the end of the list loads the next page.
        pull((PullToRefreshListView) incomes.getParent(), -1);
        waitUntil(() -> incomes.getAdapter().getCount() == 12);

        // A swipe to the withdrawals checks their tab, so the income tab can be tapped again.
        pager.setCurrentItem(1);
        RadioButton withdrawTab = (RadioButton) wallet.findViewById(R.id.rb_wallet_withdraw);
        RadioButton incomeTab = (RadioButton) wallet.findViewById(R.id.rb_wallet_get);
        assertTrue(withdrawTab.isChecked());
        ListView withdrawals = list(wallet.findViewById(R.id.viewPage_wallets), R.id.listview_cash_log);
        waitUntil(() -> withdrawals.getAdapter() != null && withdrawals.getAdapter().getCount() == 1);
        String shown = rowTexts(withdrawals);
        // The one withdrawal of 20 shows as a negative amount with two decimals, and its status 0
        // shows as 待审核.
        assertTrue(shown, shown.contains("-20.00元") && shown.contains("待审核"));
        incomeTab.performClick();
        // Tapping the income tab moves the pager back to page 0.
        assertEquals(0, pager.getCurrentItem());
    }

    /** J39 logged out: both lists' first loads are refused, and each page shows the retry view, not the spinner. */
    @Test
    public void walletListsRefusedShowTheRetryView() {
        Act_Wallet wallet = Robolectric.buildActivity(Act_Wallet.class).setup().get();
        ViewPager pager = (ViewPager) wallet.findViewById(R.id.viewPage_wallets);
        // Logged out, both pages must end up showing the retry view. The wait returns false while
        // any page hides it and succeeds only once both pages exist.
        waitUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (!pager.getChildAt(i).findViewById(R.id.loading_service_terminal).isShown()) return false;
            }
            return pager.getChildCount() == 2;
        });
    }

    /** J40: the saved account is pre-filled; a changed account is saved and handed back. */
    @Test
    public void withdrawAccountIsPrefilledAndSaved() {
        JsonObject u = newUser("0", true);
        Act_Wallet_Cash_Bank bank = Robolectric.buildActivity(Act_Wallet_Cash_Bank.class).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        // This form has its own guide dialog, with its own pref.
        assertTrue(guide instanceof WithdrawGuideDialog);
        touch(guide.findViewById(R.id.index_guide_layout), MotionEvent.ACTION_DOWN, 10);
        assertEquals(1, AppPrefs.getWithdrawGuide());
        EditText name = (EditText) bank.findViewById(R.id.cet_name);
        EditText number = (EditText) bank.findViewById(R.id.cet_banknumber);
        // The saved account arrives from the server after setup, so the wait is on the number
        // field being filled.
        waitUntil(() -> number.getText().length() > 0);
        assertEquals("李四", name.getText().toString());
        assertEquals("lisi@example.com", number.getText().toString());

        // A mobile number is an accepted account form, so the changed value is saved and the form
        // closes with RESULT_OK.
        number.setText("13912345678");
        bank.findViewById(R.id.btn_submit).performClick();
        waitUntil(bank::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(bank).getResultCode());
        assertEquals("13912345678", server.state().banks.get(u.get("id").getAsInt()).get("banknumber").getAsString());
        assertEquals(1, AppPrefs.getIsBank());
    }

    /** J40 rules: empty fields and an account that is neither an e-mail nor a mobile number are refused. */
    @Test
    public void withdrawAccountRefusesEmptyAndMalformedInput() {
        JsonObject u = newUser("0", false);
        Act_Wallet_Cash_Bank bank = Robolectric.buildActivity(Act_Wallet_Cash_Bank.class).setup().get();
        // The form is typed into only after svResult becomes visible, once the account load has
        // finished.
        waitUntil(() -> bank.findViewById(R.id.svResult).getVisibility() == View.VISIBLE);
        type(bank, R.id.cet_banknumber, "13912345678");
        bank.findViewById(R.id.btn_submit).performClick();
        // The name is still empty, so the phone refuses the form at once and shows the toast
        // without waiting.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        type(bank, R.id.cet_name, "王五");
        // A long run of digits is neither an e-mail nor a mobile number, so it gets the format
        // toast.
        type(bank, R.id.cet_banknumber, "6222021234567890");
        bank.findViewById(R.id.btn_submit).performClick();
        assertEquals("支付宝的账户输入不正确,请输入正确的邮箱或手机号", ShadowToast.getTextOfLatestToast());
        // Time is advanced to show that no delayed save or close follows either refusal. No
        // account is stored for the user.
        advance(1000);
        assertFalse(bank.isFinishing());
        assertEquals(null, server.state().banks.get(u.get("id").getAsInt()));
    }

    /** J41: the wallet's withdraw button, an amount, and back to the wallet with the lower balance and the withdrawal. */
    @Test
    public void withdrawalLowersBalanceAndIsListed() {
        JsonObject u = newUser("50", true);
        // The wallet guide is marked as seen beforehand, as dismissing it does in the first test.
        AppPrefs.setWithdrawGuideSet(1);
        Act_Wallet wallet = Robolectric.buildActivity(Act_Wallet.class).setup().get();
        TextView amount = (TextView) wallet.findViewById(R.id.tv_user_amout);
        waitUntil(() -> "50.00".equals(amount.getText().toString()));
        wallet.findViewById(R.id.tv_withdraw).performClick();

        // The balance the wallet passes shows at once.
        Intent open = shadowOf(wallet).getNextStartedActivity();
        // Only create runs here, so the balance checked next is the one passed in the Intent,
        // shown before any load from the server.
        org.robolectric.android.controller.ActivityController<Act_Wallet_Cash> c = Robolectric.buildActivity(Act_Wallet_Cash.class, open).create();
        Act_Wallet_Cash cash = c.get();
        assertEquals("50.00", ((TextView) cash.findViewById(R.id.tv_balance)).getText().toString());
        c.start().resume().visible();
        TextView number = (TextView) cash.findViewById(R.id.tv_number);
        waitUntil(() -> number.getText().length() > 0);
        assertEquals("lisi@example.com", number.getText().toString());
        assertEquals("李四", ((TextView) cash.findViewById(R.id.tv_name)).getText().toString());

        // Withdrawing 20 of 50 leaves 30, which the wallet shows as "30.00" once it is back.
        type(cash, R.id.et_price, "20");
        cash.findViewById(R.id.btn_submit).performClick();
        waitUntil(cash::isFinishing);
        Act_Wallet back = follow(cash, Act_Wallet.class);
        TextView left = (TextView) back.findViewById(R.id.tv_user_amout);
        waitUntil(() -> "30.00".equals(left.getText().toString()));
        ((RadioButton) back.findViewById(R.id.rb_wallet_withdraw)).performClick();
        ListView withdrawals = list(back.findViewById(R.id.viewPage_wallets), R.id.listview_cash_log);
        waitUntil(() -> withdrawals.getAdapter() != null && withdrawals.getAdapter().getCount() == 1);
        assertTrue(rowTexts(withdrawals), rowTexts(withdrawals).contains("-20.00元"));
        // compareTo is used because it ignores scale, so 30 and 30.00 count as equal, while equals
        // would not.
        assertEquals(0, new BigDecimal("30").compareTo(u.get("balance").getAsBigDecimal()));
    }

    /** J41 rules: an empty amount is refused on the phone, more than the balance by the server. */
    @Test
    public void withdrawalRefusesEmptyAmountAndMoreThanBalance() {
        JsonObject u = newUser("10", true);
        // The wallet normally passes the balance. Here it is given directly as "10.00".
        Intent open = new Intent(context(), Act_Wallet_Cash.class).putExtra("balance", "10.00");
        Act_Wallet_Cash cash = Robolectric.buildActivity(Act_Wallet_Cash.class, open).setup().get();
        TextView number = (TextView) cash.findViewById(R.id.tv_number);
        waitUntil(() -> number.getText().length() > 0);
        cash.findViewById(R.id.btn_submit).performClick();
        // An empty amount is refused on the phone, so the toast is there right after the click.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.et_price, "10.01");
        cash.findViewById(R.id.btn_submit).performClick();
        // 10.01 is above the balance of 10, so the server refuses it. The balance is unchanged and
        // the form stays open.
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cash.isFinishing());
        assertEquals(0, new BigDecimal("10").compareTo(u.get("balance").getAsBigDecimal()));
    }

    /** J42: the withdraw password is set, in a POST body, with the captcha sent to the user's phone; a wrong captcha is refused. */
    @Test
    public void withdrawPasswordNeedsTheRightCaptcha() {
        JsonObject u = newUser("0", false);
        String phone = u.get("phone").getAsString();
        BankPasswordActivity page = Robolectric.buildActivity(BankPasswordActivity.class,
                new Intent(context(), BankPasswordActivity.class)).setup().get();
        assertEquals(phone, ((TextView) page.findViewById(R.id.tv_showPhone)).getText().toString());

        EditText captcha = (EditText) page.findViewById(R.id.telNum_edittext);
        // The same field first holds the phone number for the code request and later holds the
        // code itself.
        captcha.setText(phone);
        page.findViewById(R.id.btn_vercode).performClick();
        waitUntil(() -> "已发送验证码，请注意查收短信".equals(ShadowToast.getTextOfLatestToast()));
        String sent = server.state().captchas.get(phone);

        ((com.pelvano.view.YimiPasswordLayout) page.findViewById(R.id.et_pwd)).getEdit_text().setText("654321");
        // The wrong code is the sent one plus 1, wrapped to six digits: 123456 becomes 123457, and
        // 999999 wraps to 000000. It always differs from the sent code.
        captcha.setText(String.format("%06d", (Integer.parseInt(sent) + 1) % 1000000));
        page.findViewById(R.id.btn_register).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave the pay password as the empty string.
        assertEquals("", u.get("payPassword").getAsString());

        captcha.setText(sent);
        page.findViewById(R.id.btn_register).performClick();
        waitUntil(page::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The server stores the encoded form of the password, and the phone marks the pay password
        // as set.
        assertEquals(com.pelvano.util.PasswordEncoder.encode("654321"), u.get("payPassword").getAsString());
        assertEquals(1, AppPrefs.getIspwd());
    }

    /** The Mine tab's balance row, once the tab shows it (the left menu has views of the same ids). */
    private static View mineBalance(IndexActivity index) {
        index.findViewById(R.id.rbtn_mine).performClick();
        // The wait needs the view to be both found and shown, since a lookup by this id can also
        // land on the left menu's copy.
        waitUntil(() -> index.findViewById(R.id.rL_mine_balance) != null && index.findViewById(R.id.rL_mine_balance).isShown());
        return index.findViewById(R.id.rL_mine_balance);
    }

    /** The Mine tab's 提现: to the withdraw page with an account, else through the choice dialog to the account page. */
    @Test
    public void mineWithdrawEntryDependsOnTheAccount() {
        newUser("12", true);
        IndexActivity index = follow(startInHefei(), IndexActivity.class);
        View row = mineBalance(index);
        TextView balance = (TextView) row.findViewById(R.id.tv_balance);
        waitUntil(() -> "12.00".equals(balance.getText().toString()));
        row.findViewById(R.id.tv_withdraw).performClick();
        // The entry starts the next screen asynchronously, so the test waits for it before
        // following.
        waitUntil(() -> shadowOf(index).peekNextStartedActivity() != null);
        Act_Wallet_Cash cash = follow(index, Act_Wallet_Cash.class);
        assertEquals("12.00", ((TextView) cash.findViewById(R.id.tv_balance)).getText().toString());

        // The first user's login is cleared before the second user, who has no account, is created
        // and logged in.
        AppPrefs.clearLogin();
        newUser("0", false);
        IndexActivity index2 = follow(startInHefei(), IndexActivity.class);
        mineBalance(index2).findViewById(R.id.tv_withdraw).performClick();
        // The wait is for a showing dialog that has the exitView choice, so any other dialog shown
        // first does not count.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.exitView) != null);
        Dialog choose = ShadowDialog.getLatestDialog();
        // Taking that choice closes the dialog and opens the account form, since this user has no
        // account yet.
        choose.findViewById(R.id.exitView).performClick();
        assertFalse(choose.isShowing());
        assertNotNull(follow(index2, Act_Wallet_Cash_Bank.class));
    }
}
