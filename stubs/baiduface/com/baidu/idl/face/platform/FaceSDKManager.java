// Stand-in for the Baidu face SDK's FaceSDKManager (com.baidu.idl.face.platform). The SDK's
// face and liveness engine is native vendor code under licence and is not here: the detection
// it hands out never finds a face, and reports DetectRemindCodeTimeout once the configured time
// (FaceConfig.setTimeDetectModule) has passed since its first frame. No licence is made or
// bypassed.
package com.baidu.idl.face.platform;

import android.graphics.Rect;
import android.os.SystemClock;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig mFaceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return mFaceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        mFaceConfig = config;
    }

    public IDetectStrategy getDetectStrategyModule() {
        return new NoEngineDetectStrategy(mFaceConfig);
    }

    private static final class NoEngineDetectStrategy implements IDetectStrategy {
        private final FaceConfig mConfig;
        private IDetectStrategyCallback mCallback;
        private long mFirstFrameTime;
        private boolean mDone;

        NoEngineDetectStrategy(FaceConfig config) {
            mConfig = config;
        }

        @Override
        public void reset() {
            mFirstFrameTime = 0;
            mDone = false;
        }

        @Override
        public void setPreviewDegree(int degree) {
        }

        /** The stand-in plays no voice prompts either way. */
        @Override
        public void setDetectStrategySoundEnable(boolean enable) {
        }

        @Override
        public void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback) {
            mCallback = callback;
        }

        @Override
        public void detectStrategy(byte[] imageData) {
            if (mDone || mCallback == null) return;
            long now = SystemClock.elapsedRealtime();
            if (mFirstFrameTime == 0) {
                mFirstFrameTime = now;
                return;
            }
            if (now - mFirstFrameTime >= mConfig.getTimeDetectModule()) {
                mDone = true;
                mCallback.onDetectCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "检测超时", null, null);
            }
        }
    }
}
