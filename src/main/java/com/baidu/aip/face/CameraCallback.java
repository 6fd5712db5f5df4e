package com.baidu.aip.face;

import android.hardware.Camera;

/**
 * 相机操作回调接口
 */
interface CameraCallback extends Camera.PreviewCallback, Camera.ErrorCallback {

    /**
     * 获取相机显示参数
     */
    void onDisplayOptions(int rotation, int width, int height);

}
