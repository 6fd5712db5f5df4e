package com.peltemex.driver.manager;

/**
 * The same pool as com.peltemex.driver.utils.ThreadManager, under the name the manager callers
 * import: getPoolProxy() is inherited.
 */
public class ThreadManager extends com.peltemex.driver.utils.ThreadManager {
}
