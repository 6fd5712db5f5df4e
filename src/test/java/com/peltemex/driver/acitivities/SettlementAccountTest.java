/*
 * Drives the settlement-account screens from the driver's profile with MenuHost taps, checking
 * both what the screens show and what Store then holds as the server's data. Setup opens home,
 * then the profile, then the accounts screen, and waits for the bank-card row to read 未绑定, so each
 * test starts with both accounts unbound. One test binds the zfb account through the contract, a
 * number, a confirm dialog and an amount check, then unbinds it from the profile with an SMS code.
 * The other binds a bank card with an SMS code and unbinds it. Every code typed as correct comes
 * from MenuRoutes.code, so the tests enter what the server will accept.
 */
package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.MenuHost;
import com.peltemex.driver.R;
import com.peltemex.driver.leftmenu.divierinfo.UpdateZfbSuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.MenuRoutes;
import standin.server.Store;

/** Settlement accounts (A40) from the profile: binding Alipay (A41), binding and unbinding a bank card (A42, A43). */
@RunWith(RobolectricTestRunner.class)
public class SettlementAccountTest {
    /**
     * Kept after setup because the unbind flow later starts from the profile's own row, not from
     * the accounts screen.
     */
    private Activity profile;
    private Activity accounts;

    @Before
    public void openAccounts() throws Exception {
        profile = MenuHost.tap(MenuHost.openHome(), "#driverInfoLayout");
        accounts = MenuHost.tap(profile, "#settlement_account_rl");
        TextView bank = accounts.findViewById(R.id.bank_card_account);
        // The bank row only reads 未绑定 once the accounts screen has its data, so waiting up to 10 s
        // here keeps every test from tapping a screen that has not loaded yet.
        AppHost.waitFor(() -> "未绑定".contentEquals(bank.getText()), 10000);
    }

    @Test
    public void alipayIsBoundAfterTheContractAndTheRemittedAmountAndUnboundWithAnSmsCode() throws Exception {
        // While unbound the zfb account text stays hidden; only the 未绑定 entry is shown.
        assertFalse(accounts.findViewById(R.id.zfb_account).isShown()); // unbound: 未绑定 once
        Activity contract = MenuHost.tap(accounts, "#zfb_no_binding");
        // The agree button starts disabled, and waitTimed allows up to 30 s for it to turn enabled
        // before it is tapped.
        MenuHost.waitTimed(() -> contract.findViewById(R.id.agree_content).isEnabled(), 30000);
        // click only taps, whereas tap also returns the screen the tap opens; the checkbox is
        // still unticked here, so the tap must be refused with a toast and open nothing.
        MenuHost.click(contract, "#agree_content");
        MenuHost.toast("请同意协议");
        ((CheckBox) contract.findViewById(R.id.agree_cb)).setChecked(true);
        Activity bind = MenuHost.tap(contract, "#agree_content");
        ((EditText) bind.findViewById(R.id.et)).setText("13800000001");
        MenuHost.click(bind, "#bind_zfb_button");
        // Submitting the number asks for confirmation in a dialog, and the screen that comes next
        // starts only after its confirm view is tapped.
        AppHost.tap(MenuHost.dialogShows("#tv_alert_confirm"));
        // A one-element array lets the lambda keep the intent it found, since
        // getNextStartedActivity removes each intent it returns and a second call would miss it.
        Intent[] next = new Intent[1];
        MenuHost.waitTimed(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);

        Activity validate = MenuHost.open(next[0]);
        ((EditText) validate.findViewById(R.id.et_money)).setText("9.99");
        // A wrong amount must be refused with an error dialog before the right one is tried, so
        // both branches of the check run.
        MenuHost.click(validate, "#bt_confirm");
        MenuHost.dialogShows("验证金额不正确");
        ((EditText) validate.findViewById(R.id.et_money)).setText(MenuRoutes.code("remit"));
        MenuHost.click(validate, "#bt_confirm");
        MenuHost.dialogShows("支付宝账号验证成功");
        // A verified amount is recorded by the server as balanceStatus 1 on the driver.
        assertEquals(1, Store.object("driver").get("balanceStatus").getAsInt());

        // the profile's Alipay row now opens unbinding (B104)
        Activity unbind = MenuHost.tap(profile, "#bind_zfb_rl");
        // clickForToast taps the button and waits for the toast saying the code was sent, so the
        // code below is read only after it was issued.
        MenuHost.clickForToast(unbind, "#bt_validate", "验证码已发送");
        String code = MenuRoutes.code("zfbUnbind");
        EditText typed = unbind.findViewById(R.id.et_validate);
        // The wrong code is picked so it can never equal the real one: if the server issued 000000
        // the test types 111111, otherwise 000000.
        typed.setText("000000".equals(code) ? "111111" : "000000");
        MenuHost.click(unbind, "#bt_unbind");
        // The confirm view is kept because the second unbind attempt below is confirmed by tapping
        // this same view again.
        View confirm = MenuHost.dialogShows("#tv_alert_confirm");
        AppHost.tap(confirm);
        MenuHost.toast("验证码错误");
        typed.setText(code);
        MenuHost.click(unbind, "#bt_unbind");
        AppHost.tap(confirm);
        // A correct code ends at the success screen, and the server's zfb bindStatus drops to 0.
        assertEquals(UpdateZfbSuccessActivity.class.getName(), AppHost.nextStarted(10000).getComponent().getClassName());
        assertEquals(0, Store.object("menu").getAsJsonObject("alipay").get("bindStatus").getAsInt());
    }

