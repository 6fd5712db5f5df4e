/*
 * Holds one lazily created shared instance that decides whether to open the update screen. show
 * returns early if the system dialog manager reports a dialog showing or the app is in the
 * background. Otherwise, for a forced update or an expired refusal period, it starts
 * UpdateActivity with the model as a serializable extra.
 */
package com.peltemex.driver.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltemex.driver.acitivities.UpdateActivity;
import com.peltemex.driver.models.UpdateAppModel;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.CarDialog;

public class UpdateDialogManager {
    private final String TAG = "UpdateDialogManager";
    private CarDialog mCarDialog = null;
    private static UpdateDialogManager _INSTANCE = null;

    /**
     * Checks again under the class lock so that concurrent first calls create only one instance.
     */
    public static final UpdateDialogManager getInstantce() {
        if (_INSTANCE == null) {
            synchronized (UpdateDialogManager.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new UpdateDialogManager();
                }
            }
        }
        return _INSTANCE;
    }

    public synchronized void show(final Context context , final UpdateAppModel updateAppModel) {
        LogUtil.d(TAG, "updateAppModel = " + updateAppModel);
        if (SysDialogManager.getInstantce().isShowing()) {
            return;
        }
        if (Util.isApplicationBroughtToBackground(context)) {
            return;
        }
        // A null model can pass here when the refusal time has expired, but then nothing is
        // launched.
        if ((updateAppModel != null && updateAppModel.forceUpdate()) || SettingsPrefHelper.refuseUpdateTimeExpired()) {
            LogUtil.d(TAG, "@@@");
            if (mCarDialog != null && mCarDialog.isShowing()) {
            }
            if (updateAppModel != null) {
                Intent intent = new Intent(context, UpdateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("UpdateAppModel", updateAppModel);
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        } else {
            LogUtil.d(TAG, " Not Expired");
        }
    }
}
