/*
 * Covers the order screen's SMS paths: the arrival message offered when service starts, and the
 * history screen that leads to a template list whose rows send, edit and delete. Sent messages and
 * templates are read back through serving(), so each assertion checks what reached the server and
 * not only what the screen shows. The template test is one sequence. Later steps rely on the
 * template added earlier, which lands as the third entry after the two the server starts with.
 */
package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;

import org.junit.Test;

/** A18 the arrival SMS, A20 the SMS history, A19 the templates: pick, send, add, edit, delete. */
public class OrderSmsTest extends ServingTest {

    /**
     * Fetched through serving() on every call, so size checks see messages added since the last
     * call.
     */
    private static JsonArray sent() {
        return serving().getAsJsonArray("sentSms");
    }

    @Test
    public void arrivalSmsOfferIsEditedAndSent() throws Exception {
        // Status 3 with this button caption leaves 开始服务 as the next step, and taking it brings up
        // the arrival SMS offer tapped below.
        order(ORDER).addProperty("status", 3);
        order(ORDER).addProperty("statusBtnTxt", "我已就位");
        step(open(ORDER), "开始服务");
        tapInDialog("#tv_edit");
        AlertSendMsgActivity edit = opened(AlertSendMsgActivity.class);
        EditText text = edit.findViewById(R.id.sms__feedback);
        // The editor opens with text that already names the driver, before the test replaces it.
        assertTrue(text.getText().toString().contains("王师傅"));
        text.setText("李女士您好，我已到杭州东站北广场");
        AppHost.tap(edit.findViewById(R.id.button_send));
        tapInDialog("#tv_alert_confirm");
        until(edit::isFinishing);
        assertEquals(1000, shadowOf(edit).getResultCode());
        // The sent record must hold the edited text, not the prefilled one, and the phone it went
        // to.
        assertEquals("李女士您好，我已到杭州东站北广场", sent().get(0).getAsJsonObject().get("smsContent").getAsString());
        assertEquals("13900000002", sent().get(0).getAsJsonObject().get("smsPhone").getAsString());
    }

    @Test
    public void arrivalSmsOfferReadsWithThePassengerTheDriverAndThePlaceFilledIn() throws Exception {
        order(ORDER).addProperty("status", 3);
        order(ORDER).addProperty("statusBtnTxt", "我已就位");
        step(open(ORDER), "开始服务");
        until(() -> inDialog("尊敬的乘客您好，我是王师傅，已到达杭州东站，请尽快上车") != null);
    }

    @Test
    public void historyOpensTemplatesThatSendAddEditAndDelete() throws Exception {
        AppHost.tap(open(ORDER).findViewById(R.id.orderDetailsSendSmsLl));
        SendSmSHistoryActivity history = opened(SendSmSHistoryActivity.class);
        AppHost.tap(history.findViewById(R.id.mBtn));
        SmsNewTempActivity temps = opened(SmsNewTempActivity.class);
        ListView list = temps.findViewById(R.id.new_sms_temp_listview);
        // The server supplies two templates before any is added, so the count of 3 later proves
        // the new one reached the list.
        until(() -> list.getAdapter().getCount() == 2);

        // send the system arrival template, its placeholders filled in
        AppHost.tap(row(list, "到达提醒").findViewById(R.id.sms_txt_send));
        tapInDialog("#tv_alert_confirm");
        until(() -> sent().size() == 1);
        String content = sent().get(0).getAsJsonObject().get("smsContent").getAsString();
        assertTrue(content, content.contains("我是王师傅") && content.contains("杭州东站"));

        // add a template of the driver's own; the list reloads with it
        AppHost.tap(temps.findViewById(R.id.newSmsTemp));
        // The add screen's start intent is captured and the activity is built from it by hand, so
        // its result can be replayed into temps further down.
        Intent addIntent = next(NewSmsTemplateActivity.class);
        NewSmsTemplateActivity add = create(NewSmsTemplateActivity.class, addIntent);
        type(add, R.id.sms_template_title, "出口");
        type(add, R.id.sms__feedback, "我在出口等您");
        AppHost.tap(add.findViewById(R.id.button_preservation));
        tapInDialog("#tv_alert_confirm");
        until(add::isFinishing);
        // Activities built separately do not pass results to each other here, so receiveResult
        // hands the add screen's code and intent back to temps. The list reloading to 3 depends on
        // this step.
        shadowOf(temps).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        until(() -> list.getAdapter().getCount() == 3);

        // edit it
        AppHost.tap(row(list, "出口").findViewById(R.id.sms_txt_ediet));
        tapInDialog("#tv_alert_confirm");
        SmsEditTempActity edit = opened(SmsEditTempActity.class);
        type(edit, R.id.sms__feedback, "我在8号门等您");
        AppHost.tap(edit.findViewById(R.id.button_preservation));
        tapInDialog("#tv_alert_confirm");
        // Index 2 is the template just added, after the two the server had.
        JsonObject own = serving().getAsJsonArray("smsTemps").get(2).getAsJsonObject();
        until(() -> "我在8号门等您".equals(own.get("temp").getAsString()));

        // delete it; a system template offers no delete
        assertEquals(View.GONE, row(list, "到达提醒").findViewById(R.id.sms_txt_delete).getVisibility());
        AppHost.tap(row(list, "出口").findViewById(R.id.sms_txt_delete));
        tapInDialog("#tv_alert_confirm");
        until(() -> serving().getAsJsonArray("smsTemps").size() == 2);

        // the history lists what was sent
        SendSmSHistoryActivity again = create(SendSmSHistoryActivity.class, history.getIntent());
        until(() -> again.findViewById(R.id.mRecyclerView).getVisibility() == View.VISIBLE);
    }

    /** The template row shown on screen whose title shows the text. */
    private static View row(ListView list, String title) throws Exception {
        // Waits until every adapter item has a row on screen, so a missing title means no such
        // template and not a row not yet laid out.
        until(() -> list.getChildCount() == list.getAdapter().getCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppHost.find(row, title) != null) {
                return row;
            }
        }
        throw new AssertionError("no template " + title);
    }
}
