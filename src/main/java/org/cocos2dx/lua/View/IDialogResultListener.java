/*
 * Callback that passes one result value of type T back from a dialog.
 */
package org.cocos2dx.lua.View;

public interface IDialogResultListener<T> {

    void onDataResult (T data);

}
