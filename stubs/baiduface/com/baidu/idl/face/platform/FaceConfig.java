// Stand-in for the Baidu face SDK's FaceConfig (com.baidu.idl.face.platform): the detection
// settings. The stand-in's strategy reads only the time limit (timeDetectModule); the others
// are kept as given.
package com.baidu.idl.face.platform;

import java.util.List;

public class FaceConfig {
    private float blurnessValue;
    private float brightnessValue;
    private float brightnessMaxValue;
    private float occlusionValue;
    private float notFaceValue;
    private float eyeClosedValue;
    private float scale;
    private float enlargeRatio;
    private float faceFarRatio;
    private float faceClosedRatio;
    private int headYawValue;
    private int headPitchValue;
    private int headRollValue;
    private int minFaceSize;
    private int cacheImageNum;
    private int cropHeight;
    private int cropWidth;
    private int secType;
    private int qualityLevel;
    private long timeDetectModule = 15000L;
    private boolean livenessRandom;
    private List<LivenessTypeEnum> livenessTypeList;

    public void setBlurnessValue(float v) { blurnessValue = v; }
    public void setBrightnessValue(float v) { brightnessValue = v; }
    public void setBrightnessMaxValue(float v) { brightnessMaxValue = v; }
    public void setOcclusionValue(float v) { occlusionValue = v; }
    public void setNotFaceValue(float v) { notFaceValue = v; }
    public void setEyeClosedValue(float v) { eyeClosedValue = v; }
    public void setScale(float v) { scale = v; }
    public void setEnlargeRatio(float v) { enlargeRatio = v; }
    public void setFaceFarRatio(float v) { faceFarRatio = v; }
    public void setFaceClosedRatio(float v) { faceClosedRatio = v; }
    public void setHeadYawValue(int v) { headYawValue = v; }
    public void setHeadPitchValue(int v) { headPitchValue = v; }
    public void setHeadRollValue(int v) { headRollValue = v; }
    public void setMinFaceSize(int v) { minFaceSize = v; }
    public void setCacheImageNum(int v) { cacheImageNum = v; }
    public void setCropHeight(int v) { cropHeight = v; }
    public void setCropWidth(int v) { cropWidth = v; }
    public void setSecType(int v) { secType = v; }
    public void setQualityLevel(int v) { qualityLevel = v; }
    public void setTimeDetectModule(long v) { timeDetectModule = v; }
    public void setLivenessRandom(boolean v) { livenessRandom = v; }
    public void setLivenessTypeList(List<LivenessTypeEnum> list) { livenessTypeList = list; }

    long getTimeDetectModule() {
        return timeDetectModule;
    }
}
