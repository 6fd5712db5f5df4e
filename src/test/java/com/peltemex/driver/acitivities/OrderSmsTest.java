package com.peltemex.driver.acitivities;

import static com.peltemex.driver.acitivities.OrderScreen.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

/** A18 the arrival SMS, A20 the SMS history, A19 the templates: pick, send, add, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class OrderSmsTest {
    /** Tests after this one start from the data files again. */
    @After
    public void resetStandIn() throws Exception {
        Store.load();
    }

    private static final String ORDER = "202612170001";

    @Before
    public void login() throws Exception {
        AppHost.start();
        Store.load();
        AppHost.login();
        OrderScreen.gpsOn();
    }

    private static Intent next(Class<?> screen) throws Exception {
        Intent i = AppHost.nextStarted(10000);
        while (!screen.getName().equals(i.getComponent().getClassName())) {
            i = AppHost.nextStarted(10000);
        }
        return i;
    }

    private static JsonArray sent() {
        return Store.object("serving").getAsJsonArray("sentSms");
    }

    @Test
    public void arrivalSmsOfferIsEditedAndSent() throws Exception {
        JsonObject o = OrderScreen.order(ORDER);
        o.addProperty("status", 3);
        o.addProperty("statusBtnTxt", "我已就位");
        OrderDetailsActivity screen = OrderScreen.open(ORDER);
        OrderScreen.step(screen, "开始服务");
        tapInDialog("#tv_edit");
        Activity edit = Robolectric.buildActivity(AlertSendMsgActivity.class, next(AlertSendMsgActivity.class)).setup().get();
        EditText text = edit.findViewById(R.id.sms__feedback);
        assertTrue(text.getText().toString().contains("王师傅"));
        text.setText("李女士您好，我已到杭州东站北广场");
        edit.findViewById(R.id.button_send).performClick();
        tapInDialog("#tv_alert_confirm");
        AppHost.waitFor(edit::isFinishing, 10000);
        assertEquals(1000, shadowOf(edit).getResultCode());
        assertEquals("李女士您好，我已到杭州东站北广场", sent().get(0).getAsJsonObject().get("smsContent").getAsString());
        assertEquals("13900000002", sent().get(0).getAsJsonObject().get("smsPhone").getAsString());
    }

    @Test
    public void historyOpensTemplatesThatSendAddEditAndDelete() throws Exception {
        OrderDetailsActivity screen = OrderScreen.open(ORDER);
        screen.findViewById(R.id.orderDetailsSendSmsLl).performClick();
        Activity history = Robolectric.buildActivity(SendSmSHistoryActivity.class, next(SendSmSHistoryActivity.class)).setup().get();
        history.findViewById(R.id.mBtn).performClick();
        Activity temps = Robolectric.buildActivity(SmsNewTempActivity.class, next(SmsNewTempActivity.class)).setup().get();
        ListView list = temps.findViewById(R.id.new_sms_temp_listview);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2, 10000);

        // send the system arrival template, its placeholders filled in
        row(list, "到达提醒").findViewById(R.id.sms_txt_send).performClick();
        tapInDialog("#tv_alert_confirm");
        AppHost.waitFor(() -> sent().size() == 1, 10000);
        String content = sent().get(0).getAsJsonObject().get("smsContent").getAsString();
        assertTrue(content, content.contains("我是王师傅") && content.contains("杭州东站"));

        // add a template of the driver's own; the list reloads with it
        temps.findViewById(R.id.newSmsTemp).performClick();
        Intent addIntent = next(NewSmsTemplateActivity.class);
        Activity add = Robolectric.buildActivity(NewSmsTemplateActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.sms_template_title)).setText("出口");
        ((EditText) add.findViewById(R.id.sms__feedback)).setText("我在出口等您");
        add.findViewById(R.id.button_preservation).performClick();
        tapInDialog("#tv_alert_confirm");
        AppHost.waitFor(add::isFinishing, 10000);
        shadowOf(temps).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppHost.waitFor(() -> list.getAdapter().getCount() == 3, 10000);

        // edit it
        row(list, "出口").findViewById(R.id.sms_txt_ediet).performClick();
        tapInDialog("#tv_alert_confirm");
        Activity edit = Robolectric.buildActivity(SmsEditTempActity.class, next(SmsEditTempActity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.sms__feedback)).setText("我在8号门等您");
        edit.findViewById(R.id.button_preservation).performClick();
        tapInDialog("#tv_alert_confirm");
        JsonObject own = Store.object("serving").getAsJsonArray("smsTemps").get(2).getAsJsonObject();
        AppHost.waitFor(() -> "我在8号门等您".equals(own.get("temp").getAsString()), 10000);

        // delete it; a system template offers no delete
        assertEquals(View.GONE, row(list, "到达提醒").findViewById(R.id.sms_txt_delete).getVisibility());
        row(list, "出口").findViewById(R.id.sms_txt_delete).performClick();
        tapInDialog("#tv_alert_confirm");
        AppHost.waitFor(() -> Store.object("serving").getAsJsonArray("smsTemps").size() == 2, 10000);

        // the history lists what was sent
        Activity again = Robolectric.buildActivity(SendSmSHistoryActivity.class, history.getIntent()).setup().get();
        AppHost.waitFor(() -> again.findViewById(R.id.mRecyclerView).getVisibility() == View.VISIBLE, 10000);
    }

    /** The template row whose title shows the text. */
    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppHost.find(row, title) != null) {
                return row;
            }
        }
        throw new AssertionError("no template " + title);
    }
}
