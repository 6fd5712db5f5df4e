/*
 * Declares one no-argument hook for an implementing class to run its initial setup.
 */
package com.peltemex.driver.leftmenu.comeon;

public interface X5WebViewSetInitProperty {

    /**
     * 初始化
     */
    void InitProperty();
}
