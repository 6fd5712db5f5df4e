/*
 * Wraps the legacy android.hardware.Camera API. It opens the first front-facing camera, or camera
 * 0 if there is none, and fits rotation and preview size to the screen. Preview frames and errors
 * go to a registered CameraCallback. startPreview() releases and reopens the camera, configures
 * it, and reports rotation and preview size through onDisplayOptions before applying them.
 * stopPreview() detaches the callbacks and releases the camera, so each session gets a fresh
 * Camera instance.
 */
package com.baidu.aip.face;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.baidu.aip.utils.CameraPreviewUtils;
import com.baidu.idl.face.platform.utils.APIUtils;

class CameraImpl implements ICamera {

    private Camera mCamera;
    /**
     * Parameters are fetched from the camera only on the first configuration and reused on every
     * later start.
     */
    private Camera.Parameters mCameraParam;
    private CameraCallback mCallback;
    /**
     * Index of the opened camera, read by displayOrientation() to look up its facing and mounting
     * angle.
     */
    private int mCameraId;

    @Override
    public void openCamera() {
        try {

            int cameraCount = Camera.getNumberOfCameras();
            // With no cameras mCamera stays null, which startPreview() checks before configuring
            // anything.
            if (cameraCount == 0) {
                mCamera = null;
                return;
            }

            // 优先使用前置摄像头
            int index = 0;
            for (index = 0; index < cameraCount; index++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(index, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    break;
                }
            }

            // The loop stops at the first front camera; if none exists, index equals cameraCount.
            // For example, with one back camera index ends at 1, and camera 0 is opened instead.
            if (index < cameraCount) {
                mCamera = Camera.open(index);
                mCameraId = index;
            } else {
                mCamera = Camera.open(0);
                mCameraId = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releaseCamera() {
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera = null;
        }
    }

    @Override
    public void startPreview(SurfaceHolder holder, int width, int height, int rotation) {
        // 释放掉之前的实例
        releaseCamera();
        // 打开相机实例
        openCamera();

        if (mCamera == null) {
            return;
        }

        // 初始化相机属性
        initCameraOptions(width, height, rotation);

        try {
            // 设置预览界面
            mCamera.setPreviewDisplay(holder);
            mCamera.stopPreview();

            if (mCallback != null) {
                // 监听错误回调
                mCamera.setErrorCallback(mCallback);
                // 监听预览回调
                mCamera.setPreviewCallback(mCallback);
            }
            // 开启预览
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // On any setup error the camera is released, leaving mCamera null, so a later
            // stopPreview() does nothing.
            releaseCamera();
            return;
        }
    }

    /**
     * 初始化相机属性
     */
    private void initCameraOptions(int width, int height, int rotation) {
        if (mCameraParam == null) {
            mCameraParam = mCamera.getParameters();
        }

        // 设置图片编码
        mCameraParam.setPictureFormat(ImageFormat.JPEG);

        // 设置镜像旋转角度
        int dgree = displayOrientation(rotation);
        // The same angle drives the on-screen orientation and the picture's rotation parameter,
        // and is passed to the callback as the preview degree.
        mCamera.setDisplayOrientation(dgree);
        // 设置图片旋转角度
        mCameraParam.set("rotation", dgree);

        // 获取最佳摄像大小（可能和屏幕分辨率有关）
        Point point = CameraPreviewUtils
                .getBestPreview(mCameraParam, new Point(width, height));
        int previewWidth = point.x;
        int previewHeight = point.y;

        if (mCallback != null) {
            // The callback receives the chosen size before setParameters runs.
            mCallback.onDisplayOptions(dgree, previewWidth, previewHeight);
        }

        // 设置预览尺寸
        mCameraParam.setPreviewSize(previewWidth, previewHeight);
        // 设置相机参数
        mCamera.setParameters(mCameraParam);
    }

    /**
     * 获得相机显示的旋转角度。
     *
     * @param screenOrientation 相对屏幕默认方向的偏移
     * @return 相对屏幕方向顺时针旋转角度
     */
    private int displayOrientation(int screenOrientation) {
        int degrees = 0;
        switch (screenOrientation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // 目前只将屏幕角度传递进来，角度计算根据默认方向
        int result = (360 - degrees) % 360;
        if (APIUtils.hasGingerbread()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front camera mounted at 270 with the screen at ROTATION_0: 270 + 0 = 270, then
                // (360 - 270) % 360 = 90. Subtracting from 360 compensates for the front lens
                // mirroring.
                result = (info.orientation + degrees);
                result = (360 - result % 360) % 360;  // compensate the mirror
            } else {  // back-facing
                // Back camera mounted at 90 with the screen at ROTATION_90: (90 - 90 + 360) % 360
                // = 0; adding 360 keeps the result non-negative.
                result = (info.orientation - degrees + 360) % 360;
            }
        }
        return result;
    }

    @Override
    public void stopPreview() {
        if (mCamera != null) {
            try {
                // Callbacks are cleared before stopping, and the finally block releases the camera
                // even when stopping throws.
                mCamera.setErrorCallback(null);
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                releaseCamera();
            }
        }
    }

    /**
     * 注册相机回调
     *
     * @param callback 相机回调
     */
    public void setCameraCallback(CameraCallback callback) {
        this.mCallback = callback;
    }
}
