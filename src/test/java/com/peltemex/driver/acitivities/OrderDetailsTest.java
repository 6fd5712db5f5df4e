/*
 * Opens the order screen the way the order list does, with only an order ID extra. It then checks
 * that the screen's fragment fills in the start, the end and the status title from the loaded
 * order. It also checks that a single order gives a one-page pager with its tab strip hidden.
 */
package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Callers start OrderDetailsActivity; it is the container screen, whose fragment loads the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

    @Test
    public void callersIntentOpensTheOrderWithItsStatusAndAddresses() throws Exception {
        // Startup and login come before the activity is built, so the screen's requests run after
        // both.
        AppHost.start();
        AppHost.login();
        // as ServiceOrderListFragment starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class);
        intent.putExtra("extra_order_id", "202612170001");
        // setup() takes the activity through create, start and resume, so its fragment is attached
        // before any view is looked up.
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        TextView start = screen.findViewById(R.id.txtStartLoc);
        // The order loads asynchronously, so the test waits on the start text with a limit of
        // 10000. The end and title checks that follow then read loaded values, not layout
        // defaults.
        AppHost.waitFor(() -> "杭州东站".contentEquals(start.getText()), 10000);
        assertEquals("西湖文化广场", ((TextView) screen.findViewById(R.id.txtEndLoc)).getText().toString());
        assertEquals("待出发", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // that order alone: one page, no tab strip
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.order_comb_vp)).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.order_comb_tabLayout).getVisibility());
    }
}
