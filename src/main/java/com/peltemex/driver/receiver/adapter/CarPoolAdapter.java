package com.peltemex.driver.receiver.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peltemex.driver.huolicarpooling.Frament.CarPooledOrdersFrament;

/**
 * 拼车订单adapter
 */
public class CarPoolAdapter extends FragmentPagerAdapter {

    private int selectIndex;

    public CarPoolAdapter(FragmentManager fm,int selectIndex) {
        super(fm);
        this.selectIndex=selectIndex;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new CarPooledOrdersFrament();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // getCount() returns selectIndex, so this test is always false and pages are never
        // destroyed; they stay in the FragmentManager.
        if(getCount()>selectIndex) {
            super.destroyItem(container, position, object);
        }

    }

    @Override
    public int getCount() {
        // The page count is the index passed to the constructor, and every page is a fresh
        // CarPooledOrdersFrament.
        return selectIndex;
    }
}
