/*
 * Implements the ITts calls shown here by forwarding each one to the object passed to the
 * constructor. The listener, context, mode, auth and parameter state therefore live in that object
 * rather than here, and subclasses reach it through the protected a_7 field.
 */
package com.baidu.tts.o.a;

import android.content.Context;

import com.baidu.tts.aop.tts.ITts;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.f.g;
import com.baidu.tts.f.m;
import com.baidu.tts.m.j;

public abstract class a implements ITts {
    protected c a_7;

    /**
     * 构造函数
     */
    public a(c ttsCore) {
        this.a_7 = ttsCore;
    }

    @Override
    public void setTtsListener(TtsListener ttsListener) {
        this.a_7.a(ttsListener);
    }

    @Override
    public TtsListener getTtsListener() {
        return this.a_7.m();
    }

    @Override
    public void setContext(Context context) {
        this.a_7.a(context);
    }

    @Override
    public void setMode(m mMode) {
        this.a_7.a(mMode);
    }

    @Override
    public m getMode() {
        return this.a_7.n();
    }

    @Override
    public AuthInfo auth(m ttsMode) {
        return this.a_7.b(ttsMode);
    }

    @Override
    public int setParam(g paramKey, String paramValue) {
        return this.a_7.a(paramKey, paramValue);
    }

    @Override
    public j getTtsParams() {
        return this.a_7.o();
    }

    /**
     * Hands another instance of this class to the same held object.
     */
    public void a(a delegate) {
        this.a_7.a(delegate);
    }
}
