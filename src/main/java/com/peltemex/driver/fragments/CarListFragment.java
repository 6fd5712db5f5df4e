/*
 * Lists the user's cars from the shared user info model in HLApplication, giving each row a
 * formatted label and the car's id. It overrides only naming, ids, validity and size.
 */
package com.peltemex.driver.fragments;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.utils.Util;

public class CarListFragment extends AbsSelectListFragment {

    @Override
    protected String getName(int position) {
        UserInfoModel userInfo = HLApplication.getInstance().getUserInfoModel();
        // The label fills the car_no_name string resource with the car's number first and its name
        // second.
        return Util.formateWithResId(HLApplication.getInstance(),R.string.car_no_name,
                userInfo.getCars().get(position).getNumber(),
                userInfo.getCars().get(position).getCarName());
    }

    @Override
    protected String getId(int position) {
        return HLApplication.getInstance().getUserInfoModel().getCars().get(position).getId();
    }

    @Override
    protected boolean valid() {
        UserInfoModel model = HLApplication.getInstance().getUserInfoModel();
        // Shown only when a model exists and it reports several cars; the other methods assume a
        // non-null model.
        return model!=null && model.hasManyCars();
    }

    @Override
    protected int size() {
        return HLApplication.getInstance().getUserInfoModel().getCars().size();
    }

}
