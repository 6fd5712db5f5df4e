/*
 * Holds the fixed detection and liveness thresholds and writes them into the face SDK's shared
 * configuration. init() takes the FaceConfig from the FaceSDKManager singleton and sets on it the
 * quality limits, head-angle limits, liveness actions and capture options. It then stores the
 * config back, so it should run before a detection strategy is taken from the manager.
 */
package com.baidu.aip;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * detect 配置类
 */
public class FaceSDKConfigSettings {
    // 质量检测开关
    public static final boolean VALUE_IS_CHECK_QUALITY = true;
    // 默认模糊度阈值<0.5
    public static final float VALUE_BLURNESS = 0.5f;
    // 默认光照阈值>40
    public static final float VALUE_BRIGHTNESS = 40;
    // 默认光照阈值<200
    public static final float VALUE_MAX_BRIGHTNESS = 200;
    // 默认遮挡阈值<0.1
    public static final float VALUE_OCCLUSION = 0.1f;
    // 默认yaw角度阈值
    public static final int VALUE_HEAD_YAW = 15;
    // 默认pitch角度阈值
    public static final int VALUE_HEAD_PITCH = 15;
    // 默认roll角度阈值
    public static final int VALUE_HEAD_ROLL = 15;
    // 默认最小人脸像素阈值
    public static final int VALUE_MIN_FACE_SIZE = 200;
    // 截取原图人脸宽度
    public static final int VALUE_CROP_FACE_SIZE = 100;
    // 默认非人脸阈值
    public static final float VALUE_NOT_FACE_THRESHOLD = 0.2f;
    // 解码线程数，解码图片数量
    public static final int VALUE_DECODE_THREAD_NUM = 2;
    // 活体随机策略个数
    public static final int VALUE_LIVENESS_DEFAULT_RANDOM_COUNT = 3;
    // 最大抓拍数量
    public static final int VALUE_MAX_CROP_IMAGE_NUM = 1;

    /**
     * 设置检测参数
     */
    public static void init() {
        // Starts from the manager's current config object, so any setting not touched below keeps
        // whatever value it already had.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // 设置模糊度阈值
        config.setBlurnessValue(VALUE_BLURNESS);
        // 设置最小光照阈值（暗）
        config.setBrightnessValue(VALUE_BRIGHTNESS);
        // 设置最大光照阈值（亮）
        config.setBrightnessMaxValue(VALUE_MAX_BRIGHTNESS);
        // 设置遮挡阈值
        config.setOcclusionValue(VALUE_OCCLUSION);
        // 设置左右角度阈值
        config.setHeadYawValue(VALUE_HEAD_YAW);
        // 设置上下角度阈值
        config.setHeadPitchValue(VALUE_HEAD_PITCH);
        // 设置头部欧拉角Roll角度阈值
        config.setHeadRollValue(VALUE_HEAD_ROLL);
        // 设置人脸最小阈值
        config.setMinFaceSize(VALUE_MIN_FACE_SIZE);
        // 设置非人脸阈值
        config.setNotFaceValue(VALUE_NOT_FACE_THRESHOLD);
        // 设置闭眼阈值
        config.setEyeClosedValue(0.7f);
        // 设置缓存截图数量
        config.setCacheImageNum(VALUE_LIVENESS_DEFAULT_RANDOM_COUNT);
        // 设置活体动作
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        // The list holds six actions in this order, and the random flag set below is applied
        // alongside it.
        livenessList.add(LivenessTypeEnum.Eye);
        livenessList.add(LivenessTypeEnum.Mouth);
        livenessList.add(LivenessTypeEnum.HeadUp);
        livenessList.add(LivenessTypeEnum.HeadDown);
        livenessList.add(LivenessTypeEnum.HeadLeft);
        livenessList.add(LivenessTypeEnum.HeadRight);
        config.setLivenessTypeList(livenessList);
        // 设置开启活体动作是否随机
        config.setLivenessRandom(true);
        // 设置人脸检测框缩放比例
        config.setScale(1.0f);
        // These 100-pixel crop sizes are only a starting value: FacePreviewHelper overwrites crop
        // width and height with the detect rectangle's size when it builds its detection strategy.
        config.setCropHeight(100);
        config.setCropWidth(100);
        // 设置抠图缩放比例
        config.setEnlargeRatio(1.5f);
        // 设置截取图片的类型
        config.setSecType(0);
        // 设置超时时间，单位：毫秒
        config.setTimeDetectModule(15000L);
        // 设置人脸远距离比例
        config.setFaceFarRatio(0.4f);
        // 设置人脸近距离比例
        config.setFaceClosedRatio(1f);
        // 设置质量等级
        config.setQualityLevel(3);

        // Storing the config back completes init(); later readers get it through getFaceConfig().
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

}
