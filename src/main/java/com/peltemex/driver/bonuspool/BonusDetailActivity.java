/*
 * Shows the detail of one bonus task, identified by the taskId extra that the history lists put
 * into the launching intent. onCreate reads the id, and init looks up the five text views and then
 * issues a single POST for the task detail. The success callback fills the views from the
 * response's date payload, and a failure shows the returned message as a short toast. The request
 * is tagged with nnid so onDestroy can cancel it if it is still pending.
 */
package com.peltemex.driver.bonuspool;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.DriverTaskDetailModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class BonusDetailActivity extends BaseFragmentActivity {
    /**
     * Read from the "taskId" intent extra and falls back to 0 when the extra is missing; that 0 is
     * then sent to the server as is.
     */
    private int taskId;
    private TextView balanceCycleTitleTv,balanceCycleTv,goalTv,conditionTv,descTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_detail);
        taskId = getIntent().getIntExtra("taskId",0);
        init();
    }
    private void init(){
        balanceCycleTitleTv = findViewById(R.id.balance_cycle_text_title);
        balanceCycleTv = findViewById(R.id.balance_cycle_text_view);
        goalTv = findViewById(R.id.goal_text_view);
        conditionTv = findViewById(R.id.condition_text_view);
        descTv = findViewById(R.id.desc_text_view);
        // Called only after every view is looked up, so all five fields are assigned before any
        // response can arrive.
        getDriverTaskDetail();
    }

    /**
     * 绩效详情
     */
    private void getDriverTaskDetail() {
        Map<String, String> params = new HashMap<>();
        // The id is sent as a string form parameter named "taskId".
        params.put("taskId", String.valueOf(taskId));

        NetUtils.getInstance().post(CarAPI.QueryDriverTaskDetail, params, nnid,
                new CommonCallback<DriverTaskDetailModel>(true,BonusDetailActivity.this) {
                    @Override
                    public void onSuccess(DriverTaskDetailModel taskDetail) {
                        balanceCycleTitleTv.setText(taskDetail.getDate().getTitle());
                        // Only the activity date is wrapped in a font tag and parsed as HTML, so
                        // the settlement-period label keeps the default colour and only the date
                        // takes the tag's colour.
                        balanceCycleTv.setText(Html.fromHtml("结算周期："+"<font color='#EF9B14'>"+taskDetail.getDate().getActivityDate()+"</font>"));
                        goalTv.setText(taskDetail.getDate().getDescribe());
                        conditionTv.setText(taskDetail.getDate().getCondition());
                        descTv.setText(taskDetail.getDate().getRemark());
                    }

                    @Override
                    public void onError(int id, Exception e, String msg) {
                        // Only the message is shown; the views keep whatever text the layout gave
                        // them.
                        ToastUtil.showShort(msg);
                    }

                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail request tagged nnid, so its callback does not try to update the views
        // of a destroyed activity.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
