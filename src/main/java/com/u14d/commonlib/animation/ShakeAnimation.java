/*
 * Builds a horizontal shake animation for a view.
 */
package com.u14d.commonlib.animation;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 左右晃动动画, 用于提示输入有误
 */
public class ShakeAnimation {

    /**
     * @param counts   晃动次数
     * @param distance 水平晃动幅度(px)
     */
    public static Animation shakeAnimation(int counts, float distance) {
        Animation translateAnimation = new TranslateAnimation(0, distance, 0, 0);
        // CycleInterpolator(counts) turns the move from 0 to distance into counts sine cycles, so
        // the view swings to both sides and ends back at 0; the whole shake lasts 1000 ms.
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
