/*
 * Shows a trip-sharing push message as a dialog-styled activity, taking the title and description
 * straight from the PushMsgEvent passed under "pushObject". Confirm parses the event's JSON
 * payload only when tapped and opens OrderDetailsActivity with its "orderId" as "extra_order_id";
 * cancel just closes. initView must bind the view fields before initData fills them, since each
 * setter writes into those fields.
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
 * 行程分享
 */
public class ShareDialogActivity extends Activity
{
    
    private View divier_title;
    private TextView tv_alert_title;
    private TextView tv_alert_msg;
    private TextView tv_alert_confirm;
    private TextView tv_alert_cancel;
    private PushMsgEvent pushMsg;
    /**
     * Intent extra key for the Serializable PushMsgEvent that initData reads back.
     */
    public static final String PUSHOBJECT = "pushObject";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_dialog);
        // Alpha 0 in this ARGB value makes the window decor fully transparent, leaving only the
        // layout's card visible.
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
        // Title and message come from the event itself, not from its JSON payload; an empty title
        // leaves the title row and divider as the layout declares them.
        setTitle(pushMsg.getTitle());
        setMsg(pushMsg.getDescription());
        setConfirmMsg("查看订单", new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                Intent intent = new Intent(ShareDialogActivity.this, OrderDetailsActivity.class);
                // The payload is parsed on each tap rather than up front, so it is first read when
                // the driver chooses to open the order.
                intent.putExtra("extra_order_id", JSONObject.parseObject(pushMsg.getDataJson()).getString("orderId"));
                startActivity(intent);
                // finish() after startActivity closes the dialog so Back from the order details
                // does not come back to it.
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
    
    public void setTitle(final String strTitle)
    {
        if (!TextUtils.isEmpty(strTitle))
        {
            tv_alert_title.setVisibility(View.VISIBLE);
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
     * An empty label leaves the button in its layout state with no listener attached.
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
