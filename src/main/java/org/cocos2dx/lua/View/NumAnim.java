/*
 * Plays a quick scale pop on a TextView each time start is called and remembers the count passed
 * in. Only one animation is tracked at a time: a new start ends the previous one first. The
 * listener hears about an end only when count is above 1.
 */
package org.cocos2dx.lua.View;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

public class NumAnim {

    private Animator lastAnimator;

    private OnAnimatorListener onAnimatorListener;

    private int itemCount;

    public NumAnim(){
        lastAnimator = null;
    }

    /**
     * 动画监听
     */
    public interface OnAnimatorListener {
        void onAnimationStart(Animator animator);// 开始
        void onAnimationEnd(int count);// 结束
    }

    /**
     * 设置动画监听
     * @param onAnimatorListener
     */
    public void setOnAnimatorListener(OnAnimatorListener onAnimatorListener) {
        this.onAnimatorListener = onAnimatorListener;
    }

    /**
     * 获取当前数量
     * @return 数量
     */
    public int getItemCount() {
        return itemCount;
    }

    /**
     * 开始播放
     * @param view The view being animated.
     * @param count The count of item.
     */
    public void start(TextView view,int count) {
        // Listeners are removed before ending the previous animation, so its end callback does not
        // fire with the old count.
        if (lastAnimator != null) {
            lastAnimator.removeAllListeners();
            lastAnimator.end();
            lastAnimator.cancel();
        }
        itemCount = count;

        // Both axes shrink from 1.3 to normal size together over 10 ms with an overshoot.
        ObjectAnimator objScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1f);
        ObjectAnimator objScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1f);

        AnimatorSet animSet = new AnimatorSet();
        lastAnimator = animSet;
        animSet.setDuration(10);
        animSet.setInterpolator(new OvershootInterpolator());
        animSet.playTogether(objScaleX, objScaleY);
        animSet.start();
        // 设置动画的监听函数
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Counts of 0 or 1 never reach the listener; larger counts are reported once the
                // animation ends.
                if (count > 1 && onAnimatorListener != null) {
                    onAnimatorListener.onAnimationEnd(count);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

}
