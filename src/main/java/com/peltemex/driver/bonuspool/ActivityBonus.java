/*
 * Shows the driver's bonus screen as two swipeable tabs, one for recent rewards and one for past
 * rewards. onCreate builds paired lists of fragments and tab titles in initFragment and hands both
 * to a ChildOrderAdapter on the ViewPager. It then links the TabLayout to that pager, so each
 * tab's label comes from the title list.
 */
package com.peltemex.driver.bonuspool;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.ChildOrderAdapter;
import com.peltemex.driver.bonuspool.Frament.QueryDriverTaskListFrament;
import com.peltemex.driver.bonuspool.Frament.QueryHistoryTaskFrament;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机绩效
 */
public class ActivityBonus extends BaseFragmentActivity {
    /**
     * Matched to tabList by index: the fragment at each position is the page shown under the title
     * at the same position, so both lists must stay the same length and in the same order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        // Must run before the adapter is built, because the adapter is created from these two
        // lists.
        initFragment();

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager myViewpager =  findViewById(R.id.vp);
        //传入两个集合，分别是碎片集合和碎片对应的标题名字集合
        ChildOrderAdapter myPagerAdapter = new ChildOrderAdapter(getSupportFragmentManager(), fragmentList, tabList);
        myViewpager.setAdapter(myPagerAdapter);
        //使tabLayout和viewpager关联起来
        tabLayout.setupWithViewPager(myViewpager);
        //添加viewpager滑动时的事件监听
        myViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void initFragment() {
        // The order of these additions fixes the tab order, so recent rewards open as the first
        // page.
        QueryDriverTaskListFrament mQueryDriverTaskListFrament = new QueryDriverTaskListFrament();
        fragmentList.add(mQueryDriverTaskListFrament);
        tabList.add("最近奖励");
        QueryHistoryTaskFrament mQueryHistoryTaskFrament = new QueryHistoryTaskFrament();
        fragmentList.add(mQueryHistoryTaskFrament);
        tabList.add("历史奖励");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the fragment instances once the activity is destroyed.
        fragmentList.clear();
    }
}
