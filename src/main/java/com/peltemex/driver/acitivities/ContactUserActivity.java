/*
 * Shows a reminder of orders whose passengers need contacting, built from a push event passed in
 * the "data" extra. initData accepts only the TYPE_NOTICE_DRIVER_CONTACT event type, parses its
 * JSON into the model, and calls showData to fill an HTML summary line plus one line per order.
 * contactUser then opens an order's details or the home screen and always finishes this activity.
 */
package com.peltemex.driver.acitivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltemex.driver.R;
import com.peltemex.driver.models.ContactUserModel;
import com.peltemex.driver.push.event.PushMsgEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactUserActivity extends Activity {

    private ContactUserModel contactUserModel;

    private TextView summaryTextView;

    private LinearLayout listLinear;

    /**
     * One %s placeholder for the single order's service time.
     */
    private final static String TMP_ONE = "提醒您明天凌晨%s<br/>有<font color='#DD4E28'>1</font>个订单待联系乘客：";

    /**
     * Placeholders in order: first service time, last service time, total order count, then
     * ready-to-contact count; the two %d slots need integer values.
     */
    private final static String TMP_MANY = "提醒您明天凌晨%s-%s" + "有<font color='#DD4E28'>%d</font>个订单，<br/>" +
            "有<font color='#DD4E28'>%d</font>个订单待联系乘客：";

    /**
     * Service time followed by the start position.
     */
    private final static String TMP_LIST_ITEM = "<font color='#DD4E28'>%s</font>" +
            "  <font color='#1D2D41'>%s</font>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_user);
        initView();
        initData();
    }

    private void mockData(){
        contactUserModel = new ContactUserModel();
        contactUserModel.setTotalOrderNum(3);
        contactUserModel.setReadyContactOrderNum(2);
        List<ContactUserModel.ContactUserOrderItem> list = new ArrayList<>();
        ContactUserModel.ContactUserOrderItem orderItem = new ContactUserModel.ContactUserOrderItem();
        orderItem.setOrderId("123");
        orderItem.setServiceTime("04:30");
        orderItem.setStartPosition("中北路31号楚河汉街知音广场");
        list.add(orderItem);
        ContactUserModel.ContactUserOrderItem orderItem2 = new ContactUserModel.ContactUserOrderItem();
        orderItem2.setOrderId("123");
        orderItem2.setServiceTime("06:30");
        orderItem2.setStartPosition("粤汉游船码头粤汉游船码头粤汉游船码头粤汉游船码头");
        list.add(orderItem2);
        contactUserModel.setOrders(list);
        showData();
    }

    private void initView(){
        summaryTextView = findViewById(R.id.summary_text);
        listLinear = findViewById(R.id.list_container);
    }

    /**
     * Any failure, such as a failed cast or bad JSON, finishes the activity. A different event
     * type or null JSON leaves the screen empty.
     */
    private void initData(){
        try {
            Serializable ser = getIntent().getSerializableExtra("data");
            if (ser != null) {
                PushMsgEvent event = (PushMsgEvent) ser;
                if ("TYPE_NOTICE_DRIVER_CONTACT".equals(event.getType())) {
                    String jsonStr = event.getDataJson();
                    if (jsonStr != null){
                        contactUserModel = JSON.parseObject(jsonStr, ContactUserModel.class);
                        if (contactUserModel != null){
                            showData();
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Clears the container first, so repeated calls do not stack rows. An empty or null order list
     * leaves the summary unchanged.
     */
    private void showData(){
        List<ContactUserModel.ContactUserOrderItem> list = contactUserModel.getOrders();
        if (list != null){
            listLinear.removeAllViews();
            if (list.size() > 1){
                // The range comes from the first and last entries as listed. For example, orders
                // at 04:30 and 06:30 give "04:30-06:30".
                ContactUserModel.ContactUserOrderItem firstOrder = list.get(0);
                ContactUserModel.ContactUserOrderItem lastOrder = list.get(list.size() - 1);
                String summaryText = String.format(Locale.SIMPLIFIED_CHINESE, TMP_MANY,
                        firstOrder.getServiceTime(), lastOrder.getServiceTime(),
                        contactUserModel.getTotalOrderNum(), contactUserModel.getReadyContactOrderNum());
                summaryTextView.setText(Html.fromHtml(summaryText));
                for (ContactUserModel.ContactUserOrderItem item : list){
                    TextView txt = generateListItem(item);
                    listLinear.addView(txt);
                }
            }else if (list.size() == 1){
                ContactUserModel.ContactUserOrderItem orderItem = list.get(0);
                String summaryText = String.format(Locale.SIMPLIFIED_CHINESE, TMP_ONE,
                        orderItem.getServiceTime());
                summaryTextView.setText(Html.fromHtml(summaryText));
                TextView txt = generateListItem(orderItem);
                listLinear.addView(txt);
            }
        }
    }

    private TextView generateListItem(ContactUserModel.ContactUserOrderItem orderItem){
        TextView txt = new TextView(this);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        txt.setText(Html.fromHtml(String.format(Locale.SIMPLIFIED_CHINESE, TMP_LIST_ITEM,
                orderItem.getServiceTime(),
                orderItem.getStartPosition())));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so this 6 is not scaled by density.
        lp.setMargins(0, 6, 0, 0);
        txt.setLayoutParams(lp);
        txt.setLines(1);
        txt.setEllipsize(TextUtils.TruncateAt.END);
        return txt;
    }

    /**
     * The branch is chosen by the ready-to-contact count, not by list length. With a count of 1,
     * the first listed order is opened. With a count of 0 or less, the activity only finishes.
     */
    public void contactUser(View view){
        try {
            int readyContactOrderNum = contactUserModel.getReadyContactOrderNum();
            if (readyContactOrderNum == 1) {
                ContactUserModel.ContactUserOrderItem orderItem = contactUserModel.getOrders().get(0);
                String orderId = orderItem.getOrderId();
                Intent intent = new Intent(ContactUserActivity.this, OrderDetailsActivity.class);
                intent.putExtra(OrderDetailsActivity.EXTRA_ORDER_ID, orderId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ContactUserActivity.this.startActivity(intent);
            }else if (readyContactOrderNum > 1){
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("toIndex", "2");
                ContactUserActivity.this.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }
}
