/*
 * Supplies a two-page pager with an income detail page at position 0 and an expense detail page at
 * position 1. Pages are kept alive, since destroyItem returns early whenever the page count is two
 * or fewer.
 */
package com.peltemex.driver.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peltemex.driver.leftmenu.HUolicarWithdrawals.PeltemexCarExpendDetailFrament;
import com.peltemex.driver.leftmenu.HUolicarWithdrawals.PeltemexCarIncomeDetailFrament;

public class QueryCarpoolPagerAdapter extends FragmentPagerAdapter {

    public QueryCarpoolPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets the expense page. getCount keeps positions to 0 and 1.
        Fragment fragment;
        if (position == 0) {
            fragment = new PeltemexCarIncomeDetailFrament();
        } else {
            fragment = new PeltemexCarExpendDetailFrament();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // getCount always returns 2, so this branch is always taken and fragments are never
        // removed by this adapter.
        if (getCount() <= 2) {
            return;
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
