/*
 * Shows one help-center answer. initData posts the question id from the launching intent's "id"
 * extra, then fills in the title and an HTML-formatted answer from the response. onCreate runs
 * initView before initData, so the title and answer views have been looked up before the callback
 * writes to them. A button opens a dial dialog fragment; onDestroy cancels the request tagged nnid
 * and then dismisses that dialog if it is still added.
 */
package com.peltemex.driver.leftmenu.customerservicecenter;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.fragments.dialog.DialDialogFragment;
import com.peltemex.driver.models.QuestAnswerModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomerServiceCenterQuestionAnswerActivity extends BaseFragmentActivity {
    private TextView title;
    private TextView answer;
    private TextView callPhone;
    private QuestAnswerModel dataBean;
    /**
     * A single dialog instance is created with the activity and reused for every tap on the call
     * button.
     */
    private DialDialogFragment dialog = new DialDialogFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_center_question_answer);
        initView();
        initData();
    }

    public void initView() {
        title = findViewById(R.id.help_center_title);
        answer = findViewById(R.id.help_center_answer);
        callPhone = findViewById(R.id.call_customer_phone);
        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the dialog under the fragment tag "DialFragment" through the support
                // fragment manager.
                dialog.show(getSupportFragmentManager(), "DialFragment");

            }
        });
    }

    public void initData() {
        // Without an "id" extra no request is sent and the views keep their layout text. If the
        // extra is present but is not an int, getIntExtra returns 0 and id 0 is sent.
        if (getIntent().hasExtra("id")) {
            int id = getIntent().getIntExtra("id", 0);
            Map<String, String> params = new HashMap<>();
            // The id is sent as a decimal string, so 42 is sent as "42".
            params.put("id", String.valueOf(id));
            NetUtils.getInstance().post(CarAPI.QUERYANSWER, params, nnid, new CommonCallback<QuestAnswerModel>(true, this
            ) {
                @Override
                public void onSuccess(QuestAnswerModel result) {
                    if (result != null && result.getData() != null) {
                        dataBean = result;
                        // Each field is set only when it is non-empty; an empty title or answer
                        // leaves that view's layout text in place.
                        if (!TextUtils.isEmpty(dataBean.getData().getQuestionTitle())) {
                            title.setText(dataBean.getData().getQuestionTitle());
                        }
                        if (!TextUtils.isEmpty(dataBean.getData().getAnswer())) {
                            // The answer arrives as HTML and is rendered as styled text through
                            // Html.fromHtml.
                            answer.setText(Html.fromHtml(dataBean.getData().getAnswer()));
                        }
                    }

                }

                @Override
                public void onError(int code, Exception e, String errorMsg) {
                    ToastUtil.showShort(errorMsg);
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(nnid);
        // Dismisses the call dialog only while it is attached to the activity.
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
    }
}
