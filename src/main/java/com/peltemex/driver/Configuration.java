/*
 * Holds app-wide constants read elsewhere: channel and version strings, push, speech and
 * face-license identifiers, build-type names and two ro.* property names. SOURCE, UID_CACHE,
 * CarPackgeName, licenseID, licenseFileName and groupID are non-final, so they can be reassigned
 * at runtime.
 */
package com.peltemex.driver;

public class Configuration {

    public static String SOURCE = "AMarket";
    public static final String PRODUCT = "0";
    public static final String AP = "";
    public static final String PUBLISH_VER = "7.3";
    public static final String CVER = "9.5.8";
    public static final String GuideVER = "2.0";
    public static String UID_CACHE = "";
    public static final boolean DEBUG = false;
    /**
     * HLApplication.onCreate compares this value to the current process name and initialises SDKs
     * only when the two match, so changing it changes which process runs that setup.
     */
    public static String CarPackgeName = "com.peltemex.driver";

    public static final String XIAOMI_PUSH_APP_ID = "YOUR_XIAOMI_PUSH_APP_ID";
    public static final String XIAOMI_PUSH_APP_KEY = "YOUR_XIAOMI_PUSH_APP_KEY";

    public static final String MSC_APP_ID = "YOUR_MSC_APP_ID";

    /***********************************编译版本***********************************************/
    public static final String TYPE_DEBUG = "type_debug";
    public static final String TYPE_STAGING = "type_staging";
    public static final String TYPE_RELEASE = "type_release";


    private static final boolean DEBUG_TEST = true;

    public static String licenseID = "YOUR_FACE_LICENSE_ID";
    public static String licenseFileName = "idl-license.face-android";
    public static String groupID = "test";


    public static final String HUWEI_NAME = "ro.build.version.emui";
    public static final String MIUI_NAME = "ro.miui.ui.version.name";

}
