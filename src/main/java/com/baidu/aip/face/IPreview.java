package com.baidu.aip.face;

import android.view.SurfaceView;

/**
 * 图片采集接口
 */
interface IPreview {

    /**
     * 初始化
     */
    void attach(SurfaceView surfaceView);

    /**
     * 开启预览
     */
    void startPreview();

    /**
     * 关闭预览
     */
    void stopPreview();

    /**
     * 释放资源
     */
    void onDestroy();
}
