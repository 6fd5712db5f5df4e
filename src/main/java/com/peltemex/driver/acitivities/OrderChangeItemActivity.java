/*
 * Lists the reasons a driver can give for changing an order. Tapping one starts the matching
 * follow-up screen, passing on the order id, change type, reward price and order detail model from
 * the incoming intent. Order conflict goes to ConflictingOrderReformActivity with code 101 under
 * "orderconflict". Vehicle fault goes to ChangeFailureActivity with no reason code. The four other
 * reasons go to ChangePrivityReformActivity, each with its own code under "OtherReasons". This
 * screen stays open after launching.
 */
package com.peltemex.driver.acitivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.OrderDetailModel;

public class OrderChangeItemActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Holds this activity as the Context used to build and start every intent.
     */
    private Context content;
    private TextView order_conflict_text,traffic_jam_text,vehicle_fault_text,Other_reasons_text,flight_delay_text,other_platforms_conflict_text;
    private String Orderid;
    private String order_conflict="101";//订单冲突
    private String OtherReasons="198";//其他原因
    private int changeType;
    private String rewardPrice;
    private OrderDetailModel orderDetailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_reforw_ppw);
        Orderid=getIntent().getStringExtra("extra_order_id");
        // Integer.parseInt throws NumberFormatException when "changeType" is missing or not
        // numeric, so the caller must send it as a numeric string. It is turned back into a string
        // whenever it is passed on.
        changeType=Integer.parseInt(getIntent().getStringExtra("changeType"));
        rewardPrice=getIntent().getStringExtra("rewardPrice");
        // Null when the extra is absent, and passed on unchanged.
        orderDetailModel= (OrderDetailModel) getIntent().getSerializableExtra("orderDetailModel");
        content=this;
        order_conflict_text= (TextView) findViewById(R.id.order_conflict_text);
        traffic_jam_text= (TextView) findViewById(R.id.traffic_jam_text);
        vehicle_fault_text= (TextView) findViewById(R.id.vehicle_fault_text);
        Other_reasons_text= (TextView) findViewById(R.id.Other_reasons_text);
        flight_delay_text= (TextView) findViewById(R.id.flight_delay_text);
        other_platforms_conflict_text= (TextView) findViewById(R.id.other_platforms_conflict_text);
        order_conflict_text.setOnClickListener(this);
        traffic_jam_text.setOnClickListener(this);
        vehicle_fault_text.setOnClickListener(this);
        Other_reasons_text.setOnClickListener(this);
        flight_delay_text.setOnClickListener(this);
        other_platforms_conflict_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
            // Dispatches on the tapped view's id. Any other id does nothing.
            if(v.getId() == R.id.order_conflict_text){
                Intent intent=new Intent(content, ConflictingOrderReformActivity.class);
                intent.putExtra("changeType",String.valueOf(changeType));
                intent.putExtra("Orderid",Orderid);
                intent.putExtra("orderconflict",order_conflict);
                intent.putExtra("orderDetailModel",orderDetailModel);
                intent.putExtra("rewardPrice",rewardPrice);
                content.startActivity(intent);
            }else if(v.getId()== R.id.vehicle_fault_text){
                Intent intent=new Intent(content, ChangeFailureActivity.class);
                // This target gets the id under the key "orderId", while the other targets use
                // "Orderid".
                intent.putExtra("orderId",Orderid);
                intent.putExtra("changeType",String.valueOf(changeType));
                intent.putExtra("orderDetailModel", orderDetailModel);
                intent.putExtra("rewardPrice",rewardPrice);
                content.startActivity(intent);
            }else if(v.getId()== R.id.traffic_jam_text){
                Intent intent=new Intent(content, ChangePrivityReformActivity.class);
                intent.putExtra("Orderid",Orderid);
                // Traffic jam sends the literal code 199. Other reasons, below, sends the
                // OtherReasons field (198).
                intent.putExtra("OtherReasons","199");
                intent.putExtra("changeType",String.valueOf(changeType));
                intent.putExtra("orderDetailModel", orderDetailModel);
                intent.putExtra("rewardPrice",rewardPrice);
                content.startActivity(intent);
            }else if(v.getId()== R.id.Other_reasons_text){
                Intent intent=new Intent(content, ChangePrivityReformActivity.class);
                intent.putExtra("Orderid",Orderid);
                intent.putExtra("OtherReasons",OtherReasons);
                intent.putExtra("changeType",String.valueOf(changeType));
                intent.putExtra("orderDetailModel", orderDetailModel);
                intent.putExtra("rewardPrice",rewardPrice);
                content.startActivity(intent);
            }else if(v.getId()== R.id.flight_delay_text){
                Intent intent=new Intent(content, ChangePrivityReformActivity.class);
                intent.putExtra("Orderid",Orderid);
                intent.putExtra("OtherReasons","104");
                intent.putExtra("changeType",String.valueOf(changeType));
                intent.putExtra("orderDetailModel", orderDetailModel);
                intent.putExtra("rewardPrice",rewardPrice);
                content.startActivity(intent);
            }else if(v.getId()== R.id.other_platforms_conflict_text){
                Intent intent=new Intent(content, ChangePrivityReformActivity.class);
                intent.putExtra("Orderid",Orderid);
                intent.putExtra("OtherReasons","102");
                intent.putExtra("changeType",String.valueOf(changeType));
                intent.putExtra("orderDetailModel", orderDetailModel);
                intent.putExtra("rewardPrice",rewardPrice);
                content.startActivity(intent);
            }
    }
}
