package com.peltemex.driver.manager.TTsUtils;

/**
 * 语音合成工具类
 */
public interface TTS {
    /**
     * 初始化
     */
    void init();

    /**
     * 合成
     */
    void playText(String text);

    /**
     * 播放状态
     */
    boolean isPlaying();

    /**
     * 停止播放
     */
    void stopSpeak();

    /**
     * 销毁播放
     */
    void destroy();

    /**
     * 设置回调
     */
    void setCallback(ICallBack iCallBack);
}
