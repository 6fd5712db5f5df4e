/*
 * Shows the carpool account balance above two swipeable pages, income and expend. initViewPager
 * installs the pager adapter and a page listener; the listener moves the underline indicator and
 * the highlighted label to the selected tab. The two tab layouts wired in findViews switch the
 * pager to page 0 or 1 on click, so tapping and swiping both end in onPageSelected. initData
 * separately fetches the account detail, uses only the balance and writes it with a ¥ prefix.
 * onDestroy cancels requests tagged with nnid.
 */
package com.peltemex.driver.leftmenu.HUolicarWithdrawals;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.QueryCarpoolPagerAdapter;
import com.peltemex.driver.models.QueryCarpoolAccountDetailModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * 收入 + 支出 明细
 */
public class QueryCarpoolAccountDetailActivity extends BaseFragmentActivity {

    /**
     * Holds the balance text, set only when the account request succeeds.
     */
    private TextView count_money;
    private RelativeLayout newdivideIncome;
    private RelativeLayout dividexpendRLayout;
    private ViewPager mViewPager;
    private TextView txtdivideIncome;
    /**
     * Underline shown under the income tab while page 0 is selected.
     */
    private View divideIncome;
    private TextView dividexpendiOrder;
    /**
     * Underline shown under the expend tab while page 1 is selected.
     */
    private View dividexpenditure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revenue_and_expend_iture_details);
        // initViewPager assigns mViewPager; the tab click listeners from findViews read that field
        // only when clicked.
        initViewPager();
        initData();
    }

    @Override
    protected void findViews() {
        super.findViews();

        count_money = (TextView) findViewById(R.id.count_money);
        newdivideIncome = (RelativeLayout) findViewById(R.id.newdivideIncome);
        txtdivideIncome = (TextView) findViewById(R.id.txtdivideIncome);
        divideIncome = findViewById(R.id.divideIncome);
        dividexpendRLayout = (RelativeLayout) findViewById(R.id.dividexpendRLayout);
        dividexpendiOrder = (TextView) findViewById(R.id.dividexpendiOrder);
        dividexpenditure = findViewById(R.id.dividexpenditure);

        // Income tab jumps to page 0; the listener below then updates the indicator and colours.
        newdivideIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });

        // Expend tab jumps to page 1.
        dividexpendRLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(new QueryCarpoolPagerAdapter(getSupportFragmentManager()));
        // Only onPageSelected does work; until a page is selected, the tab appearance comes from
        // the layout.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is income: its underline shows, the expend underline hides, and income
                // text turns black while expend text is dimmed.
                if (position == 0) {
                    //选中收入页，隐藏支出指示线
                    dividexpenditure.setVisibility(View.GONE);
                    divideIncome.setVisibility(View.VISIBLE);
                    //改变文字颜色，当前是黑色字体
                    txtdivideIncome.setTextColor(getResources().getColor(R.color.black));
                    dividexpendiOrder.setTextColor(getResources().getColor(R.color.msg_center_content_color));
                } else if (1 == position) {
                    dividexpenditure.setVisibility(View.VISIBLE);
                    divideIncome.setVisibility(View.GONE);

                    dividexpendiOrder.setTextColor(getResources().getColor(R.color.black));
                    txtdivideIncome.setTextColor(getResources().getColor(R.color.msg_center_content_color));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    //初始化网络数据
    public void initData() {

        // An empty map is sent, not null as in the list screens; nothing is put in it.
        HashMap<String, String> params = new HashMap<>();

        NetUtils.getInstance().post(CarAPI.PeltemexCarpoolCarpoolAccountDetail, params, nnid, new CommonCallback<QueryCarpoolAccountDetailModel>() {
            @Override
            public void onSuccess(QueryCarpoolAccountDetailModel data) {
                // The balance is converted to a string before the empty check. An amount whose
                // string form is 12.5 shows as ¥12.5.
                if (data != null && data.getData() != null && !TextUtils.isEmpty(String.valueOf(data.getData().getAccountAmount()))) {
                    count_money.setText("¥" + String.valueOf(data.getData().getAccountAmount()));
                }
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                // On failure only a toast is shown; the balance text keeps its previous value.
                ToastUtil.showShort(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the balance request if it is still pending under nnid.
        super.onDestroy();
        //取消本页面的网络请求
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
