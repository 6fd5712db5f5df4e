/*
 * Shows the detail of an order, and of an optional matched order, as fragment pages in a tabbed
 * pager, and keeps the header title and the right-hand change action in step with the page shown.
 * Two event types bring in data keyed by order id: status infos go into titleMap and detail models
 * into orderModelMap. Both are read with orderList.get(currentPosition). Selecting a page or
 * receiving an event applies that order's title and picks or creates its OrderApplyManager, cached
 * in managerMap. The right button asks the current manager for apply counts, and onDestroy cancels
 * every cached manager.
 */
package com.peltemex.driver.acitivities;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.google.android.material.tabs.TabLayout;
import com.peltemex.driver.R;
import com.peltemex.driver.fragments.OrderDetailsCombContainerFragment;
import com.peltemex.driver.manager.OrderApplyManager;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.OrderStatusInfo;
import com.peltemex.driver.presenter.OrderDetailsCombContainerPresenter;
import com.peltemex.driver.presenter.base.BaseMvpActivity;
import com.peltemex.driver.presenter.base.view.OrderDetailsCombContainerView;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.widget.AppNavTopRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼单订单详情
 */
public class OrderDetailsCombContainerActivity extends BaseMvpActivity<OrderDetailsCombContainerPresenter> implements OrderDetailsCombContainerView {


    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_MATHCH_ORDER_ID = "extra_mathch_order_id";
    public static final String ORDER_TYPE = "ORDER_TYPE";
    public static final String MATCH_ORDER_TYPE = "MATCH_ORDER_TYPE";

    @Bind(R.id.appNavLayout)
    AppNavTopRelativeLayout mAppNavLayout;
    @Bind(R.id.order_comb_tabLayout)
    TabLayout mTablayout;
    @Bind(R.id.order_comb_vp)
    ViewPager mViewpage;


    private String orderId;
    private String matchOrderId;
    private String orderType;
    private String matchOrderType;
    /**
     * Index i is the order id for page i. tabList holds that page's tab title at the same index.
     */
    private List<String> orderList = new ArrayList<>();

    private List<String> tabList = new ArrayList<>();
    private Map<String, OrderStatusInfo> titleMap = new HashMap<>();
    private Map<String, OrderDetailModel> orderModelMap = new HashMap<>();
    private Map<String, OrderApplyManager> managerMap = new HashMap<>();

