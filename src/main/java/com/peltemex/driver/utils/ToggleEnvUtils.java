package com.peltemex.driver.utils;

import com.peltemex.driver.Configuration;
import com.peltemex.driver.network.CarAPI;

/**
 * Which server environment the app talks to. Only a debug package (Configuration.DEBUG) may be
 * switched to a test server; CarAPI has no test base, so every build uses CarAPI's release base.
 * Pointing that host elsewhere is a matter of the JVM's hosts setting, not of this class.
 */
public class ToggleEnvUtils {

    /**
     * True only in a debug package; AppNavTopRelativeLayout then shows which server is in use.
     */
    public static final boolean isDebugPkg = Configuration.DEBUG;

    /**
     * True when a debug package has been switched to the test server. Never set in a release
     * package.
     */
    public static boolean toggleEnvIsDebug = false;

    /**
     * The base that CarAPI builds its URLs from: CarAPI's release base.
     */
    public static String getServerDomain() {
        return CarAPI.getServerDomain();
    }
}
