/*
 * Receives a liveness result: a status, a message, and two string-keyed maps of cropped and
 * original ImageInfo.
 */
package com.baidu.aip.face;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

/**
 * 活体SDK 检测结果回调
 */
public interface DetectCompletionCallback {

    void onDetectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap,
                            HashMap<String, ImageInfo> originalImageMap);

}
