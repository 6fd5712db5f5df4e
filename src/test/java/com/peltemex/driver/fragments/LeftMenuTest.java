/*
 * Tests the home screen's side menu and the screens it leads to, each starting from a fresh home
 * opened by MenuHost. MenuHost.tap opens the screen a view starts and returns it, tapFor returns
 * only the started intent, and click and clickForToast tap without opening anything. Each test
 * reads what a screen shows from the data in Store and checks what Store holds after a save, bind,
 * appeal or unbind. Some tests change Store or the phone's permissions, location or network first
 * to pick a branch, such as a locked driver, a missing document or a server switch turned off.
 */
package com.peltemex.driver.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.MenuHost;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.AddressActivity;
import com.peltemex.driver.acitivities.CarSecureModifyActivity;
import com.peltemex.driver.acitivities.DetectResultContainerActivity;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.acitivities.WebActivity;
import com.peltemex.driver.leftmenu.HUolicarWithdrawals.DriverWithdrawalsActivity;
import com.peltemex.driver.leftmenu.bugwater.PurchaseWaterRecordActivity;
import com.peltemex.driver.leftmenu.customerservicecenter.CustomerServiceCenterActivity;
import com.peltemex.driver.leftmenu.divierinfo.DriverAllegeScuessAcitivity;
import com.peltemex.driver.leftmenu.networkcarprove.NetWorkDriverCertificationActivity;

import java.util.Calendar;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import standin.server.Store;

