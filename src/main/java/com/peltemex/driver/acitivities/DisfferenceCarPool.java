/*
 * Callback contract for a view that renders a UserInfoModel through showView.
 */
package com.peltemex.driver.acitivities;

import com.peltemex.driver.models.UserInfoModel;

public interface DisfferenceCarPool {

    public void showView(UserInfoModel userInfoModel);

}
