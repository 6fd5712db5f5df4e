// Stand-in for the Baidu face SDK's FaceStatusNewEnum (com.baidu.idl.face.platform): the
// outcome a detection reports. OK: a face was captured; DetectRemindCodeTimeout: none was in time.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeTimeout
}
