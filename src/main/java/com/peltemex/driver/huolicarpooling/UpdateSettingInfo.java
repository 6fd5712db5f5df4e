/*
 * Declares the three hooks the trip-editing activities implement.
 */
package com.peltemex.driver.huolicarpooling;

public interface UpdateSettingInfo {
    void UpdateSetting();
    void InitView();
    void SubmitDatas();
}
