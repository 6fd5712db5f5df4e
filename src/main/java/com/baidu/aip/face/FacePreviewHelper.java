/*
 * Drives face capture: it shows the camera preview on a SurfaceView, runs each preview frame
 * through the SDK's liveness strategy and forwards the result to a DetectCompletionCallback.
 * attach() registers for surface events, and surfaceChanged() calls startPreview(), which measures
 * the screen and asks CameraImpl to start. CameraImpl answers with onDisplayOptions() before
 * frames reach onPreviewFrame(). The strategy is created on the first frame after an
 * OnGetPreviewDetectRect is set, and it reports back through onDetectCompletion(). An OK result
 * sets a completion flag that stops further frame processing and callbacks.
 */
package com.baidu.aip.face;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.IDetectStrategyCallback;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

/**
 * 人脸采集控制
 */
public class FacePreviewHelper implements IPreview, SurfaceHolder.Callback, CameraCallback,
        IDetectStrategyCallback {
    // 上下文
    protected Activity mContext;
    // 图片采集回调
    private DetectCompletionCallback mCallback;
    // 相机操作类
    protected CameraImpl mCamera;
    // 相机展示容器
    private SurfaceView mSurfaceView;
    // 展示容器事件回调
    private SurfaceHolder mSurfaceHolder;
    // 屏幕宽度
    private int mDisplayWidth;
    // 屏幕高度
    private int mDisplayHeight;
    // 屏幕旋转角度
    private int mDisplayRotation;
    // 相机角度（图片角度）
    private int mPreviewDegree;
    // 相机宽度
    private int mPreviewWidth;
    // 相机高度
    private int mPreviewHeight;
    // 获取预览Rect
    private OnGetPreviewDetectRect mGetPreviewDetectRect;
    // 检测策略
    private IDetectStrategy mIDetectStrategy;
    // 预览区域
    private final Rect mPreviewRect = new Rect();
    // 采集完成
    private boolean mIsCompletion;

    /**
     * Registers this helper as the camera's callback so rotation, size, frames and errors reach
     * it; the SurfaceView made here is replaced once attach() is called.
     */
    public FacePreviewHelper(Activity context) {
        this.mContext = context;
        // 初始化相机
        mCamera = new CameraImpl();
        mCamera.setCameraCallback(this);

        mSurfaceView = new SurfaceView(context);
    }

    /**
     * 初始化传入显示控件
     *
     * @param surfaceView 显示控件
     */
    @Override
    public void attach(SurfaceView surfaceView) {
        this.mSurfaceView = surfaceView;
        if (mSurfaceView == null) {
            return;
        }
        // 初始化 SurfaceHolder
        mSurfaceHolder = mSurfaceView.getHolder();
        // 设置 Surface 尺寸。
        mSurfaceHolder.setSizeFromLayout();
        // 设置回调
        mSurfaceHolder.addCallback(this);
        // 指定 SurfaceHolder 的类型
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 开启相机预览
     */
    @Override
    public void startPreview() {
        if (mSurfaceView != null && mSurfaceView.getHolder() != null) {
            mSurfaceHolder = mSurfaceView.getHolder();
            // 设置回调
            mSurfaceHolder.addCallback(this);
        }
        // Without camera permission it only issues the request with code 100 and returns; no
        // preview starts in this call.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            initDisplayOptions();
            // Screen size and rotation are read just before starting, so each start uses the
            // current orientation.
            mCamera.startPreview(mSurfaceHolder, mDisplayWidth, mDisplayHeight, mDisplayRotation);
        }
    }

    /**
     * 初始化相机回显属性
     */
    private void initDisplayOptions() {
        WindowManager windowManager = mContext.getWindowManager();
        if (windowManager == null) {
            return;
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(outMetrics);
        mDisplayWidth = outMetrics.widthPixels;
        mDisplayHeight = outMetrics.heightPixels;
        mDisplayRotation = display.getRotation();
    }

    /**
     * 停止预览
     */
    @Override
    public void stopPreview() {
        // Releases the camera first, then drops surface events, then resets and discards the
        // strategy so the first frame after a restart builds a new one.
        mCamera.stopPreview();
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(this);
        }
        if (mIDetectStrategy != null) {
            // 释放算法资源
            mIDetectStrategy.reset();
            mIDetectStrategy = null;
        }
    }

    /**
     * 设置相机显示属性
     *
     * @param rotation 旋转角度
     * @param width    宽度
     * @param height   高度
     */
    @Override
    public void onDisplayOptions(int rotation, int width, int height) {
        mPreviewDegree = rotation;
        mPreviewWidth = width;
        mPreviewHeight = height;
        // The rect takes the preview height as its width and the preview width as its height; for
        // example, a 640x480 preview gives a 480x640 rect.
        mPreviewRect.set(0, 0, mPreviewHeight, mPreviewWidth);
        if (mIDetectStrategy != null) {
            // Keeps an existing strategy in step when a restart changes the rotation.
            mIDetectStrategy.setPreviewDegree(rotation);
        }
    }

    /**
     * 相机预览回调
     */
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        if (mIsCompletion) {
            return;
        }
        // Until an OnGetPreviewDetectRect is registered the strategy is not created and frames are
        // ignored.
        if (mIDetectStrategy == null && mGetPreviewDetectRect != null) {
            // 初始化算法
            mIDetectStrategy = FaceSDKManager.getInstance().getDetectStrategyModule();
            mIDetectStrategy.setPreviewDegree(mPreviewDegree);
            // 关闭语音提示
            mIDetectStrategy.setDetectStrategySoundEnable(false);
            // 获取人脸预览框大小
            final Rect detectRect = mGetPreviewDetectRect
                    .getDetectRect(mDisplayWidth, mPreviewHeight, mPreviewWidth);
            FaceConfig faceConfig = FaceSDKManager.getInstance().getFaceConfig();
            // 设置抠图宽和高为人脸预览框大小
            faceConfig.setCropWidth(detectRect.width());
            faceConfig.setCropHeight(detectRect.height());
            // Passing this makes onDetectCompletion() the strategy's result callback.
            mIDetectStrategy.setDetectStrategyConfig(mPreviewRect, detectRect, FacePreviewHelper.this);
        }
        // 开启活体
        if (mIDetectStrategy != null) {
            mIDetectStrategy.detectStrategy(bytes);
        }
    }

    /**
     * 监听SurfaceHolder变化，包括启动和关闭事件。
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // Starts only once the surface exists; each size change restarts the preview, which
        // reopens the camera.
        if (surfaceHolder.getSurface() == null) {
            return;
        }
        startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void onError(int i, Camera camera) {

    }

    /**
     * 活体结束返回回调
     */
    @Override
    public void onDetectCompletion(FaceStatusNewEnum faceStatusNewEnum,
                                   String message,
                                   HashMap<String, ImageInfo> base64ImageCropMap,
                                   HashMap<String, ImageInfo> originalImageMap) {
        // Once an OK status has been seen, later results are ignored. Non-OK results are forwarded
        // without ending collection, so detection keeps running.
        if (mIsCompletion) {
            return;
        }
        if (faceStatusNewEnum == FaceStatusNewEnum.OK) {
            mIsCompletion = true;
        }
        if (mCallback != null) {
            mCallback.onDetectCompletion(faceStatusNewEnum,
                    message,
                    base64ImageCropMap,
                    originalImageMap);
        }
    }

    /**
     * Activity 关闭 释放API
     */
    @Override
    public void onDestroy() {
        // Detaches this helper from the camera and drops the context and result callback; the
        // preview and strategy are released only by stopPreview().
        mCamera.setCameraCallback(null);
        this.mContext = null;
        this.mCallback = null;
    }

    /**
     * 是否采集完成
     *
     * @return 结果
     */
    public boolean isCompletion() {
        return mIsCompletion;
    }

    /**
     * 注册检测完成回调
     *
     * @param callback 检测完成回调
     */
    public void setOnDetectCompletionCallback(DetectCompletionCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 注册获取活体人脸大小回调
     *
     * @param getPreviewDetectRect 获取活体人脸大小
     */
    public void setOnGetPreviewDetectRect(OnGetPreviewDetectRect getPreviewDetectRect) {
        // Must be set before frames can be analysed; the rect it returns is read only when the
        // strategy is first created.
        this.mGetPreviewDetectRect = getPreviewDetectRect;
    }


}
