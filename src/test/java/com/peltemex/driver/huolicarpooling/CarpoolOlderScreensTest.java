/*
 * Opens three carpool screens directly, each with the intent and extras its own caller builds, and
 * follows it to the screen that comes next. Two tests grab an order and then check the store: the
 * grabbed order's driverId must become 10086. The third test goes from the auto-carpool result
 * dialog to the service screen. Carpool.login runs before each test and Carpool.closeAll runs
 * after it.
 */
package com.peltemex.driver.huolicarpooling;

import static com.peltemex.driver.huolicarpooling.Carpool.order;
import static com.peltemex.driver.huolicarpooling.Carpool.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.dialog.CarPoolAutoResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A75-A78: the older carpool screens nothing in the app starts, opened as their own callers do. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolOlderScreensTest {

    @Before
    public void setUp() throws Exception {
        Carpool.login();
    }

    @After
    public void tearDown() {
        Carpool.closeAll();
    }

    @Test
    public void a75NearbyPoolOrdersAreOpenedAndGrabbed() throws Exception {
        // The nearby screen gets no extras. Its row showing "¥ 30.0" is the order that the detail
        // and store checks below expect, C202612180003 for 陈先生.
        NearbyOrderActivity screen = Carpool.open(NearbyOrderActivity.class, Carpool.intent(NearbyOrderActivity.class));
        Carpool.tapRow(Carpool.waitShown(screen.getWindow().getDecorView(), "¥ 30.0"));
        // openNext takes the activity that the tap started and runs it, so the detail screen is a
        // real activity that can be driven.
        SOrderDetailActivity detail = Carpool.openNext(SOrderDetailActivity.class);
        // The name appears only once the detail has loaded, so waitFor polls for up to 20000 ms
        // instead of reading it at once.
        AppHost.waitFor(() -> "陈先生".equals(text(detail, R.id.tv_user_name)), 20000);
        AppHost.tap(detail.findViewById(R.id.bt_confirm));
        Carpool.openNext(SShareOrderActivity.class);
        // The grab is checked in the store and not on screen.
        assertEquals("10086", order("C202612180003").get("driverId").getAsString());
    }

    @Test
    public void a76PoolOrderDetailIsGrabbed() throws Exception {
        // as PeltemexCarPooledAdapter opens a single (not packed) pool order
        Intent intent = Carpool.intent(PeltemexCarPoolOrderDetailActivity.class).putExtra("orderId", "C202612180003")
                .putExtra("grabType", "1").putExtra("matchedId", "").putExtra("poolGrab", "1")
                .putExtra("subsidyPrice", "0").putExtra("subsidyDesc", "").putExtra("id", "0");
        PeltemexCarPoolOrderDetailActivity screen = Carpool.open(PeltemexCarPoolOrderDetailActivity.class, intent);
        AppHost.waitFor(() -> "陈先生".equals(text(screen, R.id.tv_user_name)), 20000);
        AppHost.tap(screen.findViewById(R.id.bt_confirm));
        // nextStarted only returns the intent of the started screen without running it, so here
        // only the target class is compared.
        Intent next = AppHost.nextStarted(20000);
        assertEquals(SShareOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10086", order("C202612180003").get("driverId").getAsString());
    }

    @Test
    public void a78AutoCarpoolResultOpensTheOlderServiceScreenA77() throws Exception {
        Intent intent = Carpool.intent(CarPoolAutoResultActivity.class).putExtra("orderId", "P202612170001")
                .putExtra("title", "系统已为您自动拼成一单");
        // The title comes from the "title" extra, and the screen waits until it is drawn before
        // tapping 查看.
        CarPoolAutoResultActivity dialog = Carpool.open(CarPoolAutoResultActivity.class, intent);
        View root = dialog.getWindow().getDecorView();
        Carpool.waitShown(root, "系统已为您自动拼成一单");
        AppHost.tap(AppHost.find(root, "查看"));
        CarpoolOrderDetailActivity screen = Carpool.openNext(CarpoolOrderDetailActivity.class);
        // This older detail screen carries its action on btn_confirm, while
        // CarpoolOrderDetailActivity2 uses confirm_btn.
        AppHost.waitFor(() -> "出发去接乘客".equals(text(screen, R.id.btn_confirm)), 20000);
        Carpool.waitShown(screen.getWindow().getDecorView(), "孙女士");
    }
}