    /**
     * Updated on every page selection. The event handlers use it so only the visible order's title
     * and manager are refreshed.
     */
    private int currentPosition = 0;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_order_details_comb_container);
    }


    @Override
    protected void initData() {
        // p is the presenter field that the base class declares.
        p = new OrderDetailsCombContainerPresenter(this,this);
    }


    @Override
    protected void initView() {

        // Without EXTRA_ORDER_ID every field stays null, and one page for no order is added below.
        if (getIntent().hasExtra(EXTRA_ORDER_ID)) {
            orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
            matchOrderId = getIntent().getStringExtra(EXTRA_MATHCH_ORDER_ID);
            orderType = getIntent().getStringExtra(ORDER_TYPE);
            matchOrderType = getIntent().getStringExtra(MATCH_ORDER_TYPE);
        }

        // One page for the order; a matched order (EXTRA_MATHCH_ORDER_ID) adds the second page and
        // shows the tab strip.
        tabList.add(orderType);
        orderList.add(orderId);
        if (!TextUtils.isEmpty(matchOrderId)) {
            tabList.add(matchOrderType);
            orderList.add(matchOrderId);
            mTablayout.setVisibility(View.VISIBLE);
        }
        // The adapter takes its count and titles from tabList, but builds fragments from
        // orderList, so the two lists must stay the same length.
        OrderCombAdapter adapter = new OrderCombAdapter(getSupportFragmentManager(), tabList);
        mViewpage.setAdapter(adapter);
        // Builds one tab per adapter page, with the title from getPageTitle.
        mTablayout.setupWithViewPager(mViewpage);
    }

    @Override
    protected void initListener() {
        mViewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Both maps are filled only by events, so a page selected before any event arrives
                // leaves the title and manager unchanged.
                if (titleMap != null && !titleMap.isEmpty() && null != orderList && !orderList.isEmpty()) {
                    OrderStatusInfo orderStatusInfo = titleMap.get(orderList.get(position));
                    if (null != orderStatusInfo) {
                        setTopTitle(orderStatusInfo);
                    }
                }
                if (orderModelMap != null && !orderModelMap.isEmpty() && null != orderList && !orderList.isEmpty()) {
                    OrderDetailModel orderDetailModel = orderModelMap.get(orderList.get(position));
                    if (orderDetailModel != null) {
                        setApplyManager(orderDetailModel);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private OrderApplyManager orderApplyManager;
    private OrderDetailModel mOrderDetailModel;

    /**
     * Keeps one manager per order id, so returning to a page reuses its manager. It also stores
     * the model that onRightViewClick checks.
     */
    private void setApplyManager(OrderDetailModel orderDetailModel) {
        this.mOrderDetailModel = orderDetailModel;
        orderApplyManager = managerMap.get(orderDetailModel.getOrderId());
        if (orderApplyManager == null) {
            orderApplyManager = new OrderApplyManager(this, orderDetailModel.getOrderId(), orderDetailModel);
            managerMap.put(orderDetailModel.getOrderId(), orderApplyManager);
        }
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }


    public void onEventMainThread(HlEventMsg msg) {
        switch (msg.getType()) {
            case "event_update_order_comb_title":
                // The payload is cast to a map keyed by order id. putAll overwrites entries for
                // the same ids and keeps the rest, and only the current page's title is applied.
                HashMap<String, OrderStatusInfo> orderStatusInfoHashMap = (HashMap<String, OrderStatusInfo>) msg.getT();
                titleMap.putAll(orderStatusInfoHashMap);
                OrderStatusInfo info = titleMap.get(orderList.get(currentPosition));
                if (info != null) {
                    setTopTitle(info);
                }
                break;

            case "event_order_comb_obj":
                HashMap<String, OrderDetailModel> orderModleHashMap = (HashMap<String, OrderDetailModel>) msg.getT();
                orderModelMap.putAll(orderModleHashMap);
                // Same merge for detail models. The current page's model then becomes
                // mOrderDetailModel and selects its manager.
                OrderDetailModel orderDetailModel = orderModelMap.get(orderList.get(currentPosition));
                if (orderDetailModel != null) {
                    setApplyManager(orderDetailModel);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void setCombOrderDetail(OrderDetailModel combData) {

    }

    private class OrderCombAdapter extends FragmentPagerAdapter {

        private List<String> tabList;

        public OrderCombAdapter(FragmentManager fm, List<String> list) {
            super(fm);
            this.tabList = list;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
            // position, so each order's fragment is created once and then reused.
            return OrderDetailsCombContainerFragment.newInstance(orderList.get(position));
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position);
        }
    }


    private void setTopTitle(OrderStatusInfo orderStatusInfo) {
        // An empty status name leaves the previous header title in place.
        if (!TextUtils.isEmpty(orderStatusInfo.getStatusName())) {
            setHeaderTitle(orderStatusInfo.getStatusName());
        }
        // orders in status 4, 5, 6 or 7 can no longer be changed
        if (7 == orderStatusInfo.getStatus() || 6 == orderStatusInfo.getStatus() || 4 == orderStatusInfo.getStatus() || 5 == orderStatusInfo.getStatus()) {
            enableRight(false);
        } else {
            // Any other status shows the right button, labelled with the change-order string.
            enableRight(true, getString(R.string.driver_order_change));
        }
    }


    @Override
    public boolean onRightViewClick() {
        // Until an order_comb_obj event has set mOrderDetailModel, the click does nothing but
        // still returns true.
        LogUtil.d(" mOrderDetailModel :" + mOrderDetailModel);
        if (mOrderDetailModel != null) {
            // Only a canApplyReassign value of 1 starts the apply-count query on the current
            // page's manager. Any other value shows a toast instead.
            if (mOrderDetailModel.getCanApplyReassign() == 1) {
                orderApplyManager.QueryOrderApplyCounts();
            } else {
                ToastUtil.showShort("服务时间一个小时内不能改派");
            }
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the current manager first, then every other cached one. The identity check skips
        // the current manager so it is not cancelled twice.
        if(orderApplyManager !=null){
            orderApplyManager.Cancel();
        }
        for (OrderApplyManager manager : managerMap.values()) {
            if (manager != null && manager != orderApplyManager) {
                manager.Cancel();
            }
        }
    }

    @Override
    protected boolean isShowLoading() {
        // Turns off the base class loading indicator for this screen.
        return false;
    }

}
