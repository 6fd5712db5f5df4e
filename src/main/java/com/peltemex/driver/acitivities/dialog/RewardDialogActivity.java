/*
 * Shows a reward push message as a dialog-styled activity. The PushMsgEvent in the "pushObject"
 * extra carries a JSON payload: its "desc" becomes the message, and its "orderId" is what the
 * confirm button passes to OrderDetailsActivity. Cancel just closes. onCreate must inflate the
 * layout and find the views before initData runs, because every setter writes straight into those
 * view fields.
 */
package com.peltemex.driver.acitivities.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.push.event.PushMsgEvent;

/**
 * Only setMsg, setConfirmMsg and setCancelMsg are called here, so the title and its divider keep
 * whatever visibility the layout gives them.
 */
public class RewardDialogActivity extends Activity
{
    
    private View divier_title;
    private TextView tv_alert_title;
    private TextView tv_alert_msg;
    private TextView tv_alert_confirm;
    private TextView tv_alert_cancel;
    private PushMsgEvent pushMsg;
    /**
     * Intent extra key under which the launcher puts a Serializable PushMsgEvent; initData reads
     * it back with getSerializableExtra.
     */
    public static final String PUSHOBJECT = "pushObject";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_dialog);
        // 0x00000000 is ARGB with alpha 0, so the window decor is fully transparent and only the
        // layout's own card is drawn over the screen behind it.
        getWindow().getDecorView().setBackgroundColor(0x00000000);
        initView();
        initData();
    }
    
    private void initView()
    {
        divier_title = findViewById(R.id.divier_title);
        tv_alert_title = (TextView)findViewById(R.id.tv_alert_title);
        tv_alert_msg = (TextView)findViewById(R.id.tv_alert_msg);
        tv_alert_confirm = (TextView)findViewById(R.id.tv_alert_confirm);
        tv_alert_cancel = (TextView)findViewById(R.id.tv_alert_cancel);
    }
    
    private void initData()
    {
        pushMsg = (PushMsgEvent)getIntent().getSerializableExtra(PUSHOBJECT);
        // The payload is parsed once, here, and the confirm listener captures that same object, so
        // "orderId" is read from it only when the button is tapped.
        final JSONObject jsonObject = JSONObject.parseObject(pushMsg.getDataJson());
        setMsg(jsonObject.getString("desc"));
        setConfirmMsg("查看订单", new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                final Intent intent = new Intent();
                // Opens the order's details, passing orderId as "extra_order_id" (a shared
                // order's too, as the service list opens it).
                intent.setClass(RewardDialogActivity.this,OrderDetailsActivity.class);
                intent.putExtra("extra_order_id",jsonObject.getString("orderId"));
                startActivity(intent);
                // finish() after startActivity closes the dialog, so Back from the order details
                // does not return to it.
                finish();
            }
        });
        setCancelMsg("知道了", new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                finish();
            }
        });
    }
    
    /**
     * Each setter acts only on non-empty text; null or "" leaves the views as the layout declares
     * them.
     */
    public void setTitle(final String strTitle)
    {
        if (!TextUtils.isEmpty(strTitle))
        {
            tv_alert_title.setVisibility(View.VISIBLE);
            // The divider is revealed together with the title, so it appears only when there is a
            // title above it.
            divier_title.setVisibility(View.VISIBLE);
            tv_alert_title.setText(strTitle);
        }
    }
    
    public void setMsg(final String strMsg)
    {
        if (!TextUtils.isEmpty(strMsg))
        {
            tv_alert_msg.setVisibility(View.VISIBLE);
            tv_alert_msg.setText(strMsg);
        }
    }
    
    /**
     * With an empty label the button keeps its layout visibility and gets no click listener.
     */
    public void setConfirmMsg(final String confirmMsg, final View.OnClickListener onClickListener)
    {
        if (!TextUtils.isEmpty(confirmMsg))
        {
            tv_alert_confirm.setVisibility(View.VISIBLE);
            tv_alert_confirm.setText(confirmMsg);
            tv_alert_confirm.setOnClickListener(onClickListener);
        }
    }
    
    public void setCancelMsg(final String cancelMsg, final View.OnClickListener onClickListener)
    {
        if (!TextUtils.isEmpty(cancelMsg))
        {
            tv_alert_cancel.setVisibility(View.VISIBLE);
            tv_alert_cancel.setText(cancelMsg);
            tv_alert_cancel.setOnClickListener(onClickListener);
        }
    }
    
}
