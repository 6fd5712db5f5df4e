package com.peltemex.driver.acitivities;

import static com.peltemex.driver.acitivities.OrderScreen.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.fragments.ServiceOrderListTest;
import com.peltemex.driver.huolicarpooling.PeltemexCarPoolOrdeIncomeDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** A15 completed orders, A21 rating the passenger, A22 feedback and the hotline, A23 the income breakdown. */
@RunWith(RobolectricTestRunner.class)
public class AfterServiceTest {
    /** Tests after this one start from the data files again. */
    @After
    public void resetStandIn() throws Exception {
        Store.load();
    }

    private static final String DONE = "202612160001";

    @Before
    public void start() throws Exception {
        AppHost.start();
        Store.load();
    }

    private static Intent next(Class<?> screen) throws Exception {
        Intent i = AppHost.nextStarted(10000);
        while (!screen.getName().equals(i.getComponent().getClassName())) {
            i = AppHost.nextStarted(10000);
        }
        return i;
    }

    @Test
    public void historyRowListsCompletedOrdersThatOpen() throws Exception {
        ListView list = ServiceOrderListTest.openMyOrders().findViewById(R.id.list_view);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000);
        int history = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(history, null, list), history, 0);
        Activity done = Robolectric.buildActivity(QueryDriverCompletedOrdersActivity.class,
                next(QueryDriverCompletedOrdersActivity.class)).setup().get();
        ListView rows = done.findViewById(R.id.compledlist);
        AppHost.waitFor(() -> rows.getAdapter().getCount() == 1, 10000);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(DONE, next(OrderDetailsActivity.class).getStringExtra("extra_order_id"));
    }

    @Test
    public void ratingTheCompletedOrderIsStoredOnce() throws Exception {
        AppHost.login();
        OrderDetailsActivity screen = OrderScreen.open(DONE);
        AppHost.waitFor(() -> screen.findViewById(R.id.order_reform).getVisibility() == View.VISIBLE, 10000);
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.order_reform).performClick();
            Activity rating = Robolectric.buildActivity(DriverRatingActivity.class, next(DriverRatingActivity.class)).setup().get();
            ((RatingBar) rating.findViewById(R.id.anonymous_evaluation_ratingbar)).setRating(4);
            ((EditText) rating.findViewById(R.id.rating_feedback)).setText("乘客准时");
            rating.findViewById(R.id.driver_rating_btn_submit).performClick();
            if (i == 0) {
                AppHost.waitFor(rating::isFinishing, 10000);
            } else {
                AppHost.waitFor(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()), 10000);
            }
        }
        JsonArray ratings = Store.object("serving").getAsJsonArray("ratings");
        assertEquals(1, ratings.size());
        assertEquals(4, ratings.get(0).getAsJsonObject().get("evaluate").getAsInt());
        assertEquals("p" + DONE, ratings.get(0).getAsJsonObject().get("phoneId").getAsString());
    }

    @Test
    public void feedbackNeedsAnIssueAndTextAndTheHotlineDials() throws Exception {
        AppHost.login();
        OrderDetailsActivity screen = OrderScreen.open("202612170001");
        screen.findViewById(R.id.order_feedback).performClick();
        Activity feedback = Robolectric.buildActivity(FeedBackActivity.class, next(FeedBackActivity.class)).setup().get();
        feedback.findViewById(R.id.feedback_btn_submit).performClick();
        AppHost.waitFor(() -> OrderScreen.inDialog("请选择你遇到的问题") != null, 10000);
        tapInDialog("#tv_result_confirm");
        GridView issues = feedback.findViewById(R.id.feedback_gridview);
        issues.performItemClick(issues.getAdapter().getView(1, null, issues), 1, 1);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("乘客要求绕路");
        feedback.findViewById(R.id.feedback_btn_submit).performClick();
        AppHost.waitFor(() -> OrderScreen.inDialog("提交成功") != null, 10000);
        JsonObject stored = Store.object("serving").getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertEquals("1", stored.get("type").getAsString());
        assertEquals("乘客要求绕路", stored.get("content").getAsString());
        // the header's hotline link asks first, then opens the dialer
        AppHost.find(feedback.getWindow().getDecorView(), "联系客服").performClick();
        tapInDialog("#btOk");
        Intent dial = AppHost.nextStarted(10000);
        assertEquals("tel:" + feedback.getString(R.string.service_dial_number), dial.getDataString());
    }

    @Test
    public void incomeBreakdownShowsTheFareAndTheTollFee() throws Exception {
        JsonObject o = Store.find("orders", "orderId", DONE);
        o.addProperty("showSettlePrice", true);
        o.addProperty("highwayFee", "6.00");
        AppHost.login();
        OrderDetailsActivity screen = OrderScreen.open(DONE);
        AppHost.waitFor(() -> screen.findViewById(R.id.inconmeOrderPriceTv).getVisibility() == View.VISIBLE, 10000);
        screen.findViewById(R.id.inconmeOrderPriceTv).performClick();
        Activity income = Robolectric.buildActivity(PeltemexCarPoolOrdeIncomeDetail.class,
                next(PeltemexCarPoolOrdeIncomeDetail.class)).setup().get();
        TextView price = income.findViewById(R.id.price);
        AppHost.waitFor(() -> "34.00".contentEquals(price.getText()), 10000);
        ListView lines = income.findViewById(R.id.income_details_lv);
        assertEquals(2, lines.getAdapter().getCount());
    }
}
