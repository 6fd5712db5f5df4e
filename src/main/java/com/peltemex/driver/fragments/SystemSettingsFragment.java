/*
 * Extends the grab-order settings screen with the system settings layout. When the logged-in user
 * has many grades, it embeds a child car-grade list whose multi-selection callback stores the
 * chosen ids in carIds, and getAllowCarIds hands them back to the superclass. The inherited
 * allow-low-order switch toggles between the hint text and the car-item container, through
 * enableAllowLowerOrder. The detail button posts a logout request tagged with nnid, and onDestroy
 * cancels every request under that tag.
 */
package com.peltemex.driver.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.zhy.http.okhttp.OkHttpUtils;

public class SystemSettingsFragment extends GrabOrderSettingsFragment {

    private View txtSwitchAllowLowOrder;

    private AbsSelectListFragment mCarListFragment;
    private View mCarItemContainer;

    /**
     * Stays null until the child list reports a multi-selection, so getAllowCarIds returns null
     * when the user never changed the selection.
     */
    private String carIds = null;
    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.system_settings, container, false);
    }

    @Override
    protected void findViews(View inflated) {
        super.findViews(inflated);
        txtSwitchAllowLowOrder = inflated.findViewById(R.id.txtSwitchAllowLowOrder);

        UserInfoModel loginModel = HLApplication.getInstance().getUserInfoModel();
        // A null user model takes the else branch, which finds the same container but hides it up
        // front.
        if (loginModel != null && loginModel.hasManyGrades()) {
            // 允许接收多车型
            mCarItemContainer = (ViewGroup) inflated.findViewById(R.id.carItemContainer);

            mCarListFragment = new CarGradeListFragment();
            mCarListFragment.setCarSelectedListener(new AbsSelectListFragment.CarSelectedListener() {
                @Override
                public void onSelected(int position) {
                }

                @Override
                public void onMulitSeleted(String carIds) {
                    SystemSettingsFragment.this.carIds = carIds;
                }
            });

            // Uses the child fragment manager so the embedded list is attached to this fragment's
            // lifecycle and lives inside carItemLayout.
            getChildFragmentManager().beginTransaction().replace(R.id.carItemLayout, mCarListFragment).commit();
        } else {
            mCarItemContainer = (ViewGroup) inflated.findViewById(R.id.carItemContainer);
            mCarItemContainer.setVisibility(View.GONE);
            // 只允许司机技术等级的车型
        }
        // Runs after super.findViews and after mCarItemContainer is assigned in both branches,
        // because it reads the inherited switch and the container.
        enableAllowLowerOrder();
    }

    @Override
    protected void registerListens() {
        super.registerListens();
        registerListener(R.id.btn_detail);
        // Routes switch changes through the shared listener, which ends in callCheckedChanged
        // below.
        switchAllowLowOrder.setOnCheckedChangeListener(mCheckedChangeListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (R.id.btn_detail == id) {
            // Sends the logout request with no parameters under the nnid tag; only success clears
            // the local session through Util.logout, and a failure just shows the server message.
            NetUtils.getInstance().post(CarAPI.LOGOUT_URL, null, nnid, new CommonCallback<CommonBean>(true, getActivity()) {
                @Override
                public void onSuccess(CommonBean res) {
                    Util.logout();
                }

                @Override
                public void onError(int errorCode, Exception exception, String msg) {
                    ToastUtil.showShort(msg);
                }
            });
        }
    }

    /**
     * Checked switch shows the car-item container and hides the hint text; unchecked does the
     * reverse.
     */
    private void enableAllowLowerOrder() {
        if (switchAllowLowOrder.isChecked()) {
            txtSwitchAllowLowOrder.setVisibility(View.GONE);
            mCarItemContainer.setVisibility(View.VISIBLE);
        } else {
            txtSwitchAllowLowOrder.setVisibility(View.VISIBLE);
            mCarItemContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean callCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Other compound buttons handled by the superclass are ignored here; the method returns
        // false in every case.
        if (switchAllowLowOrder == buttonView) {
            enableAllowLowerOrder();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected String getAllowCarIds() {
        LogUtil.d("SystemSettingsFragment", "carIds = " + carIds);
        return carIds;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending logout request tagged with nnid once the fragment is destroyed.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
