/*
 * Shows the order pool as a ViewPager with a hidden two-position switch button and one dot
 * indicator per tab, and chooses the pager adapter from the user's carpool type. Switch taps and
 * page changes both write selectedTabIndex. A page change also hides the dot of the page now shown
 * and passes the index to the host through SelectIndexInterface. RedDotModel events from EventBus
 * read that index to decide whether to light the other tab's dot or to post a refresh event for
 * the visible list. The fragment registers with EventBus in onAttach and unregisters in onDetach,
 * and the host context must implement SelectIndexInterface.
 */
package com.peltemex.driver.huolicarpooling.Frament;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.fragments.AbstractFragment;
import com.peltemex.driver.models.PooledCarOrderModel;
import com.peltemex.driver.models.PooledOrderModel;
import com.peltemex.driver.models.RedDotModel;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.receiver.adapter.CarPoolAdapter;
import com.peltemex.driver.views.widget.SwitchMultiButton;

import de.greenrobot.event.EventBus;

public class CarAndCarpoolFrament extends AbstractFragment {



    public SwitchMultiButton multiButton;
    private ViewPager mViewPager;
    private SelectIndexInterface mSelectInterface;
    private ImageView carDot, carpoolDot;
    private UserInfoModel userInfoModel;
    /**
     * Written by both the switch listener and the page listener, and read by the red-dot handler
     * to choose between showing a dot and refreshing the list.
     */
    private int selectedTabIndex = 0;//当前选中的tab


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
        try {
            // A host that does not implement the interface makes attach fail with a
            // ClassCastException, so the pager callback can rely on a host being present.
            mSelectInterface = (SelectIndexInterface) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString()
                    + "must implement SelectPicIndexInterface");
        }

    }

    @Override
    protected View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.car_and_carcool_frament, container, false);
    }

    @Override
    protected void findViews(View parent) {
        // Read once per view creation, so every later carpool-type check uses this snapshot of the
        // user.
        userInfoModel = HLApplication.getInstance().getUserInfoModel();
        multiButton = parent.findViewById(R.id.switchmultibutton);
        // The button is hidden but still wired up and kept in step with the pager, so it can be
        // shown again without other changes.
        multiButton.setVisibility(View.GONE);
        multiButton.setOnSwitchListener(onSwitchListener);
        carDot = parent.findViewById(R.id.car_dot);
        carpoolDot = parent.findViewById(R.id.carpool_dot);
        initViewPager(parent);
    }

    private void initViewPager(View parent) {
        multiButton.setSelectedTab(0);

        mViewPager = parent.findViewById(R.id.viewPager);
        if (userInfoModel != null) {
            int carpoolType = userInfoModel.getCarpoolType();
            // Types 0 and 1 build the same adapter; any other type, or a null user, leaves the
            // pager without an adapter.
            switch (carpoolType) {
                case 0://两者都
                    mViewPager.setAdapter(new CarPoolAdapter(getChildFragmentManager(), 1));
                    break;
                case 1://拼车
                    mViewPager.setAdapter(new CarPoolAdapter(getChildFragmentManager(), 1));
                    break;
            }
        }

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedTabIndex = position;
                if (userInfoModel != null) {
                    // Only type 0 clears the dots and syncs the button; the index is passed to the
                    // host for any non-null user.
                    if (userInfoModel.getCarpoolType() == 0) {
                        //处理当前选中的tab异常消失的问题
                        switch (position) {
                            case 0:
                                carDot.setVisibility(View.GONE);
                                break;
                            case 1:
                                carpoolDot.setVisibility(View.GONE);
                                break;
                        }
                        if (position == 0) {
                            multiButton.setSelectedTab(0);

                        } else if (1 == position) {
                            multiButton.setSelectedTab(1);
                        }
                    }

                    if (mSelectInterface != null) {
                        mSelectInterface.onSelectIndex(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * 显示tab位置异常消失的小绿点
     */
    public void onEventMainThread(RedDotModel redDotModel) {
        if (redDotModel != null && !TextUtils.isEmpty(redDotModel.getType())) {
            // For carpool-only users (type 1), any non-empty event type just posts a carpool
            // refresh, and no dot is shown.
            if (userInfoModel.getCarpoolType() == 1) {
                EventBus.getDefault().post(new PooledCarOrderModel());
            } else {
                String type = redDotModel.getType();
                if ("newOrder".equals(type)) {
                    //专车页不在当前时显示绿点,否则刷新列表
                    if (selectedTabIndex == 1) {
                        carDot.setVisibility(View.VISIBLE);
                    } else {
                        EventBus.getDefault().post(new PooledOrderModel());
                    }
                } else if ("newCarpoolOrder".equals(type)) {
                    //拼车页不在当前时显示绿点,否则刷新列表
                    if (selectedTabIndex == 0) {
                        carpoolDot.setVisibility(View.VISIBLE);
                    } else {
                        EventBus.getDefault().post(new PooledCarOrderModel());
                    }
                }
            }

        }
    }

    private SwitchMultiButton.OnSwitchListener onSwitchListener = new SwitchMultiButton.OnSwitchListener() {
        @Override
        public void onSwitch(int position, String tabText) {
            // Recorded before the pager moves; setCurrentItem then fires onPageSelected, which
            // writes the same index again.
            selectedTabIndex = position;
            if (userInfoModel != null) {
                int carpoolType = userInfoModel.getCarpoolType();
                switch (carpoolType) {
                    case 0://两者都
                        if (position == 0) {
                            EventBus.getDefault().post(new PooledOrderModel());
                            mViewPager.setCurrentItem(0);
                        } else if (position == 1) {
                            EventBus.getDefault().post(new PooledCarOrderModel());
                            mViewPager.setCurrentItem(1);
                        }
                        break;
                    case 1://拼车
                        // Type 1 always posts the carpool refresh and moves to item 1, whatever
                        // position was tapped.
                        EventBus.getDefault().post(new PooledCarOrderModel());
                        mViewPager.setCurrentItem(1);
                        break;
                }
            }
        }
    };

    /**
     * Implemented by the host context and cast in onAttach; it receives the page index on every
     * page change when the user model is present.
     */
    public interface SelectIndexInterface {
        void onSelectIndex(int index);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, so events stop once the fragment leaves its
        // host.
        EventBus.getDefault().unregister(this);
    }
}