    @Test
    public void bankCardIsBoundWithTheSmsCodeAndUnbound() throws Exception {
        Activity bind = MenuHost.tap(accounts, "#bank_card_no_binding");
        // The bind form shows its notice line as soon as it opens, before anything is typed.
        MenuHost.shows(bind, "请绑定王师傅本人的储蓄卡");
        ((EditText) bind.findViewById(R.id.mBankcardPhoneEt)).setText("13800000001");
        ((CheckBox) bind.findViewById(R.id.checkbox)).setChecked(true);
        EditText card = bind.findViewById(R.id.mBankcardNumEt);
        card.setText("62258801");
        // With phone and checkbox already filled, an 8-digit number keeps the next button disabled
        // while the 16-digit one below enables it.
        assertFalse(bind.findViewById(R.id.mBankcardNextBtn).isEnabled());
        card.setText("6225880112345678");
        assertTrue(bind.findViewById(R.id.mBankcardNextBtn).isEnabled());

        Activity sms = MenuHost.tap(bind, "#mBankcardNextBtn");
        // The SMS screen masks the card, keeping the first four and last four digits:
        // 6225880112345678 shows as 6225****5678.
        assertEquals("招商银行 6225****5678", MenuHost.text(sms, R.id.bank_num));
        String code = MenuRoutes.code("bankcard");
        EditText typed = sms.findViewById(R.id.update_bank_phone_et);
        // Same rule as for the zfb code: the wrong code differs from the issued one, whatever that
        // is.
        typed.setText("000000".equals(code) ? "111111" : "000000");
        MenuHost.click(sms, "#update_bank_phone_btn");
        MenuHost.toast("验证码错误");
        typed.setText(code);
        // The correct code opens the bound-card screen, and the server stores the full card
        // number.
        Activity bound = MenuHost.tap(sms, "#update_bank_phone_btn");
        assertEquals("6225880112345678", Store.object("menu").getAsJsonObject("bankcard").get("bankAccount").getAsString());

        MenuHost.shows(bound, "6225****5678");
        MenuHost.click(bound, "#mBankcardUnbindBtn");
        // Unbinding waits for a confirmation dialog; only its positive button sends the request.
        AppHost.tap(MenuHost.dialogShows("#mHlDialogPosBtn"));
        MenuHost.toast("解绑成功");
        // After unbinding the server keeps the bankcard entry with an empty account instead of
        // removing it.
        assertEquals("", Store.object("menu").getAsJsonObject("bankcard").get("bankAccount").getAsString());
    }
}
