/*
 * Shows the driver's comprehensive score screen. onCreate binds every view in InitViews and then
 * sends one POST for the score data. Its success callback fills in trip counts, formatted scores,
 * badges, lock status and quality-driver progress. The request is tagged with nnid, the tag that
 * onDestroy cancels, so a pending request is cancelled when the screen closes. ChangeString and
 * NoZero turn numeric scores into display text, and onClick opens either the passenger rating
 * screen or the appeal screen.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.leftmenu.divierinfo.DriverAllegeActivity;
import com.peltemex.driver.models.ComprehensiveScoreModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.widget.ProgressView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;

/**
 * 综合积分
 */
public class DriverScoreActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView history_score_number;
    private TextView passenger_number;
    private TextView small_weight_number;
    private TextView order_server_number;
    private TextView server_order_number;
    private TextView creditScore;
    private TextView lock_text;
    private TextView lock_time;
    private TextView text_reason;
    private ImageView lockNext;
    private TextView appealText;
    private RelativeLayout keepGoodDriverInfo;
    private LinearLayout pbLl;
    private TextView goodDriverInfo;
    private ProgressView smallPv, allOrderPv, serVicePv;
    private TextView smallTv, allOrderTv, serviceTv;
    private TextView reFreshTimeTv;
    private TextView settlement_number;
    private TextView historical_service_number;
    private TextView quality_text;
    private TextView women_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprehensive_score);
        // Views must be bound before the request is sent, because the success callback writes
        // straight into these fields.
        InitViews();
        loadQuerryComprehensiveScoreResult();
    }

    protected void InitViews() {
        // The passenger row only needs a click listener, so it stays a local variable instead of a
        // field.
        RelativeLayout passenger_rl = (RelativeLayout) findViewById(R.id.passenger_rl);
        settlement_number = (TextView) findViewById(R.id.settlement_number);
        historical_service_number = (TextView) findViewById(R.id.historical_service_number);
        quality_text = (TextView) findViewById(R.id.quality_text);
        women_text = (TextView) findViewById(R.id.women_text);
        text_reason = (TextView) findViewById(R.id.text_reason);
        reFreshTimeTv = (TextView) findViewById(R.id.refresh_time_tv);
        pbLl = (LinearLayout) findViewById(R.id.pb_ll);
        allOrderPv = (ProgressView) findViewById(R.id.all_order_pv);
        smallPv = (ProgressView) findViewById(R.id.small_pv);
        serVicePv = (ProgressView) findViewById(R.id.service_pv);
        keepGoodDriverInfo = (RelativeLayout) findViewById(R.id.keep_good_driver_info);
        allOrderTv = (TextView) findViewById(R.id.all_order_tv);
        serviceTv = (TextView) findViewById(R.id.service_tv);
        smallTv = (TextView) findViewById(R.id.small_tv);
        goodDriverInfo = (TextView) findViewById(R.id.good_driver_info);
        lock_time = (TextView) findViewById(R.id.lock_time);
        appealText = (TextView) findViewById(R.id.appeal_text);
        lock_text = (TextView) findViewById(R.id.lock_text);
        lockNext = (ImageView) findViewById(R.id.lock_next);
        history_score_number = (TextView) findViewById(R.id.history_score_number);
        passenger_number = (TextView) findViewById(R.id.passenger_number);
        small_weight_number = (TextView) findViewById(R.id.small_weight_number);
        order_server_number = (TextView) findViewById(R.id.order_server_number);
        server_order_number = (TextView) findViewById(R.id.server_order_number);
        creditScore = (TextView) findViewById(R.id.credit_score);
        // Only these two views get listeners, and onClick tells them apart by view id.
        passenger_rl.setOnClickListener(this);
        appealText.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    /**
     * Posts with no parameters and renders the whole screen from a single response. Every section
     * below reads from model.getData(), and each section sets its own visibility independently.
     */
    public void loadQuerryComprehensiveScoreResult() {
        NetUtils.getInstance().post(CarAPI.QuerryComprehensiveScore, null, nnid, new CommonCallback<ComprehensiveScoreModel>(true, this) {
            @Override
            public void onSuccess(final ComprehensiveScoreModel model) {
                if (null != model) {

                    // The weekly and all-time counts are shown as raw numbers by concatenating
                    // them with an empty string.
                    settlement_number.setText(model.getData().getTotalWeek() + "");
                    historical_service_number.setText(model.getData().getTotalAll() + "");
                    // The historical and current passenger scores keep two decimals, while the
                    // three activity and service scores below are cut to their whole part.
                    history_score_number.setText(ChangeString(model.getData().getCommentScoreInHistroy()));
                    passenger_number.setText(ChangeString(model.getData().getCommentScore()));
                    small_weight_number.setText(NoZero(model.getData().getActiveScore()));
                    order_server_number.setText(NoZero(model.getData().getRecentActiveScore()));
                    server_order_number.setText(NoZero(model.getData().getServiceScore()));
                    // A flag value of exactly 1 shows the badge, and any other value hides it.
                    if (model.getData().getQualityFlag() == 1) {
                        quality_text.setVisibility(View.VISIBLE);
                    } else {
                        quality_text.setVisibility(View.GONE);
                    }
                    if (model.getData().getFemaleFlag() == 1) {
                        women_text.setVisibility(View.VISIBLE);
                    } else {
                        women_text.setVisibility(View.GONE);
                    }
                    // When locked is 0, the lock time and lock text are shown and the reason,
                    // appeal link and arrow are hidden. When it is 1, the reverse applies. Any
                    // other value leaves these views as the layout set them.
                    if (model.getData().getLocked() == 0) {//未被封号
                        lock_time.setVisibility(View.VISIBLE);
                        lock_text.setVisibility(View.VISIBLE);
                        text_reason.setVisibility(View.GONE);
                        appealText.setVisibility(View.GONE);
                        lockNext.setVisibility(View.GONE);
                    } else if (model.getData().getLocked() == 1) {
                        lock_time.setVisibility(View.GONE);
                        lock_text.setVisibility(View.GONE);
                        text_reason.setVisibility(View.VISIBLE);
                        appealText.setVisibility(View.VISIBLE);
                        lockNext.setVisibility(View.VISIBLE);
                        // The reason line is built from a fixed prefix, then the remark if it is
                        // non-empty, then the unlock time with the last ten characters of the time
                        // string removed.
                        StringBuffer reasonBuffer = new StringBuffer();
                        reasonBuffer.append("账户异常:");
                        if (!TextUtils.isEmpty(model.getData().getRemark())) {
                            reasonBuffer.append(model.getData().getRemark());
                        }
                        if (!TextUtils.isEmpty(model.getData().getFobitTime())) {
                            reasonBuffer.append("  解锁时间:" + model.getData().getFobitTime().substring(0, model.getData().getFobitTime().length() - 10));
                        }
                        text_reason.setText(reasonBuffer.toString());

                    }
                    // The quality section appears only when the show flag is 1. Otherwise both the
                    // info row and the progress block are hidden and none of the progress values
                    // are read.
                    if (model.getData().getQualityShowFlag() == 1) {
                        keepGoodDriverInfo.setVisibility(View.VISIBLE);
                        pbLl.setVisibility(View.VISIBLE);
                        reFreshTimeTv.setText("最后刷新时间"+model.getData().getLastFreshTime());
                        // Progress is achieved divided by target, times 100, truncated to int. For
                        // example, 30 of 40 orders gives 75, and 45 of 40 gives 112, which is
                        // passed to ProgressView as is.
                        allOrderPv.setProgress((int) (model.getData().getRealTotalOrderCount() * 1.0 / model.getData().getTotalOrderCount() * 1.0 * 100));
                        smallPv.setProgress((int) (model.getData().getRealLowOrderCount() * 1.0 / model.getData().getLowOrderCount() * 1.0 * 100));
                        serVicePv.setProgress((int) (model.getData().getRealServiceCommentScore() / model.getData().getServiceCommentScore() * 100));

                        // Each gap text is set only when the target still exceeds the achieved
                        // value. Once a target is met, that TextView keeps whatever text it
                        // already had.
                        if (model.getData().getLowOrderCount() - model.getData().getRealLowOrderCount() > 0) {
                            smallTv.setText("还差" + (model.getData().getLowOrderCount() - model.getData().getRealLowOrderCount()) + "单");
                        }
                        if (model.getData().getTotalOrderCount() - model.getData().getRealTotalOrderCount()> 0) {
                            allOrderTv.setText("还差" + (model.getData().getTotalOrderCount() - model.getData().getRealTotalOrderCount()) + "单");
                        }
                        // This is the same positive-gap test as above, written as a negated "less
                        // than or equal to zero".
                        if (!(model.getData().getServiceCommentScore() - model.getData().getRealServiceCommentScore() <= 0)) {
                            serviceTv.setText("还差" + (model.getData().getServiceCommentScore() - model.getData().getRealServiceCommentScore()) + "分");
                        }

                        // The "keep" message needs all three gaps to be zero or below. A shortfall
                        // in any one of them shows the "become" message instead.
                        if (model.getData().getLowOrderCount() - model.getData().getRealLowOrderCount() <= 0 && model.getData().getTotalOrderCount() - model.getData().getRealTotalOrderCount() <= 0 && model.getData().getServiceCommentScore() - model.getData().getRealServiceCommentScore() <= 0) {
                            goodDriverInfo.setText("保持优质司机");
                        } else {
                            goodDriverInfo.setText("成为优质司机");
                        }
                    } else {
                        keepGoodDriverInfo.setVisibility(View.GONE);
                        pbLl.setVisibility(View.GONE);
                    }
                    // The credit score is written whatever the quality and lock flags are.
                    creditScore.setText(String.valueOf(model.getData().getCreditScore()));
                }
            }

            @Override
            public void onError(int code, Exception ex, String msg) {
                // Shows the server's message, or a generic load-failure text when the message is
                // empty.
                ToastUtil.showShort(TextUtils.isEmpty(msg) ? "加载失败" : msg);
            }
        });
    }

    /**
     * Formats with pattern "##0.00": exactly two decimals and at least one integer digit. For
     * example, 4.5 becomes "4.50" and 0.456 becomes "0.46", using DecimalFormat's default
     * half-even rounding.
     */
    private String ChangeString(Double num) {
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(num);
    }

    /**
     * Converts the Double with String.valueOf and keeps the text before the first '.', so this
     * truncates rather than rounds. For example, 85.0 becomes "85" and 92.7 becomes "92".
     */
    private String NoZero(Double nums) {
        String num = String.valueOf(nums);
        return num.substring(0, num.indexOf("."));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.passenger_rl) {
            Intent intent1 = new Intent(DriverScoreActivity.this, PassengerRatingActivity.class);
            startActivity(intent1);
        } else if (v.getId() == R.id.appeal_text) {
            Intent intent = new Intent(DriverScoreActivity.this, DriverAllegeActivity.class);
            startActivity(intent);
        }
    }
}
