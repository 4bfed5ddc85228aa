/*
 * Stand-in for the MagicWindow deep-link SDK's router: a link that opens the app is handed to the
 * registered default callback with its query parameters, the link itself and the context. Deferred
 * links (kept by the SDK's server from before the app was installed) cannot be had here, so there
 * is never one to route.
 */
package com.zxinsight;

import android.content.Context;
import android.net.Uri;

import com.zxinsight.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.Map;

public class MLink {
    static final MLink INSTANCE = new MLink();
    private Context context;
    private MLinkCallback callback;

    public static MLink getInstance(Context context) {
        INSTANCE.context = context;
        return INSTANCE;
    }

    public void registerDefault(MLinkCallback callback) {
        this.callback = callback;
    }

    public void router(Uri uri) {
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        if (callback != null) {
            callback.execute(params, uri, context);
        }
    }

    /** No deferred link here: nothing to route. */
    public void deferredRouter() {
    }

    /** No deferred link from an app-store install here: nothing to route. */
    public void checkYYB() {
    }
}
