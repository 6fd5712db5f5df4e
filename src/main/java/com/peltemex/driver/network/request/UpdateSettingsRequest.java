/*
 * Sends a batch of driver setting changes to CarAPI.UPDATE_DRIVER_SETTINGS as one JSON string. The
 * caller passes in a fastjson JSONObject, and the request serializes it whole into a single
 * parameter when the parameters are built.
 */
package com.peltemex.driver.network.request;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.peltemex.driver.models.BaseModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.network.VolleyToModelListener;

import java.util.HashMap;
import java.util.Map;

public class UpdateSettingsRequest extends JsonObjectRequest {
    /**
     * Key names, plus the update_cmn_loca value, for callers building the settings object. This
     * class never reads them itself, so a key is sent only if the caller put it into settingsJson.
     */
    public static final String LOCATION_UPDATE_TYPE = "update_cmn_loca";
    public static final String PRRAM_CMN_LON = "cmnLon";
    public static final String PRRAM_CMN_LAT = "cmnLat";
    public static final String PRRAM_CMNADDR = "cmnAddr";
    public static final String PRRAM_ONLINE_STATE = "online";
    public static final String PRRAM_ALLOWLOWERORDER = "allowLowerOrder";
    public static final String PRRAM_PERMTRAINORDERSET = "trainOrderSet";
    public static final String PRRAM_UPDATE_TYPE = "updateType";
    public static final String PRRAM_AutoCarPool = "autoCarPool";
    public static final String PRRAM_GROUP_ORDER_SET = "groupOrderSet";
    public static final String PRRAM_PERMAIRAIRPORTORDERET = "airportOrderSet";

    public static final String PRRAM_AUTO_GRAB = "autoGrab";
    public static final String PRRAM_AUTO_GRAB_TIME = "autoGrabHour";

    public static final String PRRAM_AUTO_GRAB_NIGHT = "autoNightGrab";
    public static final String PRRAM_AUTO_GRAB_NIGHT_TIME = "autoNightGrabHour";

    public static final String PRRAM_AUTO_GRAB_SPAN = "autoSpanGrab";
    public static final String PRRAM_AUTO_GRAB_SPANA = "autoSpana";
    public static final String PRRAM_AUTO_GRAB_SPANB = "autoSpanb";

    public static final String PRRAM_PUSHSERVING = "pushServing";
    public static final String PRRAM_PUSHWEEKDAY = "pushWeekday";

    public static final String PRRAM_PERMITDOWNTYPE="permitDownType";



    static final String TAG = UpdateSettingsRequest.class.getSimpleName();
    private JSONObject settingsJson;
    /**
     * settingsJson is kept by reference, so entries added after construction are still sent. It
     * must not be null, since getCustomParams calls toJSONString on it.
     */
    public UpdateSettingsRequest(JSONObject settingsJson, VolleyToModelListener<BaseModel> listener) {
        super(CarAPI.UPDATE_DRIVER_SETTINGS, listener, listener);
        this.settingsJson = settingsJson;
    }

    @Override
    protected Map<String, String> getCustomParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // All settings travel under the single key "update": an object {"online":1} is sent as
        // update={"online":1}.
        params.put("update", settingsJson.toJSONString());
        return params;
    }
}
