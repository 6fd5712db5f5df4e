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

    private int pageCount;

    public CarPoolAdapter(FragmentManager fm,int pageCount) {
        super(fm);
        this.pageCount=pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        return new CarPooledOrdersFrament();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // getCount() returns pageCount, so this test is always false and pages are never
        // destroyed; they stay in the FragmentManager.
        if(getCount()>pageCount) {
            super.destroyItem(container, position, object);
        }

    }

    @Override
    public int getCount() {
        // The page count is the one passed to the constructor, and every page is a fresh
        // CarPooledOrdersFrament.
        return pageCount;
    }
}
