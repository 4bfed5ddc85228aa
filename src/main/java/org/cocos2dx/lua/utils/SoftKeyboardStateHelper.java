/*
 * Registers itself as a global layout listener on the root view in the constructor. After every
 * layout it compares the window height with the bottom of the visible display frame to decide
 * whether the keyboard is open. Only a change of that open state is reported, and it goes to every
 * registered listener.
 */
package org.cocos2dx.lua.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the soft keyboard opens or closes, judged from how much of the root
 * view's window the keyboard covers after each layout (a quarter of the height or more is open).
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Copy-on-write, so a listener can add or remove listeners during a callback without breaking
     * the loop in onGlobalLayout.
     */
    private final List<SoftKeyboardStateListener> listeners = new CopyOnWriteArrayList<>();
    private final View rootView;
    /**
     * The last state reported. It starts false, so a first layout with the keyboard closed reports
     * nothing.
     */
    private boolean opened;

    public SoftKeyboardStateHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int windowHeight = rootView.getRootView().getHeight();
        // The part of the window below the visible frame. Example: a 2000 px window with visible
        // bottom 1200 gives 800, which is above 2000/4 = 500, so the keyboard counts as open.
        int keyboardHeight = windowHeight - visible.bottom;
        boolean nowOpened = keyboardHeight > windowHeight / 4;
        // Same state as last time means no callbacks. Layouts while the keyboard stays open are
        // not re-reported, even if its height changes.
        if (nowOpened == opened) {
            return;
        }
        opened = nowOpened;
        for (SoftKeyboardStateListener listener : listeners) {
            if (opened) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            } else {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }
}
