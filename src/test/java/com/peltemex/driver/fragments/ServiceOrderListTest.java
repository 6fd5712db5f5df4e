package com.peltemex.driver.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.acitivities.OrderDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.server.Store;

/** A14: the my-orders tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderListTest {
    /** Tests after this one start from the data files again. */
    @After
    public void resetStandIn() throws Exception {
        Store.load();
    }


    /** Logs in, taps the home screen's third tab and answers the tab's view. */
    public static View openMyOrders() throws Exception {
        AppHost.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(2).select();
        ServiceOrderListFragment[] tab = new ServiceOrderListFragment[1];
        AppHost.waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof ServiceOrderListFragment && f.getView() != null) {
                    tab[0] = (ServiceOrderListFragment) f;
                }
            }
            return tab[0] != null;
        }, 10000);
        return tab[0].getView();
    }

    @Test
    public void myOrdersListFilterReminderAndOpen() throws Exception {
        AppHost.start();
        Store.load();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() + 86400000L));
        Store.find("orders", "orderId", "202612170001").addProperty("serviceTime", today + " 23:59");
        Store.find("orders", "orderId", "202612170002").addProperty("serviceTime", tomorrow + " 10:00");
        View tab = openMyOrders();
        ListView list = tab.findViewById(R.id.list_view);
        // two days' headers, the two orders to serve (not the completed one) and the history row
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5, 10000);
        View first = list.getAdapter().getView(1, null, list);
        assertNotNull(AppHost.find(first, "¥32.00"));
        assertNotNull(AppHost.find(list.getAdapter().getView(0, null, list), "今天 共1单"));

        // the reminder 10 minutes before the next order to serve
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        AppHost.waitFor(() -> alarms.peekNextScheduledAlarm() != null, 10000);
        long service = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(today + " 23:59").getTime();
        assertEquals(service - 600000, alarms.peekNextScheduledAlarm().triggerAtTime);

        // the filter popup: today's orders only
        tab.findViewById(R.id.rl_top_select_container).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        View today1 = AppHost.find(content, "今天服务的订单");
        ((RecyclerView) content.findViewById(R.id.mSelectRv)).findContainingItemView(today1).performClick();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 3, 10000);

        // a row opens its order
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent opened = AppHost.nextStarted(10000);
        while (!OrderDetailsActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = AppHost.nextStarted(10000);
        }
        assertEquals("202612170001", opened.getStringExtra("extra_order_id"));
    }
}
