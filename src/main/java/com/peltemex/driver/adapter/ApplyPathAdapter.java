/*
 * Pages fragments in a pager, pairing each fragment with the title at the same index.
 */
package com.peltemex.driver.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ApplyPathAdapter extends FragmentPagerAdapter
{
    private List<String> mTitleList;
    private List<Fragment> mFragmentList;
    
    public ApplyPathAdapter(FragmentManager fm, List<String> titleList, List<Fragment> fragmentList)
    {
        super(fm);
        this.mTitleList = titleList;
        this.mFragmentList = fragmentList;
    }
    
    @Override
    public Fragment getItem(int position)
    {
        // Returns the existing instance from the list rather than creating a new fragment.
        return mFragmentList.get(position);
    }
    
    @Override
    public int getCount()
    {
        // A null fragment list gives zero pages. The title list needs at least as many entries as
        // there are fragments, since getPageTitle indexes it by the same position.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
    
    @Override
    public CharSequence getPageTitle(int position)
    {
        return mTitleList.get(position);
    }
    
}
