/*
 * Hosts a TabLayout over a ViewPager whose pages and titles come from initFragment, which adds one
 * CarAndCarpoolFrament titled "订单池". A page change records tabSelectedIndex, hides that page's dot
 * and passes the index to the host through SelectIndexInterface.onSelect. RedDotModel events from
 * EventBus light the carpool dot only while index 1 is selected. The fragment registers with
 * EventBus in onAttach and unregisters in onDetach, and the host context must implement this
 * class's own SelectIndexInterface.
 */
package com.peltemex.driver.huolicarpooling.Frament;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peltemex.driver.R;
import com.peltemex.driver.adapter.ChildOrderAdapter;
import com.peltemex.driver.fragments.AbstractFragment;
import com.peltemex.driver.models.RedDotModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends AbstractFragment {

    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private ImageView carpoolDot, lineDot;

    private SelectIndexInterface mSelectInterface;

    /**
     * Written only by the page listener and read by the red-dot handler.
     */
    private int tabSelectedIndex = 0;//当前选中的tab


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
        try {
            // A host that does not implement the interface makes attach fail with a
            // ClassCastException.
            mSelectInterface = (SelectIndexInterface) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString()
                    + "must implement SelectPicIndexInterface");
        }

    }

    @Override
    protected View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.find_frament, container, false);
    }

    @Override
    protected void findViews(View parent) {
        // Must run before the adapter is built, because the adapter receives both lists. Pages and
        // titles are added only once, so a recreated view reuses them.
        if (fragmentList.isEmpty()) {
            initFragment();
        }
        TabLayout tabLayout = parent.findViewById(R.id.tabLayout);
        carpoolDot = parent.findViewById(R.id.car_pool_dot);
        lineDot = parent.findViewById(R.id.line_dot);
        ViewPager viewPager = parent.findViewById(R.id.vp);
        viewPager.setAdapter(new ChildOrderAdapter(getChildFragmentManager(), fragmentList, tabList));
        // The tab titles come from the adapter, which was built with tabList.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                tabSelectedIndex = position;
                // Position 0 hides carpoolDot and position 1 hides lineDot; other positions hide
                // neither.
                switch (position) {
                    case 0:
                        carpoolDot.setVisibility(View.GONE);
                        break;
                    case 1:
                        lineDot.setVisibility(View.GONE);
                        break;
                }
                if (mSelectInterface != null) {
                    mSelectInterface.onSelect(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public void initFragment() {
        // One page and one title are added together, so the two lists stay the same length for the
        // adapter.
        CarAndCarpoolFrament frament = new CarAndCarpoolFrament();
        fragmentList.add(frament);
        tabList.add("订单池");
    }


    /**
     * 显示tab位置异常消失的小绿点
     */
    public void onEventMainThread(RedDotModel redDotModel) {
        if (redDotModel != null && !TextUtils.isEmpty(redDotModel.getType())) {
            String type = redDotModel.getType();
            if ("newOrder".equals(type) || "newCarpoolOrder".equals(type)) {
                // Only while index 1 is selected is carpoolDot shown and lineDot hidden; at other
                // indexes the event changes nothing.
                if (tabSelectedIndex == 1) {
                    carpoolDot.setVisibility(View.VISIBLE);
                    lineDot.setVisibility(View.GONE);
                }
            }

        }
    }


    public interface SelectIndexInterface {
        /**
         * Implemented by the host context and called with the page index on every page change.
         */
        void onSelect(int index);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, so red-dot events stop once the fragment leaves
        // its host.
        EventBus.getDefault().unregister(this);
    }

}
