/*
 * Tests what a driver does after a trip: opening completed orders from history, rating a finished
 * order, sending feedback and dialing the hotline, and reading the income breakdown. Fixtures and
 * helpers come from ServingTest: order() returns an order's JSON, open() shows its details screen,
 * and serving() returns what the server side stored. Each test edits the order JSON first, then
 * taps through the screens, and finally checks both the views and the stored data.
 */
package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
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
import com.peltemex.driver.models.OrderListModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A15 completed orders, A21 rating the passenger, A22 feedback and the hotline, A23 the income breakdown. */
public class AfterServiceTest extends ServingTest {

    @Test
    public void historyRowListsCompletedOrdersThatOpen() throws Exception {
        // The airport order gets status 7 and a flight number, state and arrival text, so the
        // first history row has flight fields to show and the second row has some to reuse.
        JsonObject airport = order(AIRPORT);
        airport.addProperty("status", 7);
        airport.getAsJsonObject("tranInfo").addProperty("tranNO", "CA1712");
        airport.getAsJsonObject("tranInfo").addProperty("tranState", "已到达");
        airport.getAsJsonObject("tranInfo").addProperty("tranArrival", "10:05到达");
        ListView list = ServiceOrderListTest.openMyOrders().findViewById(R.id.list_view);
        // More than one entry is needed because the history entry is taken as the last adapter
        // position.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // The history entry is the last item; with three items this is position 2.
        int history = list.getAdapter().getCount() - 1;
        AppHost.tapItem(list, history);
        ListView rows = opened(QueryDriverCompletedOrdersActivity.class).findViewById(R.id.compledlist);
        // Both counts must reach 2, because the rows are searched through their child views, which
        // exist only once they are laid out.
        until(() -> rows.getAdapter().getCount() == 2 && rows.getChildCount() == 2);
        assertNotNull(AppHost.find(rows.getChildAt(0), "CA1712"));
        // a 专车 row shows all its addresses and no flight fields, also in a row scrolled out that showed the flight
        View end = AppHost.find(rows.getChildAt(1), "黄龙体育中心");
        // Finding the view is not enough; it must also be drawn inside a visible rectangle on
        // screen.
        assertTrue(end != null && AppHost.drawUntil(end, () -> end.getGlobalVisibleRect(new Rect())));
        assertNull(AppHost.find(rows.getChildAt(1), "航班号"));
        assertEquals(DONE, ((OrderListModel) rows.getAdapter().getItem(1)).getOrderId());
        // Row 0's view is passed as convertView for row 1. A recycled airport row must then hide
        // every flight field when it is bound to the 专车 order.
        View reused = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);
        for (int flight : new int[] {R.id.tv_id, R.id.tv_trans_info, R.id.tv_arrive_info}) {
            assertEquals(View.GONE, reused.findViewById(flight).getVisibility());
        }
        AppHost.tapItem(rows, 1);
        assertEquals(DONE, next(OrderDetailsActivity.class).getStringExtra("extra_order_id"));
    }

    @Test
    public void ratingTheCompletedOrderIsStoredOnce() throws Exception {
        OrderDetailsActivity screen = open(DONE);
        View rate = screen.findViewById(R.id.order_reform);
        until(() -> rate.getVisibility() == View.VISIBLE);
        // The order is rated twice. The second submission must either finish the screen or show
        // the "already rated" toast, and the store must still end with one rating.
        for (int i = 0; i < 2; i++) {
            AppHost.tap(rate);
            DriverRatingActivity rating = opened(DriverRatingActivity.class);
            ((RatingBar) rating.findViewById(R.id.anonymous_evaluation_ratingbar)).setRating(4);
            type(rating, R.id.rating_feedback, "乘客准时");
            AppHost.tap(rating.findViewById(R.id.driver_rating_btn_submit));
            // This wait accepts either outcome, so the same loop body serves both the first
            // submission and the repeat.
            until(() -> rating.isFinishing() || "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));
        }
        JsonArray ratings = serving().getAsJsonArray("ratings");
        assertEquals(1, ratings.size());
        assertEquals(4, ratings.get(0).getAsJsonObject().get("evaluate").getAsInt());
        // The rating is tied to the passenger key: the order id with "p" in front of it.
        assertEquals("p" + DONE, ratings.get(0).getAsJsonObject().get("phoneId").getAsString());
    }

    @Test
    public void feedbackNeedsAnIssueAndTextAndTheHotlineDials() throws Exception {
        AppHost.tap(open(ORDER).findViewById(R.id.order_feedback));
        FeedBackActivity feedback = opened(FeedBackActivity.class);
        // Submitting with no issue chosen brings up the prompt dialog, which the next two taps
        // check and close.
        AppHost.tap(feedback.findViewById(R.id.feedback_btn_submit));
        tapInDialog("请选择你遇到的问题");
        tapInDialog("#tv_result_confirm");
        GridView issues = feedback.findViewById(R.id.feedback_gridview);
        // The issue at grid position 1 is stored as type "1".
        AppHost.tapItem(issues, 1);
        type(feedback, R.id.et_feedback, "乘客要求绕路");
        AppHost.tap(feedback.findViewById(R.id.feedback_btn_submit));
        until(() -> inDialog("提交成功") != null);
        JsonObject stored = serving().getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertEquals("1", stored.get("type").getAsString());
        assertEquals("乘客要求绕路", stored.get("content").getAsString());
        // the header's hotline link asks first, then opens the dialer
        AppHost.tap(AppHost.find(feedback.getWindow().getDecorView(), "联系客服"));
        tapInDialog("#btOk");
        // The next started intent must carry a tel: URI built from the service_dial_number string
        // resource.
        assertEquals("tel:" + feedback.getString(R.string.service_dial_number), AppHost.nextStarted(10000).getDataString());
    }

    @Test
    public void incomeBreakdownShowsTheFareAndTheTollFee() throws Exception {
        // showSettlePrice makes the income link visible. The 6.00 toll fee must then appear as one
        // of the two breakdown lines, shown as "6.00元".
        order(DONE).addProperty("showSettlePrice", true);
        order(DONE).addProperty("highwayFee", "6.00");
        View link = open(DONE).findViewById(R.id.inconmeOrderPriceTv);
        until(() -> link.getVisibility() == View.VISIBLE);
        AppHost.tap(link);
        PeltemexCarPoolOrdeIncomeDetail income = opened(PeltemexCarPoolOrdeIncomeDetail.class);
        TextView price = income.findViewById(R.id.price);
        // getText returns a CharSequence, so the check uses contentEquals rather than equals.
        until(() -> "34.00".contentEquals(price.getText()));
        ListView lines = income.findViewById(R.id.income_details_lv);
        assertEquals(2, lines.getAdapter().getCount());
        // each line's name and amount, and the order's note, read on the white page
        assertTrue(AppHost.drawUntil(lines, () -> lines.getChildCount() == 2));
        for (int i = 0; i < 2; i++) {
            assertTrue(AppHost.readable(lines.getChildAt(i).findViewById(R.id.paramName)));
            assertTrue(AppHost.readable(lines.getChildAt(i).findViewById(R.id.paramValue)));
        }
        assertNotNull(AppHost.find(lines, "6.00元"));
        assertTrue(AppHost.readable(income.findViewById(R.id.income_order_details)));
    }
}
