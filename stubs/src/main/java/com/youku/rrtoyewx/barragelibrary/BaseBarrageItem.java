/*
 * Stand-in for the barrage (danmu) library's item (the library is not served by a registry): the
 * view of one line, how fast it crosses the barrage and how its motion is eased.
 */
package com.youku.rrtoyewx.barragelibrary;

import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseBarrageItem {
    /** Pixels per frame (16 ms). */
    int speed;
    Interpolator interpolator;

    abstract View getView();
}
