/*
 * Drives the withdrawal screen under Robolectric against the live Store account object, which the
 * app's requests read and change. Each test logs in, builds the withdrawals activity and waits
 * until the balance reads 356.50. One test withdraws 100, confirms in a dialog, and follows the
 * result through the success screen, the income details and the record list. The other enters
 * invalid amounts and expects a toast for each, with nothing stored.
 */
package com.peltemex.driver.leftmenu.HUolicarWithdrawals;

import static com.peltemex.driver.msgcenter.MsgHost.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** Carpool earnings: withdrawing (the screen nothing opens yet), its records and the account details. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolWithdrawalTest {
    /**
     * The Store's account object, held live so assertions see the balance and withdrawals the
     * app's requests changed.
     */
    private JsonObject account;
    private Activity screen;

    @Before
    public void openWithdrawals() throws Exception {
        AppHost.start();
        // Store.load comes before Store.object so the account fetched belongs to this test's
        // freshly loaded data.
        Store.load();
        account = Store.object("messageaccount");
        AppHost.login();
        screen = Robolectric.buildActivity(DriverWithdrawalsActivity.class).setup().get();
        // The limit checks compare against the balance, so the test waits up to 10000 ms for it to
        // load before any amount is typed.
        live(() -> "356.50".contentEquals(((TextView) screen.findViewById(R.id.txt_amount_money)).getText()), 10000);
    }

    @Test
    public void withdrawalShowsWhatArrivesPaysOutAndAppearsInDetailsAndRecords() throws Exception {
        ((EditText) screen.findViewById(R.id.cash_withdrawal_amount)).setText("100");
        // 100 withdrawn shows 98.00 arriving, a 2.00 difference, before anything is confirmed.
        live(() -> "98.00".contentEquals(((TextView) screen.findViewById(R.id.cash_arrival_amount)).getText()), 10000);
        AppHost.tap(screen.findViewById(R.id.ll));
        // The latest dialog is the confirmation that the tap on the ll view just opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppHost.tap(AppHost.find(confirm.getWindow().getDecorView(), "我要提现"));
        Activity done = open(started(DriverWithdrawalsScuessActivity.class));
        assertEquals("98.00", ((TextView) done.findViewById(R.id.tv_real_money)).getText().toString());
        // 356.50 minus the full 100, not minus the 98.00 that arrives.
        assertEquals("256.50", account.get("accountAmount").getAsString());
        live(() -> "256.50".contentEquals(((TextView) screen.findViewById(R.id.txt_amount_money)).getText()), 10000);

        AppHost.tap(screen.findViewById(R.id.goto_income_details));
        Activity details = open(started(QueryCarpoolAccountDetailActivity.class));
        live(() -> shows(details, "拼车订单收入"), 10000);

        tap(screen, "提现记录");
        Activity records = open(started(PresentationRecordActivity.class));
        // The 100.00 record is the one just made; the 200.00 one is the single withdrawal already
        // in the loaded data.
        live(() -> shows(records, "提现¥100.00") && shows(records, "提现¥200.00"), 10000);
    }

    @Test
    public void amountsOutsideTheLimitsOrAboveTheBalanceAreRefusedOnTheSpot() throws Exception {
        // Each refusal is read from the latest toast straight after the tap, so it must come
        // without waiting for a request.
        refused("20", "提现最低限额为30元");
        refused("2500", "提现最高限额为2000元");
        refused("400", "提现金额大于可提现金额");
        // A trailing dot fails the amount format check.
        refused("50.", "请输入正确的金额");
        refused("", "请输入提现的限额");
        // The loaded data holds one withdrawal, so a size of 1 means none of the five refused
        // amounts reached the Store.
        assertEquals(1, account.getAsJsonArray("withdrawals").size());
    }

    /**
     * Types the amount, taps the ll view and requires that exact toast text.
     */
    private void refused(String amount, String toast) throws Exception {
        ((EditText) screen.findViewById(R.id.cash_withdrawal_amount)).setText(amount);
        AppHost.tap(screen.findViewById(R.id.ll));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