/**
 * The side menu (A38) and what it opens: profile (A39) with insurance (A44) and certificates (B105,
 * B106), score and appeal (A46, B102), home area (A45), settings and logout (A47), "More" (A48), app
 * permissions (A49), the GPS box (A50, A51, B117, B118).
 */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {
    /**
     * Fresh for each test; every menu entry is tapped from this screen.
     */
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        // MenuHost.openHome gives each test a logged-in home screen to start from.
        home = MenuHost.openHome();
    }

    @Test
    public void drawerShowsTheDriverAndItsEntriesOpenTheirScreens() throws Exception {
        // Car number and model come from the driver's data and are read right after opening.
        assertEquals("浙A12345 大众帕萨特", MenuHost.text(home, R.id.txtCarNo));
        TextView cred = home.findViewById(R.id.leftMenuNetworkCredTv);
        // The credential text arrives later than the rest of the menu, so it is waited for up to
        // 10 s.
        AppHost.waitFor(() -> "网约车已认证".contentEquals(cred.getText()), 10000);
        // The rating bar must be within 0.5 of 4.9, which allows for the bar's own rounding.
        assertEquals(4.9f, ((RatingBar) home.findViewById(R.id.ratingbar)).getRating(), 0.5f);
        // two courses not yet studied (data/menutraining.json); leave and clock-in entries shown
        assertEquals("2", MenuHost.text(home, R.id.course_count_tv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.txthol).getVisibility());
        // The clock-in entry appears only after its own data loads, so it is waited for while the
        // leave entry is checked at once.
        AppHost.waitFor(() -> home.findViewById(R.id.punch).getVisibility() == View.VISIBLE, 10000);

        // tapFor returns the intent without opening its screen; the coupon page is a fragment
        // named by the fragment_extral_name extra.
        Intent coupons = MenuHost.tapFor(home, "#txtPreferentialVolume");
        assertEquals(PreferentialvolumeFrament.class.getName(), coupons.getStringExtra("fragment_extral_name"));
        // Opening the coupon page must load a QR image into its view.
        assertNotNull(((ImageView) MenuHost.open(coupons).findViewById(R.id.iv_qr_image)).getDrawable());
        assertEquals(DriverWithdrawalsActivity.class.getName(), MenuHost.tapFor(home, "#txt_carpool_withdrawals").getComponent().getClassName());
        assertEquals(PurchaseWaterRecordActivity.class.getName(), MenuHost.tapFor(home, "#buyWaterRecord").getComponent().getClassName());
        assertEquals(DetectResultContainerActivity.class.getName(), MenuHost.tapFor(home, "#gpsManageBtn").getComponent().getClassName());
        // The entry with this id opens the customer service centre, not an online-state switch.
        Intent service = MenuHost.tapFor(home, "#cbOnLineState");
        assertEquals(CustomerServiceCenterActivity.class.getName(), service.getComponent().getClassName());
        // -1 is only the default, so a missing extra would fail against the expected 2.
        assertEquals(2, service.getIntExtra("key_type_param1", -1));
    }

    @Test
    public void profileShowsTheDriverCarAndCredentials() throws Exception {
        Activity profile = MenuHost.tap(home, "#driverInfoLayout");
        assertEquals("王师傅", MenuHost.text(profile, R.id.txtName));
        assertEquals("浙A12345", MenuHost.text(profile, R.id.txtCarNo));
        // The service phone is read from the driver's data along with name and car.
        assertEquals("4000000000", MenuHost.text(profile, R.id.txtServicePhone));
        TextView cred = profile.findViewById(R.id.networkCredStatusTv);
        // The profile's credential status loads on its own, so the test waits for it.
        AppHost.waitFor(() -> "已认证".contentEquals(cred.getText()), 10000);
        // No settlement account is bound yet, which is also where SettlementAccountTest starts.
        assertEquals("未绑定", MenuHost.text(profile, R.id.settlement_account));
    }

    @Test
    public void settingsSaveOnlyChangesAndLogoutReturnsToLogin() throws Exception {
        Activity settings = MenuHost.tap(home, "#txtSettings");
        CompoundButton sms = settings.findViewById(R.id.switchSmsSet);
        // The switch turns on only when the stored settings arrive; until then it shows its
        // default.
        AppHost.waitFor(() -> sms.isChecked(), 10000);
        // the stored settings (unlike the switches' defaults) just loaded are no edit: saving them is refused
        MenuHost.clickForToast(settings, "#btn_submit", "您没有修改任何设置");
        sms.setChecked(false);
        MenuHost.click(settings, "#btn_submit");
        // The saved value reaches the server as smsSet 0.
        AppHost.waitFor(() -> Store.object("driver").get("smsSet").getAsInt() == 0, 10000);
        // once the save's loading dialog closes, a second save without a change is refused on the phone
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        MenuHost.click(settings, "#btn_submit");
        MenuHost.toast("您没有修改任何设置");

        // Logging out opens the login fragment in a new intent.
        Intent login = MenuHost.tapFor(settings, "#btn_detail");
        assertEquals(LoginFragment.class.getName(), login.getStringExtra("fragment_extral_name"));
    }

    @Test
    public void moreHidesTheGpsRowWhenTheServerTurnsItOff() throws Exception {
        // Set before More opens so the screen reads the switch when it loads; 0 hides the GPS row.
        Store.object("config").addProperty("open_bind_gps", 0);
        Activity more = MenuHost.tap(home, "#testMustRead");
        AppHost.waitFor(() -> more.findViewById(R.id.gps_managebtn_rl).getVisibility() == View.GONE, 10000);
    }

    @Test
    public void permissionsShowWhatIsGrantedAndOpenTheAppSettings() throws Exception {
        // Location is granted and contacts denied, so the screen shows one granted and one denied
        // status.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Activity permissions = MenuHost.tap(MenuHost.tap(home, "#testMustRead"), "#rl_permission");
        assertEquals("已开启", MenuHost.text(permissions, R.id.tv_permission_position_status));
        assertEquals("去设置", MenuHost.text(permissions, R.id.tv_permission_contacts_status));
        // A denied permission's row opens this app's details in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, MenuHost.tapFor(permissions, "#ll_permission_contacts").getAction());
    }

    @Test
    public void lockedDriverSeesWhyAndAppealsWithTenCharactersOrMore() throws Exception {
                // Marking the driver locked before opening the score screen makes it show why.
                Store.object("driver").addProperty("locked", 1);
        Activity score = MenuHost.tap(home, "#RatingInfoLayout");
        MenuHost.shows(score, "账户异常:多次取消订单");
        assertEquals("98", MenuHost.text(score, R.id.credit_score));
        assertEquals("4.90", MenuHost.text(score, R.id.passenger_number));
        // Tapping the passenger row opens the rating details, which show the good-rating section.
        MenuHost.shows(MenuHost.tap(score, "#passenger_rl"), "乘客好评");

        Activity appeal = MenuHost.tap(score, "#appeal_text");
        EditText reason = appeal.findViewById(R.id.driver_appeal_feedback);
        // Six characters are under the ten the appeal needs, so nothing reaches the server and the
        // list of appeals stays empty.
        reason.setText("订单取消有误");
        MenuHost.click(appeal, "#driver_appeal_button_commit");
        assertEquals(0, Store.object("menu").getAsJsonArray("appeals").size());
        // Eighteen characters are enough; the appeal is stored with this exact text and the
        // success screen opens.
        reason.setText("订单是乘客要求取消的，请核实通话记录");
        assertEquals(DriverAllegeScuessAcitivity.class.getName(),
                MenuHost.tapFor(appeal, "#driver_appeal_button_commit").getComponent().getClassName());
        assertEquals("订单是乘客要求取消的，请核实通话记录",
                Store.object("menu").getAsJsonArray("appeals").get(0).getAsJsonObject().get("reason").getAsString());
    }

    @Test
    public void homeAreaIsSavedFromThePhonesPlaceAndThenWaitsItsInterval() throws Exception {
                shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE));
        // Location permission and an enabled GPS provider are needed before the map screen can
        // take a fix.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity set = MenuHost.tap(home, "#txtMyLocation");
        // The screen states the 30-day interval before anything is set.
        MenuHost.shows(set, "常驻地周围订单，每30天设置一次");

        Intent toMap = MenuHost.tapFor(set, "#address_submit");
        AddressActivity map = (AddressActivity) MenuHost.open(toMap);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27476);
        fix.setLongitude(120.16372);
        fix.setTime(System.currentTimeMillis());
        // The fix is given after the map screen opens, so it receives it, and the address shown
        // must come to include the place name within 10 s.
        gps.simulateLocation(fix);
        MenuHost.waitTimed(() -> MenuHost.text(map, R.id.tv_addr_title).contains("武林广场"), 10000);
        // The screen's header action asks to save the place in a dialog; tv_save confirms it.
        map.onRightViewClick();
        AppHost.tap(MenuHost.dialogShows("#tv_save"));
        MenuHost.waitTimed(() -> map.isFinishing(), 10000);
        // The saved home area is the full address the server holds for the driver.
        assertEquals("浙江省杭州市拱墅区武林广场1号", Store.object("driver").get("cmnAddr").getAsString());

        // Robolectric does not hand a finished screen's result back by itself, so the map's result
        // code and intent are given to the first screen here.
        shadowOf(set).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // After saving, the button shows the wait and stays disabled.
        assertEquals("30天后可以重新设置", MenuHost.text(set, R.id.address_submit));
        assertFalse(set.findViewById(R.id.address_submit).isEnabled());
    }

    @Test
    public void insuranceOnFileIsShownAndNoneOpensTheForm() throws Exception {
        Activity profile = MenuHost.tap(home, "#driverInfoLayout");
        Activity insurance = MenuHost.tap(profile, "#iv_secure_id");
        // Insurance on file opens its details with the approved status and no reason line.
        MenuHost.shows(insurance, "审核通过");
        assertFalse(insurance.findViewById(R.id.statusReasonText).isShown());
        // A null insurance entry makes the same profile row open the form instead.
        Store.object("menu").add("insurance", com.google.gson.JsonNull.INSTANCE);
        assertEquals(CarSecureModifyActivity.class.getName(), MenuHost.tapFor(profile, "#iv_secure_id").getComponent().getClassName());
    }

    @Test
    public void certificateOnFileIsShownAndAMissingOneOpensTheApplication() throws Exception {
        Activity profile = MenuHost.tap(home, "#driverInfoLayout");
        Activity driverCred = MenuHost.tap(profile, "#netWorkCarDrivingTv");
        // The driver's credential is on file, so its details show the success status and the ID
        // number.
        MenuHost.shows(driverCred, "认证成功");
        MenuHost.shows(driverCred, "330102198801011234");
        Intent transport = MenuHost.tapFor(profile, "#netWorkCarTransportTv");
        // The transport credential is missing, so the row opens the application screen with type
        // 1; -1 is the default if no type is sent.
        assertEquals(NetWorkDriverCertificationActivity.class.getName(), transport.getComponent().getClassName());
        assertEquals(1, transport.getIntExtra("type", -1));
    }

    @Test
    public void boxIsBoundByItsImeiShownAndUnbound() throws Exception {
        Activity more = MenuHost.tap(home, "#testMustRead");
        Activity bind = MenuHost.tap(more, "#gps_managebtn_rl");
        EditText imei = bind.findViewById(R.id.mGpsImeiEt);
        imei.setText("86095505");
        // An 8-digit IMEI keeps the bind button disabled.
        assertFalse(bind.findViewById(R.id.mGpsBindBtn).isEnabled());
        imei.setText("            ");
        // Twelve spaces get as far as the tap and are refused with the IMEI toast.
        MenuHost.click(bind, "#mGpsBindBtn");
        MenuHost.toast("请保证设备IMEI正确");

        imei.setText("860955051234567");
        // A 15-digit IMEI binds the box and opens its status screen, which shows the IMEI and the
        // box's address.
        Activity status = MenuHost.tap(bind, "#mGpsBindBtn");
        assertEquals("860955051234567", Store.object("driver").get("gpsImei").getAsString());
        MenuHost.shows(status, "860955051234567");
        MenuHost.shows(status, "浙江省杭州市上城区环城东路");

        // the header's unbind icon
        ((DetectResultContainerActivity) status).onRrightImgeViewClick();
        AppHost.tap(MenuHost.dialogShows("#mHlDialogPosBtn"));
        MenuHost.toast("解绑成功");
        // After unbinding the server holds gpsBindStatus 0.
        assertEquals(0, Store.object("driver").get("gpsBindStatus").getAsInt());
    }

    @Test
    public void incomeAndBillOpenTheirPages() throws Exception {
        Intent income = MenuHost.tapFor(home, "#txtTravelTncome");
        assertEquals(WebActivity.class.getName(), income.getComponent().getClassName());
        // Both pages open in WebActivity with the driver's id as the first query parameter; only
        // the start of the URL is checked.
        assertTrue(income.getStringExtra("extra_url").startsWith("https://service.driverapp.example/CarDriver/page/income/incomes.html?driverId=10086&"));
        Intent bill = MenuHost.tapFor(home, "#txtDetailedAccount");
        assertTrue(bill.getStringExtra("extra_url").startsWith("https://service.driverapp.example/CarDriver/page/income/trips.html?driverId=10086&"));
        // the page's own host may read the phone's location, another host may not
        boolean[] allowed = new boolean[2];
        // The web page's chrome client is taken from the view's shadow so its permission prompt
        // can be called directly.
        WebChromeClient chrome = shadowOf((WebView) MenuHost.open(bill).findViewById(R.id.webview)).getWebChromeClient();
        // The callback records the allow flag in its slot: 0 for the page's own host, 1 for
        // another host.
        chrome.onGeolocationPermissionsShowPrompt("https://service.driverapp.example", (origin, allow, retain) -> allowed[0] = allow);
        chrome.onGeolocationPermissionsShowPrompt("https://elsewhere.example", (origin, allow, retain) -> allowed[1] = allow);
        assertTrue(allowed[0]);
        assertFalse(allowed[1]);
    }

    @Test
    public void boxRoutePlaysBackTheCarsTrackOfToday() throws Exception {
        Calendar hour = Calendar.getInstance();
        // the route screen asks for today up to the start of this hour, which is empty in the first hour
        Assume.assumeTrue(hour.get(Calendar.HOUR_OF_DAY) > 0);
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        // Three points, 0.005° of latitude apart, timed 30, 25 and 20 minutes before this hour
        // started: the track spans 10 minutes and about 1.1 km (0.01° of latitude is roughly 1.11
        // km).
        for (int i = 0; i < 3; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("orderid", "");
            p.addProperty("lat", String.valueOf(30.2741 + 0.005 * i));
            p.addProperty("lon", "120.1551");
            // With the hour at 1 or later, the earliest point, 30 minutes before the hour, still
            // falls today.
            p.addProperty("locationtime", String.valueOf(hour.getTimeInMillis() - (30 - 5 * i) * 60000L));
            Store.array("traces").add(p);
        }
        Activity bind = MenuHost.tap(MenuHost.tap(home, "#testMustRead"), "#gps_managebtn_rl");
        ((EditText) bind.findViewById(R.id.mGpsImeiEt)).setText("860955051234567");
        // The box is bound first, because the route icon is on its status screen.
        Activity route = MenuHost.tap(MenuHost.tap(bind, "#mGpsBindBtn"), "#mGpsRouteIv");
        // The route screen sums the track: 1.1 km over 10 minutes.
        MenuHost.shows(route, "1.1公里");
        MenuHost.shows(route, "10分钟");
    }

    @Test
    public void changedInsuranceIsSentAndWaitsForReview() throws Exception {
        Activity insurance = MenuHost.tap(MenuHost.tap(home, "#driverInfoLayout"), "#iv_secure_id");
        MenuHost.shows(insurance, "审核通过");
        // The approved insurance screen's submit button opens the change form.
        Activity change = MenuHost.tap(insurance, "#submitBtn");
        ((EditText) change.findViewById(R.id.tv_no)).setText("PDAA2027330100000456");
        Activity updated = MenuHost.tap(change, "#submitBtn");
        MenuHost.shows(updated, "请联系您的租赁公司审核");
        MenuHost.shows(updated, "PDAA2027330100000456");
        // The changed insurance is sent for review, and the server marks it with status 1.
        assertEquals(1, Store.object("menu").getAsJsonObject("insurance").get("status").getAsInt());
    }

    @Test
    public void insurancePictureOpensInThePreview() throws Exception {
        Activity insurance = MenuHost.tap(MenuHost.tap(home, "#driverInfoLayout"), "#iv_secure_id");
        MenuHost.shows(insurance, "审核通过");
        // Tapping the insurance picture opens a preview whose image view loads the picture.
        ImageView picture = MenuHost.tap(insurance, "#jqxImage").findViewById(R.id.imageView);
        MenuHost.waitTimed(() -> picture.getDrawable() != null, 10000);
        // The preview must show the picture itself, 64 pixels wide, not a placeholder.
        assertEquals(64, picture.getDrawable().getIntrinsicWidth());
    }
}
