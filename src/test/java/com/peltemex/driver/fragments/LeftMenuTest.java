package com.peltemex.driver.fragments;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.MenuHost;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.leftmenu.HUolicarWithdrawals.DriverWithdrawalsActivity;
import com.peltemex.driver.leftmenu.bugwater.PurchaseWaterRecordActivity;
import com.peltemex.driver.leftmenu.customerservicecenter.CustomerServiceCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

/** The side menu (A38) and what it opens: profile (A39), settings and logout (A47), "More" (A48) and app permissions (A49). */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        home = MenuHost.openHome();
    }

    @Test
    public void drawerShowsTheDriverAndItsEntriesOpenTheirScreens() throws Exception {
        assertEquals("浙A12345 大众帕萨特", ((TextView) home.findViewById(R.id.txtCarNo)).getText().toString());
        TextView cred = home.findViewById(R.id.leftMenuNetworkCredTv);
        AppHost.waitFor(() -> "网约车已认证".contentEquals(cred.getText()), 10000);
        assertEquals(4.9f, ((RatingBar) home.findViewById(R.id.ratingbar)).getRating(), 0.5f);
        // two courses not yet studied (data/menutraining.json); leave and clock-in entries shown
        assertEquals("2", ((TextView) home.findViewById(R.id.course_count_tv)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txthol).getVisibility());
        AppHost.waitFor(() -> home.findViewById(R.id.punch).getVisibility() == View.VISIBLE, 10000);

        assertEquals(PreferentialvolumeFrament.class.getName(),
                MenuHost.tapFor(home, "#txtPreferentialVolume").getStringExtra("fragment_extral_name"));
        assertEquals(DriverWithdrawalsActivity.class.getName(), MenuHost.tapFor(home, "#txt_carpool_withdrawals").getComponent().getClassName());
        assertEquals(PurchaseWaterRecordActivity.class.getName(), MenuHost.tapFor(home, "#buyWaterRecord").getComponent().getClassName());
        Intent service = MenuHost.tapFor(home, "#cbOnLineState");
        assertEquals(CustomerServiceCenterActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(2, service.getIntExtra("key_type_param1", -1));
    }

    @Test
    public void profileShowsTheDriverCarAndCredentials() throws Exception {
        Activity profile = MenuHost.tap(home, "#driverInfoLayout");
        assertEquals("王师傅", ((TextView) profile.findViewById(R.id.txtName)).getText().toString());
        assertEquals("浙A12345", ((TextView) profile.findViewById(R.id.txtCarNo)).getText().toString());
        assertEquals("4000000000", ((TextView) profile.findViewById(R.id.txtServicePhone)).getText().toString());
        TextView cred = profile.findViewById(R.id.networkCredStatusTv);
        AppHost.waitFor(() -> "已认证".contentEquals(cred.getText()), 10000);
        assertEquals("未绑定", ((TextView) profile.findViewById(R.id.settlement_account)).getText().toString());
    }

    @Test
    public void settingsSaveOnlyChangesAndLogoutReturnsToLogin() throws Exception {
        Activity settings = MenuHost.tap(home, "#txtSettings");
        CompoundButton sms = settings.findViewById(R.id.switchSmsSet);
        AppHost.waitFor(() -> sms.isChecked(), 10000);
        sms.setChecked(false);
        MenuHost.click(settings, "#btn_submit");
        AppHost.waitFor(() -> Store.object("driver").get("smsSet").getAsInt() == 0, 10000);
        // once the save's loading dialog closes, a second save without a change is refused on the phone
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        MenuHost.click(settings, "#btn_submit");
        MenuHost.toast("您没有修改任何设置");

        Intent login = MenuHost.tapFor(settings, "#btn_detail");
        assertEquals(LoginFragment.class.getName(), login.getStringExtra("fragment_extral_name"));
    }

    @Test
    public void moreHidesTheGpsRowWhenTheServerTurnsItOff() throws Exception {
        Store.object("config").addProperty("open_bind_gps", 0);
        Activity more = MenuHost.tap(home, "#testMustRead");
        AppHost.waitFor(() -> more.findViewById(R.id.gps_managebtn_rl).getVisibility() == View.GONE, 10000);
    }

    @Test
    public void permissionsShowWhatIsGrantedAndOpenTheAppSettings() throws Exception {
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Activity permissions = MenuHost.tap(MenuHost.tap(home, "#testMustRead"), "#rl_permission");
        assertEquals("已开启", ((TextView) permissions.findViewById(R.id.tv_permission_position_status)).getText().toString());
        assertEquals("去设置", ((TextView) permissions.findViewById(R.id.tv_permission_contacts_status)).getText().toString());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, MenuHost.tapFor(permissions, "#ll_permission_contacts").getAction());
    }
}
