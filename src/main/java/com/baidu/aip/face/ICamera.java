package com.baidu.aip.face;

import android.view.SurfaceHolder;

/**
 * 相机操作接口
 */
interface ICamera {

    /**
     * 开启相机实例
     */
    void openCamera();

    /**
     * 释放相机实例
     */
    void releaseCamera();

    /**
     * 开始预览
     *
     * @param holder   容器
     * @param width    宽
     * @param height   高
     * @param rotation 角度
     */
    void startPreview(SurfaceHolder holder, int width, int height, int rotation);

    /**
     * 停止预览
     */
    void stopPreview();

}
