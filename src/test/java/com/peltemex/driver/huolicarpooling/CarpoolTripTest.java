/*
 * Publishes trips and common routes through their forms and checks the stored records in the
 * "carpoolTrips" array, which the trip helper reads. fillRoute fills the shared form of
 * ActivityReleaseTripSetting and its subclasses. It runs the POI search activity itself and
 * returns its result to the form by hand. The list screens are then checked by which prices they
 * show: orders that do not fit the route or the free seats must not appear. Several tests add or
 * edit Store records directly and post DailyLineCancalModel on EventBus so the trip list loads
 * them again.
 */
package com.peltemex.driver.huolicarpooling;

import static com.peltemex.driver.huolicarpooling.Carpool.order;
import static com.peltemex.driver.huolicarpooling.Carpool.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import de.greenrobot.event.EventBus;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.huolicarpooling.Frament.PublishRouteFragment;
import com.peltemex.driver.models.CityListModel;
import com.peltemex.driver.models.DailyLineCancalModel;
import com.peltemex.driver.models.QueryShareTripModel;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** A70-A74: publishing trips and common routes, the orders along them, expired trips. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolTripTest {

    @Before
    public void setUp() throws Exception {
        Carpool.login();
    }

    @After
    public void tearDown() {
        Carpool.closeAll();
    }

    /**
     * Returns null once the trip has been deleted, and the delete checks rely on that.
     */
    private static JsonObject trip(String id) {
        return Store.find("carpoolTrips", "id", id);
    }

    /** Start, end (by the POI search), seats; the form of ActivityReleaseTripSetting and its subclasses. */
    private static void fillRoute(ActivityReleaseTripSetting screen, int seats) throws Exception {
        // The form starts with 杭州 as its city. Station option 0 of that city is 杭州东站.
        AppHost.waitFor(() -> "杭州".equals(text(screen, R.id.tv_city)), 20000);
        AppHost.tap(screen.findViewById(R.id.set_start_position_ll));
        Carpool.pickInDialog(0);
        assertEquals("杭州东站", text(screen, R.id.set_start_position));
        AppHost.tap(screen.findViewById(R.id.set_end_position_ll));
        // The end position opens the POI search through an intent carrying the city. The test
        // opens that activity itself with the same intent.
        Intent search = AppHost.nextStarted(20000);
        assertEquals("杭州", search.getStringExtra("cityName"));
        Activity poi = Carpool.open(PeltemexCarPoiSearchActivity.class, search);
        ((EditText) poi.findViewById(R.id.editPoi)).setText("西溪");
        Carpool.tapRow(Carpool.waitShown(poi.getWindow().getDecorView(), "西溪国家湿地公园"));
        // The search screen's result code and intent are handed to the form through receiveResult,
        // which is how the form receives the chosen place.
        shadowOf(screen).receiveResult(search, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
        AppHost.tap(screen.findViewById(R.id.set_seat_num_ll));
        Carpool.pickInDialog(seats - 1);
        assertEquals(seats + "个座位", text(screen, R.id.set_seat_num));
    }

    @Test
    public void a70PublishingATripStoresItAndShowsTheOrdersAlongIt() throws Exception {
        // as PublishRouteFragment's "publish a new trip" opens it
        ActivityReleaseTripSetting screen = Carpool.open(ActivityReleaseTripSetting.class, Carpool.intent(ActivityReleaseTripSetting.class));
        fillRoute(screen, 3);
        // the time: tomorrow (the second day offered), 00:00
        AppHost.tap(screen.findViewById(R.id.set_time_ll));
        // Wheel index 1 is the second day offered, tomorrow. Later, index 2 is the day after that.
        screen.releaseTripSettimeDialog.main_wheelView.setSelection(1);
        // The short delay lets the wheel selection settle before the dialog's confirm button is
        // tapped.
        Carpool.later(50);
        AppHost.tap(AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "#cimmit"));
        AppHost.tap(screen.findViewById(R.id.commit_ll));
        Intent next = AppHost.nextStarted(20000);
        assertEquals(NearbyOrdersActivity.class.getName(), next.getComponent().getClassName());
        // The id extra of the next screen's intent is the new trip's id in the store.
        JsonObject trip = trip(String.valueOf(next.getIntExtra("id", 0)));
        assertEquals("杭州东站", trip.get("startPosition").getAsString());
        assertEquals("西溪国家湿地公园天目山路518号", trip.get("endPosition").getAsString());
        assertEquals(3, trip.get("seatNum").getAsInt());
        // The expected date is worked out from the clock, with 86400000 ms being one day, and the
        // time is formatted as yyyy-MM-dd plus " 00:00".
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        assertEquals(tomorrow + " 00:00", trip.get("beginTime").getAsString());
        // the orders along it: same station, an end within reach, passengers that fit 3 seats
        NearbyOrdersActivity along = Carpool.open(NearbyOrdersActivity.class, next);
        View root = along.getWindow().getDecorView();
        Carpool.waitShown(root, "¥ 48.5");
        Carpool.waitShown(root, "¥ 35.0");
        // With 3 seats and this route, the 30.0 and 120.0 orders must not be listed.
        assertNull(Carpool.find(root, "¥ 30.0"));
        assertNull(Carpool.find(root, "¥ 120.0"));
    }

    @Test
    public void a70CityPickerOffersThatCitysStations() throws Exception {
        ActivityReleaseTripSetting screen = Carpool.open(ActivityReleaseTripSetting.class, Carpool.intent(ActivityReleaseTripSetting.class));
        AppHost.waitFor(() -> "杭州".equals(text(screen, R.id.tv_city)), 20000);
        AppHost.tap(screen.findViewById(R.id.set_ll));
        ActivityReleaseTrip cities = Carpool.openNext(ActivityReleaseTrip.class);
        ListView list = cities.findViewById(R.id.release_trip_listview);
        // The city list must hold 4 entries. The search starts at index 1, so only entries from 1
        // on are checked for 宁波.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 4, 20000);
        for (int i = 1; i < 4; i++) {
            if ("宁波".equals(((CityListModel.DataBean) list.getAdapter().getItem(i)).getCityName())) {
                AppHost.tapItem(list, i);
            }
        }
        AppHost.waitFor(() -> "宁波".equals(text(screen, R.id.tv_city)), 20000);
        AppHost.tap(screen.findViewById(R.id.set_start_position_ll));
        Carpool.pickInDialog(0);
        // After the city changes, station option 0 is 宁波站, so the station list follows the picked
        // city.
        assertEquals("宁波站", text(screen, R.id.set_start_position));
    }

    @Test
    public void a70TripListsLeadToTheirScreensAndAllowFiveTrips() throws Exception {
        // PublishRouteFragment has no host in the app: a bare activity holds it here
        FragmentActivity host = Carpool.open(FragmentActivity.class, Carpool.intent(FragmentActivity.class));
        // commitNow adds the fragment at once, so its views exist before the rows are looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PublishRouteFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        Carpool.waitShown(root, "浙江大学玉泉校区");
        Carpool.tapRow(Carpool.waitShown(root, "武林广场"));
        // The 武林广场 trip leads to ExpireRouteActivity, while the current 西溪国家湿地公园 trip starts a
        // screen with id 1.
        Intent expired = AppHost.nextStarted(20000);
        assertEquals(ExpireRouteActivity.class.getName(), expired.getComponent().getClassName());
        Carpool.tapRow(Carpool.find(root, "西溪国家湿地公园"));
        assertEquals(1, AppHost.nextStarted(20000).getIntExtra("id", 0));
        AppHost.tap(AppHost.find(root, "#publish_new_route_linear"));
        assertEquals(ActivityReleaseTripSetting.class.getName(), AppHost.nextStarted(20000).getComponent().getClassName());
        // Copies of trip 1 with ids 11 to 13 are added to the stored trips that reach the list.
        // The event is posted so the list reloads, and the wait then requires at least five rows.
        for (int id = 11; id <= 13; id++) {
            JsonObject more = trip("1").deepCopy();
            more.addProperty("id", id);
            Store.array("carpoolTrips").add(more);
        }
        EventBus.getDefault().post(new DailyLineCancalModel());
        AppHost.waitFor(() -> ((RecyclerView) host.findViewById(R.id.published_route_recycler_view)).getAdapter().getItemCount() >= 5, 20000);
        AppHost.tap(AppHost.find(root, "#publish_new_route_linear"));
        Carpool.waitToast("最多可发布5条行程");
        // a sixth trip stored (the server may return more than five): still refused
        JsonObject sixth = trip("1").deepCopy();
        sixth.addProperty("id", 14);
        Store.array("carpoolTrips").add(sixth);
        EventBus.getDefault().post(new DailyLineCancalModel());
        AppHost.waitFor(() -> ((RecyclerView) host.findViewById(R.id.published_route_recycler_view)).getAdapter().getItemCount() >= 6, 20000);
        // The earlier toast is cleared so it cannot satisfy the next wait on its own.
        ShadowToast.reset();
        AppHost.tap(AppHost.find(root, "#publish_new_route_linear"));
        Carpool.waitToast("最多可发布5条行程");
    }

    @Test
    public void a71OrdersAlongATripAreGrabbedUntilTheSeatsAreTakenThenTheTripIsCancelled() throws Exception {
        // as PublishRouteFragment opens a published trip that is not out of date
        Intent intent = Carpool.intent(NearbyOrdersActivity.class).putExtra("id", 1);
        NearbyOrdersActivity screen = Carpool.open(NearbyOrdersActivity.class, intent);
        // The "¥ 48.5" row is 张先生's order C202612180001. Grabbing it creates a carpool tied to
        // trip 1 with 3 seats.
        Carpool.tapRow(Carpool.waitShown(screen.getWindow().getDecorView(), "¥ 48.5"));
        SOrderDetailActivity detail = Carpool.openNext(SOrderDetailActivity.class);
        AppHost.waitFor(() -> "张先生".equals(text(detail, R.id.tv_user_name)), 20000);
        AppHost.tap(detail.findViewById(R.id.bt_confirm));
        Carpool.openNext(SShareOrderActivity.class);
        JsonObject carpool = Carpool.group(order("C202612180001").get("carpoolId").getAsString());
        assertEquals(1, carpool.get("tripId").getAsInt());
        assertEquals(3, carpool.get("seats").getAsInt());
        // one seat left: the two-passenger orders no longer show
        screen = Carpool.open(NearbyOrdersActivity.class, intent);
        View root = screen.getWindow().getDecorView();
        Carpool.waitShown(root, "¥ 35.0");
        assertNull(Carpool.find(root, "¥ 48.5"));
        // only line orders for auto-grab
        AppHost.tap(Carpool.find(root, "#switchbutton_open_carpooling"));
        // The auto-grab switch is checked through the driver record's autoGrabWithLine, which
        // becomes 1.
        AppHost.waitFor(() -> Store.object("driver").get("autoGrabWithLine").getAsInt() == 1, 20000);
        AppHost.tap(Carpool.find(root, "#txt_cancal"));
        AppHost.tap(AppHost.find(Carpool.dialogShowing("不,我要取消"), "不,我要取消"));
        // Confirming the cancel dialog with "不,我要取消" deletes trip 1 from the store.
        AppHost.waitFor(() -> trip("1") == null, 20000);
    }

    @Test
    public void a72ExpiredTripIsRepublishedForANewTimeOrDeleted() throws Exception {
        // The expired screen reads the trip from the "data" extra. The extra is built from stored
        // trip 2 through Gson, with outLine set to 1.
        QueryShareTripModel.DataBean expired = new Gson().fromJson(trip("2"), QueryShareTripModel.DataBean.class);
        expired.setOutLine(1);
        // as PublishRouteFragment opens a trip whose time has passed
        ExpireRouteActivity screen = Carpool.open(ExpireRouteActivity.class, Carpool.intent(ExpireRouteActivity.class).putExtra("data", expired));
        // Both labels are built from trip 2's time, seats, start and end, in these exact layouts.
        assertEquals("2026-01-05 08:00　可提供2座", text(screen, R.id.expire_route_time_text));
        assertEquals("始：杭州站- 终：武林广场", text(screen, R.id.expire_route_place_text));
        AppHost.tap(screen.findViewById(R.id.again_release_button));
        UpdateTripActivity update = Carpool.openNext(UpdateTripActivity.class);
        assertEquals("杭州站", text(update, R.id.set_start_position));
        // no time yet: the form refuses
        AppHost.tap(update.findViewById(R.id.commit_ll));
        Carpool.waitToast("请设置出发时间");
        AppHost.tap(update.findViewById(R.id.set_time_ll));
        update.releaseTripSettimeDialog.main_wheelView.setSelection(2);
        Carpool.later(50);
        AppHost.tap(AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "#cimmit"));
        AppHost.tap(update.findViewById(R.id.commit_ll));
        Intent next = AppHost.nextStarted(20000);
        // Republishing keeps the trip's id 2 and rewrites its beginTime to two days ahead at
        // 00:00.
        assertEquals(2, next.getIntExtra("id", 0));
        String inTwoDays = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        assertEquals(inTwoDays + " 00:00", trip("2").get("beginTime").getAsString());

        // The screen is opened again with the same extra to reach the delete path.
        screen = Carpool.open(ExpireRouteActivity.class, Carpool.intent(ExpireRouteActivity.class).putExtra("data", expired));
        AppHost.tap(screen.findViewById(R.id.cancel_button));
        AppHost.waitFor(screen::isFinishing, 20000);
        assertNull(trip("2"));
    }

    @Test
    public void a73CommonRoutesAreAddedEditedAndDeleted() throws Exception {
        // as PublishRouteFragment's "add a common route" opens it
        CommonCircuitActivity add = Carpool.open(CommonCircuitActivity.class, Carpool.intent(CommonCircuitActivity.class));
        fillRoute(add, 2);
        AppHost.tap(add.findViewById(R.id.set_time_ll));
        // The time is confirmed without moving the wheel, which for a common route stores the time
        // only, "00:00".
        AppHost.tap(AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "#cimmit"));
        AppHost.tap(add.findViewById(R.id.commit_ll));
        Intent next = AppHost.nextStarted(20000);
        assertEquals(AddCommonLineActivity.class.getName(), next.getComponent().getClassName());
        JsonObject line = trip(String.valueOf(next.getIntExtra("id", 0)));
        // A common route is stored in the same array as trips, marked with pType 1.
        assertEquals(1, line.get("pType").getAsInt());
        assertEquals("00:00", line.get("beginTime").getAsString());

        // the manage screen: edit the seats of the first route, then delete it
        CommonLineActivity manage = Carpool.open(CommonLineActivity.class, Carpool.intent(CommonLineActivity.class));
        View root = manage.getWindow().getDecorView();
        // The row is found by its text, and its update button is then looked up inside the row's
        // parent, so the right route's button is tapped.
        Carpool.tapRow(AppHost.find((View) Carpool.waitShown(root, "浙江大学玉泉校区").getParent(), "#update_ll"));
        UpdateCommonLineActivity edit = Carpool.openNext(UpdateCommonLineActivity.class);
        AppHost.tap(edit.findViewById(R.id.set_seat_num_ll));
        // Option index 1 gives 2 seats, the value stored on trip 3.
        Carpool.pickInDialog(1);
        AppHost.tap(edit.findViewById(R.id.commit_ll));
        AppHost.waitFor(edit::isFinishing, 20000);
        assertEquals(2, trip("3").get("seatNum").getAsInt());
        // The list is searched again because editing may redraw its rows.
        Carpool.tapRow(AppHost.find((View) Carpool.waitShown(root, "浙江大学玉泉校区").getParent(), "#delete_ll"));
        AppHost.tap(AppHost.find(Carpool.dialogShowing("确定删除常用路线"), "确定"));
        AppHost.waitFor(() -> trip("3") == null, 20000);
    }

    @Test
    public void a74CommonRouteShowsMatchingOrdersToGrabAndIsDeleted() throws Exception {
        // as PublishRouteFragment opens a common route
        AddCommonLineActivity screen = Carpool.open(AddCommonLineActivity.class, Carpool.intent(AddCommonLineActivity.class).putExtra("id", 3));
        View root = screen.getWindow().getDecorView();
        Carpool.waitShown(root, "¥ 120.0");
        Carpool.tapRow(Carpool.waitShown(root, "¥ 30.0"));
        SOrderDetailActivity detail = Carpool.openNext(SOrderDetailActivity.class);
        AppHost.waitFor(() -> "陈先生".equals(text(detail, R.id.tv_user_name)), 20000);
        AppHost.tap(detail.findViewById(R.id.bt_confirm));
        Carpool.openNext(SShareOrderActivity.class);
        // An order grabbed from the common route is tied to trip 3 through its carpool's tripId.
        assertEquals(3, Carpool.group(order("C202612180003").get("carpoolId").getAsString()).get("tripId").getAsInt());
        AppHost.tap(Carpool.find(root, "#delete_ll"));
        AppHost.tap(AppHost.find(Carpool.dialogShowing("确定要删除吗?"), "确定"));
        AppHost.waitFor(screen::isFinishing, 20000);
        assertNull(trip("3"));
    }
}
