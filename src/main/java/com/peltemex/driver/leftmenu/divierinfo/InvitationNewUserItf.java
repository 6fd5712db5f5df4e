/*
 * Declares a single no-argument hook, JavaScriptShare, for implementers to provide.
 */
package com.peltemex.driver.leftmenu.divierinfo;

/**
 * 邀请朋友页面js交互接口
 */
public interface InvitationNewUserItf {

    public void JavaScriptShare();
}
