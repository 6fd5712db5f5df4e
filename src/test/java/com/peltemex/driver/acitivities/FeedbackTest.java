/*
 * Opens the customer-message thread list directly after logging in, enters the first thread and
 * posts a reply. It then checks the reply appended to the Store's "messageappeal" feedback array.
 * Before each test, logIn starts the app host, loads the Store and logs in, in that order.
 */
package com.peltemex.driver.acitivities;

import static com.peltemex.driver.msgcenter.MsgHost.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** Feedback threads (the screen nothing opens yet): reading a thread and replying in it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Before
    public void logIn() throws Exception {
        AppHost.start();
        Store.load();
        AppHost.login();
    }

    @Test
    public void threadOpensWithTheServiceReplyAndTakesTheDriversAnswer() throws Exception {
        Activity threads = Robolectric.buildActivity(CustomerMessageActivity.class).setup().get();
        // The thread list is loaded before rows are tapped; live retries the check for up to 10
        // seconds.
        live(() -> shows(threads, "车费结算疑问"), 10000);
        ListView list = threads.findViewById(R.id.mListView);
        AppHost.tapItem(list, 0);
        // The thread screen is built from the intent that the row tap started.
        Activity thread = open(started(CustomerMessageMoreActivity.class));
        live(() -> shows(thread, "您好，高速费已补发到您的账户"), 10000);

        ((EditText) thread.findViewById(R.id.customer_et)).setText("收到，谢谢");
        AppHost.tap(thread.findViewById(R.id.customer_comit));
        live(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonArray all = Store.object("messageappeal").getAsJsonArray("feedback");
        // New replies are appended, so the reply just sent is the last element.
        JsonObject reply = all.get(all.size() - 1).getAsJsonObject();
        // The reply must point to the parent thread F1 and carry that thread's order id.
        assertEquals("F1", reply.get("parentId").getAsString());
        assertEquals("收到，谢谢", reply.get("content").getAsString());
        assertEquals("202612100007", reply.get("orderId").getAsString());
    }
}
