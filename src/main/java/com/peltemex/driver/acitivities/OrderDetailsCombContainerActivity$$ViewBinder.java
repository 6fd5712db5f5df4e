/*
 * ButterKnife binder that finds the nav layout, tab layout and view pager by id in source and
 * assigns them to the activity's package-visible fields. findRequiredView fails when an id is
 * missing from the layout, and the quoted field name labels that failure. unbind sets the same
 * three fields to null.
 */
package com.peltemex.driver.acitivities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.peltemex.driver.R;
import com.peltemex.driver.views.widget.AppNavTopRelativeLayout;

public class OrderDetailsCombContainerActivity$$ViewBinder<T extends OrderDetailsCombContainerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appNavLayout, "field 'mAppNavLayout'");
    target.mAppNavLayout = finder.castView(view, R.id.appNavLayout, "field 'mAppNavLayout'");
    view = finder.findRequiredView(source, R.id.order_comb_tabLayout, "field 'mTablayout'");
    target.mTablayout = finder.castView(view, R.id.order_comb_tabLayout, "field 'mTablayout'");
    view = finder.findRequiredView(source, R.id.order_comb_vp, "field 'mViewpage'");
    target.mViewpage = finder.castView(view, R.id.order_comb_vp, "field 'mViewpage'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the activity from keeping these views after unbinding.
    target.mAppNavLayout = null;
    target.mTablayout = null;
    target.mViewpage = null;
  }
}
