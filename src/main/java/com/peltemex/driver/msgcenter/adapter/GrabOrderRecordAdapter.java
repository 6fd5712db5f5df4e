/*
 * Fills one grab-order record row. It sets the grab time and flight number, picks an icon and
 * divider color from the order's getType code, and shows the car level and whether the grab
 * succeeded. It gives a nested ListView a two-item address list, start then end. Finally it shows
 * either the carpool flag or the car type block, depending on the carpool value.
 */
package com.peltemex.driver.msgcenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.AddrPointAdapter;
import com.peltemex.driver.adapter.common.CommonRecyclerAdapter;
import com.peltemex.driver.adapter.common.CommonViewHolder;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.GrabOrderRecordModel;

import java.util.ArrayList;
import java.util.List;

public class GrabOrderRecordAdapter extends CommonRecyclerAdapter<GrabOrderRecordModel.DataBean> {


    public GrabOrderRecordAdapter(Context context, int layoutId, List<GrabOrderRecordModel.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, GrabOrderRecordModel.DataBean model) {
        // Fetched here but only used at the end, where the carpool value toggles it.
        View carpoolLayout = holder.getView(R.id.carpool_flag_text);
        ImageView iv_order_type = holder.getView(R.id.iv_order_type);
        View topDivide = holder.getView(R.id.topDivide);

        TextView tv_grab_time = holder.getView(R.id.tv_grab_time);
        tv_grab_time.setText(model.getCreatetime());

        TextView tv_flightNo = holder.getView(R.id.tv_id);
        // The flight number is set before the switch so that codes 8 and 9 can overwrite it with
        // their fixed label.
        tv_flightNo.setText(model.getFlyno());


        // Codes are grouped to share an icon and divider color: 1/31, 2/32, 11/5/35 and 12/6/36.
        // Codes 8 and 9 also replace the flight number with a fixed label. Unknown codes clear the
        // icon and color, and a null code throws
        // NullPointerException.
        switch (model.getGetType()) {
            case "1":
            case "31":
                iv_order_type.setBackgroundResource(R.drawable.icon_meet_air_m);
                topDivide.setBackgroundColor(0xfff8725d);
                break;
            case "2":
            case "32":
                topDivide.setBackgroundColor(0xfff7b52c);
                iv_order_type.setBackgroundResource(R.drawable.icon_send_air_m);
                break;
            case "11":
            case "5":
            case "35":
                topDivide.setBackgroundColor(0xff63b828);
                iv_order_type.setBackgroundResource(R.drawable.icon_meet_train_m);
                break;
            case "12":
            case "6":
            case "36":
                topDivide.setBackgroundColor(0xff43add9);
                iv_order_type.setBackgroundResource(R.drawable.icon_send_train_m);
                break;
            case "8":
                topDivide.setBackgroundColor(0xfffb8638);
                iv_order_type.setBackgroundResource(R.drawable.icon_meet_hl_m);
                tv_flightNo.setText("伙力专车");
                break;
            case "9":
                topDivide.setBackgroundColor(0xff485469);
                iv_order_type.setBackgroundResource(R.drawable.icon_send_hl_m);
                tv_flightNo.setText("伙力专车");
                break;
            default:
                // A resource id of 0 clears the background. This stops a reused row from keeping
                // the previous record's icon and color.
                topDivide.setBackgroundResource(0);
                iv_order_type.setBackgroundResource(0);
                break;
        }


        TextView tv_time = holder.getView(R.id.tv_service_time);
        tv_time.setText(model.getServiceTime());

        TextView tv_carLevelName = holder.getView(R.id.tv_car_type);
        // The car level is wrapped in parentheses, so "Comfort" becomes "(Comfort)". A null level
        // would show "(null)" through string concatenation.
        tv_carLevelName.setText("(" + model.getCarLevelName() + ")");


        TextView tv_grab_state = holder.getView(R.id.tv_grab_state);
        // A true grabSuccess() shows success text in green. Any other result shows failure text in
        // red.
        if (model.grabSuccess()) {
            tv_grab_state.setText("抢单成功");
            tv_grab_state.setTextColor(0xff57b475);
        } else {
            tv_grab_state.setText("抢单失败");
            tv_grab_state.setTextColor(0xfff3492c);
        }

        ListView listView = holder.getView(R.id.lv_address_poi);
        // Both entries carry only a position with a null detail, added in a fixed order of start
        // then end.
        CarpoolingAddDetail departAddr = new CarpoolingAddDetail();
        departAddr.setPosition(model.getStartPosition());
        departAddr.setAddrDetail(null);
        CarpoolingAddDetail destinationAddr = new CarpoolingAddDetail();
        destinationAddr.setPosition(model.getEndPosition());
        destinationAddr.setAddrDetail(null);
        List<CarpoolingAddDetail> addrs = new ArrayList<>();
        addrs.add(departAddr);
        addrs.add(destinationAddr);

        // A new AddrPointAdapter is created each time a row is bound.
        listView.setAdapter(new AddrPointAdapter(mContext, addrs));

        View carTypeLayout = holder.getView(R.id.car_type_linear);
        // A carpool value of 1 shows the carpool flag and hides the car type. Every other value
        // does the reverse.
        if (model.getCarpool() == 1) {
            carpoolLayout.setVisibility(View.VISIBLE);
            carTypeLayout.setVisibility(View.GONE);
        } else {
            carpoolLayout.setVisibility(View.GONE);
            carTypeLayout.setVisibility(View.VISIBLE);

        }


    }


}
