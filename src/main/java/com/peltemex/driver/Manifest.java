/*
 * Holds permission name strings as constants, grouped in a nested class so callers reference them
 * as Manifest.permission fields.
 */
package com.peltemex.driver;

public final class Manifest{

    public static final class permission {

        public static final String MIPUSH_RECEIVE = "com.peltemex.driver.permission.MIPUSH_RECEIVE";
        public static final String driver = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.peltemex.driver";
	}
}
