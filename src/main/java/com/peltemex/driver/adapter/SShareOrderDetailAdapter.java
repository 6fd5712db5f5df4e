/*
 * Lists the route points of a shared order. The first row is the start, the last row is the end,
 * and any rows between are waypoints, each with a prefixed address and matching icon. Tapping a
 * row's hint text or hint icon starts GPS navigation from the current location to that point's
 * coordinates.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.GPSNaviActivity;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.models.SOrderDetailDetail;
import com.peltemex.driver.utils.ToastUtil;

public class SShareOrderDetailAdapter extends CommonAdapter<SOrderDetailDetail.DataBean.Passing> {

    public SShareOrderDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent, int itemType) {
        return inflate(R.layout.item_share_order_detail, parent);
    }

    @Override
    public void onBindViewHolder(View view, final SOrderDetailDetail.DataBean.Passing modelInfo, final int position, int itemType) {

        ImageView iv_point = ViewHolder.get(view, R.id.iv_point);
        TextView tv_addr = ViewHolder.get(view, R.id.tv_addr);
        TextView tv_hint = ViewHolder.get(view, R.id.tv_hint);
        ImageView iv_hint = ViewHolder.get(view, R.id.iv_hint);

        // The position 0 check comes first, so a one-point route shows that point as the start.
        // Two points give a start and an end with no waypoint.
        if (position == 0) {
            tv_addr.setText(String.format("%s%s", "始:", modelInfo.getPassingPosition()));
            iv_point.setBackgroundResource(R.drawable.start_location);
            tv_hint.setText("导航到接乘客地点");
        } else if (position == getCount() - 1) {
            tv_addr.setText(String.format("%s%s", "终:", modelInfo.getPassingPosition()));
            iv_point.setBackgroundResource(R.drawable.end_location);
            tv_hint.setText("导航到目的地");
        } else {
            tv_addr.setText(String.format("%s%s", "经:", modelInfo.getPassingPosition()));
            iv_point.setBackgroundResource(R.drawable.icon_path_poi);
            tv_hint.setText("导航到目的地");
        }

        // One listener is shared by both views, so the hint text and the hint icon lead to the
        // same point.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigation(modelInfo.getPassingLatitude(), modelInfo.getPassingLongitude());
            }
        };

        tv_hint.setOnClickListener(clickListener);
        iv_hint.setOnClickListener(clickListener);
    }

    /**
     * The latitude and longitude of the target point go into eX and eY; the current position goes
     * into sX and sY.
     */
    private void navigation(double latitude , double longitude) {
        AMapLocation location = LocationManager.getInstance().getGDLocation();
        // With no location available, the user only sees a toast and no navigation screen opens.
        if (location == null) {
            ToastUtil.showShort("获取当前位置失败,请重试");
        } else {
            Intent intent = new Intent(mContext, GPSNaviActivity.class);
            intent.putExtra("sX", location.getLatitude());
            intent.putExtra("sY", location.getLongitude());
            intent.putExtra("eX", latitude);
            intent.putExtra("eY", longitude);
            mContext.startActivity(intent);
        }
    }
}
