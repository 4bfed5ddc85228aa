/*
 * Stands for the CCIT security-certificate SDK of a pad (native code on a real device): only the
 * call the billing client makes, destroying the device's certificate, which here is only logged.
 */
package com.ccit.mmwlan;

import android.content.Context;
import android.util.Log;

public class MMClientSDK_ForPad {
    public static int DestorySecCert(Context context) {
        Log.i("MMClientSDK_ForPad", "DestorySecCert");
        return 0;
    }
}
