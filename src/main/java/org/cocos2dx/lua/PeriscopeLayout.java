/*
 * Animates hearts over the layout: addHeart adds an ImageView, builds a ValueAnimator whose
 * BezierEvaluator yields PointF positions between two random control points, and moves and fades
 * the heart on each frame. The animator is started through LPAnimationManager, so a cancel from
 * release() also fires the end listener that removes the heart.
 */
package org.cocos2dx.lua;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lg.wolf48.R;

import java.util.Random;

/**
 * The "like" layer: each addHeart() floats a heart from the bottom centre up to a random point at
 * the top along a random Bezier path (BezierEvaluator), fading out, and then removes it.
 */
public class PeriscopeLayout extends RelativeLayout {
    private final Random random = new Random();

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.heart);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // With a 1080-wide, 1920-high layout and a 100-pixel heart, the start is (490, 1820) and
        // the end x falls in 0..979 at y 0.
        int size = heart.getDrawable().getIntrinsicWidth();
        PointF start = new PointF((getWidth() - size) / 2f, getHeight() - size);
        // Math.max(1, ...) keeps nextInt's bound positive when the layout is not yet measured or
        // is narrower than the heart, since nextInt(0) would throw.
        PointF end = new PointF(random.nextInt(Math.max(1, getWidth() - size)), 0);
        // The first control point lies in the lower half, the second in the upper half.
        ValueAnimator path = ValueAnimator.ofObject(new BezierEvaluator(controlPoint(getHeight() / 2), controlPoint(0)), start, end);
        path.setDuration(3000);
        path.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                heart.setX(point.x);
                heart.setY(point.y);
                // Alpha falls linearly with the fraction: 1 at the start, 0.5 halfway through the
                // 3000 ms, 0 at the end.
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        path.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        LPAnimationManager.start(path);
    }

    private PointF controlPoint(int top) {
        // x lies in [0, width) and y in [top, top + height/2), so with height 1920 the call with
        // top 960 gives y in 960..1919.
        return new PointF(random.nextInt(Math.max(1, getWidth())), top + random.nextInt(Math.max(1, getHeight() / 2)));
    }
}
