/*
 * Shows the bonus task history as two tabs, with unfinished tasks first and finished tasks second.
 * onCreate fills the fragment and title lists through initFragment and gives them to a
 * ChildOrderAdapter set on the ViewPager. It then links the TabLayout to the pager, so each tab
 * takes its label from the title list.
 */
package com.peltemex.driver.bonuspool;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.ChildOrderAdapter;
import com.peltemex.driver.bonuspool.Frament.CompletedHistoryTastFrament;
import com.peltemex.driver.bonuspool.Frament.NotCompletedHistoryTastFrament;

import java.util.ArrayList;
import java.util.List;

public class HistoryTaskActivity extends BaseFragmentActivity {
    /**
     * Matched to tabList by index: the fragment at each position is the page shown under the title
     * at the same position.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_tast);

        // Must run before the adapter is created, because the adapter is built from these two
        // lists.
        initFragment();

        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        ViewPager myViewpager = (ViewPager) findViewById(R.id.vp);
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
        // The order of these additions fixes the tab order, so the unfinished list is the first
        // page shown.
        NotCompletedHistoryTastFrament mNotCompletedHistoryTastFrament = new NotCompletedHistoryTastFrament();
        fragmentList.add(mNotCompletedHistoryTastFrament);
        tabList.add("未达标");
        CompletedHistoryTastFrament mCompletedHistoryTastFrament = new CompletedHistoryTastFrament();
        fragmentList.add(mCompletedHistoryTastFrament);
        tabList.add("已达标");

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the fragment references when the activity is destroyed.
        fragmentList.clear();
    }
}
