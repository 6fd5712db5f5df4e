/*
 * Shows a read-only view of a submitted complaint: the reason text and its images, both taken from
 * the Intent that launched it. onCreate inflates the layout, then initView finds the text view and
 * gives the image list a three-column grid, and then initData fills both. initView must run first
 * because initData writes into the views it looks up.
 */
package com.peltemex.driver.leftmenu.customerservicecenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.ComplainRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 申诉详情
 */
public class ComPlaintResultActivity extends BaseFragmentActivity {

    private RecyclerView recyclerView;
    private ComplainRecyclerViewAdapter adapter;

    TextView comPlaintDetails;//申诉原因

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_result);
        initView();
        initData();
    }

    public void initView() {
        comPlaintDetails = (TextView) findViewById(R.id.complaint_details);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    public void initData() {

        // The reason text is set only when the "details" extra is present; otherwise the text from
        // the layout stays.
        if (getIntent().hasExtra("details"))
            comPlaintDetails.setText(getIntent().getStringExtra("details"));

        if (getIntent().hasExtra("appealOrderImages")) {
            String str = getIntent().getStringExtra("appealOrderImages");

            // The images arrive as one comma-joined string: "a.jpg,b.jpg" becomes a two-item list.
            // An empty or missing value leaves the grid without an adapter, so no cells appear.
            if (!TextUtils.isEmpty(str)) {
                String[] data = str.split(",");
                List<String> list = new ArrayList<>();
                for (String s : data) {
                    list.add(s);
                }
                adapter = new ComplainRecyclerViewAdapter(this, R.layout.complain_img_list_item, list);
                // Delete buttons are hidden because this screen only displays the images.
                adapter.setShowDeleteBtn(false);
                recyclerView.setAdapter(adapter);
            }
        }

    }
}
