/*
 * Supplies three order pages to a ViewPager. Position 0 gets a new NewOrderListFragment, position
 * 1 a FindFragment, and every other position a ServiceOrderListFragment.
 */
package com.peltemex.driver.receiver.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peltemex.driver.fragments.NewOrderListFragment;
import com.peltemex.driver.fragments.ServiceOrderListFragment;
import com.peltemex.driver.huolicarpooling.Frament.FindFragment;

/**
 * 订单页面pageradapter
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new NewOrderListFragment();
        } else if (position == 1) {
            fragment = new FindFragment();
        }else {
            fragment = new ServiceOrderListFragment();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // getCount() is always 3, so this test never passes and pages stay in the FragmentManager
        // instead of being destroyed.
        if(getCount()>3) {
            super.destroyItem(container, position, object);
        }

    }

    @Override
    public int getCount() {
        return 3;
    }
}
