/*
 * Stand-in for the MagicWindow deep-link SDK's callback (see com.zxinsight.MLink).
 */
package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {
    void execute(Map<String, String> paramMap, Uri paramUri, Context paramContext);
}
