/*
 * Drives a WaveView's horizontal wave shift with a looping animator. Each second the shift runs
 * linearly from 0 to 1, one full wave length, and every frame pushes the value to the view, which
 * redraws.
 */
package com.peltemex.driver.views.face;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Keeps a WaveView's waves moving from start until cancel.
 */
public class WaveHelper {

    private final WaveView waveView;
    private ValueAnimator animator;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
    }

    public void start() {
        // Stops any running animator first, so repeated start calls never leave two of them
        // feeding the same view.
        cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveView.setWaveShiftRatio((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
