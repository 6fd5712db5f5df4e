/*
 * Writes rows straight into the phone's local tables through FailOrderDao and PushMessageDao. It
 * then opens the history screens built on them and checks what they list. Row 0 of the push list
 * is the first row after any header views, and tapping it must start WebActivity with the push's
 * URL.
 */
package com.peltemex.driver.acitivities;

import static com.peltemex.driver.msgcenter.MsgHost.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.db.FailOrderDao;
import com.peltemex.driver.db.PushMessageDao;
import com.peltemex.driver.models.PushMessageModel;
import com.peltemex.driver.push.event.PushOrderEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

/** The histories kept on the phone (screens nothing opens yet): failed grabs and received pushes. */
@RunWith(RobolectricTestRunner.class)
public class LocalHistoryTest {
    @Before
    public void logIn() throws Exception {
        AppHost.start();
        Store.load();
        AppHost.login();
    }

    @Test
    public void grabThatWasTakenByAnotherDriverIsListedWithHowItWasGrabbed() throws Exception {
        PushOrderEvent lost = new PushOrderEvent();
        lost.setOrderId("202612170042");
        lost.setProdTypeName("接机");
        lost.setServiceTime("2026-12-17 18:00");
        lost.setStartPosition("萧山国际机场");
        lost.setEndPosition("钱江新城");
        // The failed grab is stored with mode AUTOGRAB, which the screen must show as "自动抢单".
        new FailOrderDao().addFailOrder(lost, FailOrderDao.AUTOGRAB);
        // The screen is opened only after the row can be found, so it does not read an empty
        // table.
        live(() -> new FailOrderDao().isOrderExist("202612170042"), 5000);
        Activity history = Robolectric.buildActivity(GrabFailHistoryActivity.class).setup().get();
        live(() -> shows(history, "接机") && shows(history, "自动抢单"), 10000);
    }

    @Test
    public void receivedPushesAreListedAndOpenTheirPage() throws Exception {
        PushMessageModel push = new PushMessageModel();
        push.setTitle("夜间出车奖励");
        push.setContent("今晚22点后完成订单可获额外奖励");
        // The time is stored as epoch milliseconds in a string.
        push.setTime(String.valueOf(System.currentTimeMillis()));
        push.setUrl("https://app-pages.example/reward");
        push.setPushcheck("0");
        new PushMessageDao().insertPushMessage(push);
        Activity history = Robolectric.buildActivity(PushMessageNoticeAcitivity.class).setup().get();
        live(() -> shows(history, "夜间出车奖励"), 10000);
        ListView list = history.findViewById(R.id.push_message_listview);
        // Adapter positions include header views, so the first pushed row sits at the header
        // count.
        int row = list.getHeaderViewsCount();
        AppHost.tapItem(list, row);
        Intent web = started(WebActivity.class);
        // The row opens its page by passing the push's URL as extra_url.
        assertEquals("https://app-pages.example/reward", web.getStringExtra("extra_url"));
    }
}
