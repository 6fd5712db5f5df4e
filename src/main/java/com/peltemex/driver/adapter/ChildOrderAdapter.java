/*
 * Feeds a ViewPager with a list of fragments and matching tab titles, where the same index selects
 * both the page and its title.
 */
package com.peltemex.driver.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ChildOrderAdapter extends FragmentPagerAdapter {
    private List<String> tabList;
    private List<Fragment> fragmentList;
    public ChildOrderAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> tabList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.tabList = tabList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
    /**
     * tabList must hold at least as many entries as fragmentList, because both lists share the
     * index.
     */
    public CharSequence getPageTitle(int position) {
        return tabList.get(position);
    }
}
