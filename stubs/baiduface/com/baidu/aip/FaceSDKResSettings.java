// Stand-in for the Baidu face sample's com.baidu.aip.FaceSDKResSettings, which hands the SDK
// the resource ids of its voice prompts and tips. The stand-in engine plays and shows none, so
// there is nothing to hand over.
package com.baidu.aip;

public class FaceSDKResSettings {
    public static void initializeResId() {
    }
}
