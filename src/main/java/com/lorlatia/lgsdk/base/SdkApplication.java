/*
 * Gives an SdkBase subclass in which every override does nothing or returns null, plus empty
 * application-lifecycle hooks, so that subclasses override only what they need.
 */
package com.lorlatia.lgsdk.base;

import android.content.Context;

public abstract class SdkApplication extends SdkBase {
    public SdkApplication(Context ctx) {
        super(ctx);
    }

    @Override
    public void init(OnFinishInitListener initListener) {
    }

    @Override
    public void login() {
    }

    @Override
    public String getLoginSession() {
        return null;
    }

    @Override
    public String getLoginUid() {
        return null;
    }

    @Override
    public void checkOrder(OrderInfo order) {
    }

    @Override
    public void logout() {
    }

    @Override
    public void openManager() {
    }

    /**
     * RetrieveUser formats the channel with %s, so unless this is overridden its URLs carry the
     * text "null".
     */
    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public void upLoadUserInfo() {
    }

    /**
     * Both hooks are no-ops here and receive the Context from the caller.
     */
    public void handleOnApplicationAttachBaseContext(Context ctx) {
    }

    public void handleOnApplicationOnCreate(Context ctx) {
    }
}
