/*
 * Feeds a multi-choice list of car grades from the shared user info model in HLApplication. Each
 * row's name, id and checked state come from getCarGrades() at that position, and a toggle writes
 * the On flag straight back into the same model object.
 */
package com.peltemex.driver.fragments;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.utils.NumberUtil;

public class CarGradeListFragment extends AbsSelectListFragment {

    @Override
    protected String getName(int position) {
        return HLApplication.getInstance().getUserInfoModel().getCarGrades().get(position).getCarGradeName();
    }

    @Override
    protected String getId(int position) {
        // The id is the numeric car grade turned into a string.
        return String.valueOf(HLApplication.getInstance().getUserInfoModel().getCarGrades().get(position).getCarGrade());
    }

    @Override
    protected boolean valid() {
        UserInfoModel model = HLApplication.getInstance().getUserInfoModel();
        // The list is usable only when a model exists and it reports several grades; the other
        // methods assume a non-null model.
        return model!=null && model.hasManyGrades();
    }

    @Override
    protected int size() {
        return HLApplication.getInstance().getUserInfoModel().getCarGrades().size();
    }

    @Override
    protected boolean isChecked(int position) {
        // On is stored as an int and read as a boolean through NumberUtil.int2Bool.
        return NumberUtil.int2Bool(HLApplication.getInstance().getUserInfoModel().getCarGrades().get(position).getOn());
    }

    @Override
    protected void onChecked(boolean checked,int position) {
        // Changes the shared model in place, so any code that later reads getCarGrades() sees the
        // new On value.
        HLApplication.getInstance().getUserInfoModel().getCarGrades().get(position).setOn(NumberUtil.bool2Int(checked));
    }

    @Override
    protected boolean isMultiChoice() {
        return true;
    }
}
