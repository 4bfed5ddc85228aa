/*
 * Tracks started animators in a static list: start registers an end listener before starting, so
 * every animator leaves the list when it finishes or is cancelled.
 */
package org.cocos2dx.lua;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the running "like" animations (the hearts of PeriscopeLayout) until they end, so that
 * release() can stop them when the host is torn down; a stopped heart is removed like a finished
 * one.
 */
public class LPAnimationManager {
    private static final List<Animator> running = new ArrayList<Animator>();

    static void start(Animator animator) {
        running.add(animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(animation);
            }
        });
        animator.start();
    }

    public static void release() {
        // The loop walks a copy because cancel fires onAnimationEnd, whose listener removes the
        // animator from running while it is being iterated.
        for (Animator animator : new ArrayList<Animator>(running)) {
            animator.cancel();
        }
    }
}
