/*
 * Shows the summary of a planned drive route passed in as a serialized DrivePath extra: total time
 * with total length above a list holding one row per step. The step lengths are measured here from
 * each step's polyline.
 */
package com.peltemex.driver.acitivities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of the drive route GaodePlayRouteActivity planned (extra "drive_path"): its time and
 * length, then the length of each of its steps.
 */
public class DriveRouteDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_detail);
        setHeaderTitle("路线详情");
        enableBack(true);

        // Without the extra the screen stays as its layout draws it, with no summary and no rows.
        DrivePath drivePath = (DrivePath) getIntent().getSerializableExtra("drive_path");
        if (drivePath == null) {
            return;
        }
        TextView summary = (TextView) findViewById(R.id.tv_route_summary);
        // The path's distance and duration are cast to whole metres and seconds before being
        // formatted, dropping any fraction.
        int dis = (int) drivePath.getDistance();
        int dur = (int) drivePath.getDuration();
        summary.setText(AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")");

        List<String> rows = new ArrayList<>();
        List<DriveStep> steps = drivePath.getSteps();
        // Rows are numbered from 1 in step order, so the third step reads "第3段" followed by its
        // length.
        for (int i = 0; i < steps.size(); i++) {
            rows.add("第" + (i + 1) + "段 " + AMapUtil.getFriendlyLength((int) stepLength(steps.get(i))));
        }
        ListView listView = (ListView) findViewById(R.id.lv_route_steps);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Length of a step in metres, along its polyline.
     */
    private float stepLength(DriveStep step) {
        // Sums the straight-line distance between each pair of neighbouring points: for points A,
        // B, C it is AB + BC. A polyline with fewer than two points gives 0.
        float length = 0;
        List<LatLonPoint> points = step.getPolyline();
        for (int i = 1; i < points.size(); i++) {
            length += AMapUtils.calculateLineDistance(AMapUtil.convertToLatLng(points.get(i - 1)),
                    AMapUtil.convertToLatLng(points.get(i)));
        }
        return length;
    }
}
