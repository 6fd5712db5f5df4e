/*
 * Tests the home screen's my-orders tab under Robolectric. openMyOrders selects the third tab and
 * polls the fragment manager until a ServiceOrderListFragment with a list view exists, then draws
 * until the tab is on screen. The test sets the service times of ORDER and AIRPORT in the seeded
 * data before opening the tab, since the list loads its rows when the tab opens. It then checks
 * the list rows, the pinned day header, the scheduled reminder, the filter popup and the tap that
 * opens an order, in that order.
 */
package com.peltemex.driver.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.acitivities.ServingTest;
import com.peltemex.driver.views.widget.StickHeaderView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** A14: the my-orders tab of the home screen. */
public class ServiceOrderListTest extends ServingTest {

    /** Taps the home screen's third tab and answers the tab's view. */
    public static View openMyOrders() throws Exception {
        // setup() runs create, start, resume and visible, so the tab layout exists before a tab is
        // selected.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(2).select();
        // A one-element array lets the polling lambda assign a result, because a captured local
        // must be effectively final.
        View[] tab = new View[1];
        until(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // A fragment with no view or no list yet leaves the earlier value, so the poll
                // only ends once the list is inflated.
                tab[0] = f instanceof ServiceOrderListFragment && f.getView() != null && f.getView().findViewById(R.id.list_view) != null ? f.getView() : tab[0];
            }
            return tab[0] != null;
        });
        // the pager slides the tab in from draw (computeScroll)
        assertTrue(AppHost.drawUntil(tab[0], () -> tab[0].getGlobalVisibleRect(new Rect())));
        // The fragment's root view, so callers can find both the list and the top filter bar in
        // it.
        return tab[0];
    }

    @Test
    public void myOrdersListFilterReminderAndOpen() throws Exception {
        // Locale.ROOT keeps the digits ASCII whatever the default locale is, so these strings
        // match the pattern parsed further down.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        // 86400000 ms is 24 hours, which gives the next calendar date for the second order.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() + 86400000L));
        order(ORDER).addProperty("serviceTime", today + " 23:59");
        order(AIRPORT).addProperty("serviceTime", tomorrow + " 10:00");
        View tab = openMyOrders();
        ListView list = tab.findViewById(R.id.list_view);
        // per day a header with its count, the two orders to serve (not the completed one), the history row
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        // Row 0 is today's header, which counts only ORDER.
        assertNotNull(AppHost.find(list.getAdapter().getView(0, null, list), "今天 共1单"));
        assertNotNull(AppHost.find(list.getAdapter().getView(1, null, list), "¥32.00"));
        // scrolled past today's header, the day is pinned over the rows and hides what is beneath it
        list.setSelection(1);
        ViewGroup rows = tab.findViewById(R.id.list_container);
        // The pinned header is expected as the container's last child, drawn above the list.
        until(() -> rows.getChildAt(rows.getChildCount() - 1) instanceof StickHeaderView && rows.getChildAt(rows.getChildCount() - 1).isShown());
        View pinned = ((ViewGroup) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(0);
        // An alpha of 0xFF means the background is opaque, so rows scrolled under the header do
        // not show through.
        assertEquals(0xFF, Color.alpha(((ColorDrawable) pinned.getBackground()).getColor()));
        assertTrue(((TextView) pinned.findViewById(R.id.tv_data)).getText().toString().startsWith("今天"));
        // Scrolling back keeps the later position-based tap on the top rows.
        list.setSelection(0);

        // the reminder 10 minutes before the next order to serve
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        until(() -> alarms.peekNextScheduledAlarm() != null);
        long service = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(today + " 23:59").getTime();
        // The service time is today at 23:59, and 600000 ms is 10 minutes, so the alarm must fire
        // at 23:49 today.
        assertEquals(service - 600000, alarms.peekNextScheduledAlarm().triggerAtTime);

        // the filter popup: today's orders only
        AppHost.tap(tab.findViewById(R.id.rl_top_select_container));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is not laid out on its own here. Measuring and laying it out at
        // 1080×1920 lets the RecyclerView bind rows that find can reach.
        popup.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 1080, 1920);
        RecyclerView choices = popup.findViewById(R.id.mSelectRv);
        // findContainingItemView goes up from the matched text to the row's root, which is the
        // view that takes the tap.
        AppHost.tap(choices.findContainingItemView(AppHost.find(popup, "今天服务的订单")));
        // 3 is today's header, ORDER's row and the history row. AIRPORT, due tomorrow, is filtered
        // out.
        until(() -> list.getAdapter().getCount() == 3);

        // a row opens its order
        AppHost.tapItem(list, 1);
        // With the filter on, row 1 is ORDER's row, so its id must reach the details screen as
        // extra_order_id.
        assertEquals(ORDER, next(OrderDetailsActivity.class).getStringExtra("extra_order_id"));
    }
}
