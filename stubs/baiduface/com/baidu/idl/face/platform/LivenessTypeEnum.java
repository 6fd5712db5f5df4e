// Stand-in for the Baidu face SDK's LivenessTypeEnum (com.baidu.idl.face.platform): the
// liveness actions a detection may ask for.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye,
    Mouth,
    HeadUp,
    HeadDown,
    HeadLeft,
    HeadRight
}
