package com.baidu.aip.face;

import android.graphics.Rect;

/**
 * 获取可活体检测的人脸大小
 */
public interface OnGetPreviewDetectRect {

    /**
     * 获取人脸大小
     *
     * @param displayWidth  屏幕宽度
     * @param previewHeight 相机预览高度
     * @param previewWidth  相机预览宽度
     * @return 人脸大小
     */
    Rect getDetectRect(int displayWidth, int previewHeight, int previewWidth);

}
