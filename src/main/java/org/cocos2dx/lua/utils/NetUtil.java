/*
 * Fetches a URL's body as text on a new background thread and hands it to a callback. Lines are
 * concatenated without their terminators, and any failure yields null instead of throwing.
 */
package org.cocos2dx.lua.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lua.net.WgetDoneCallback;

public class NetUtil {
    /**
     * Returns at once; the callback runs later on the background thread, not the caller's thread,
     * with either the body or null.
     */
    public static void wget(final String urlStr, final WgetDoneCallback cb) {
        new Thread(new Runnable() {
            public void run() {
                // Stays null if any step below throws, which is what the callback then receives.
                String strResult = null;
                HttpURLConnection urlC = null;
                InputStreamReader isr = null;
                try {
                    URL url = new URL(urlStr);
                    urlC = (HttpURLConnection) url.openConnection();
                    isr = new InputStreamReader(urlC.getInputStream());

                    BufferedReader reader = new BufferedReader(isr);

                    String line;
                    StringBuffer strBuffer = new StringBuffer();
                    // readLine drops line endings, so a body of "a\nb" is delivered as "ab".
                    while ((line = reader.readLine()) != null) {
                        strBuffer.append(line);
                    }
                    strResult = strBuffer.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (urlC != null) {
                        urlC.disconnect();
                    }

                    if (isr != null) {
                        try {
                            isr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Called after cleanup, so the connection is already released when the callback
                // runs; a null callback just discards the result.
                if (cb != null) {
                    cb.ProcessResult(strResult);
                }
            }
        }).start();
    }
}
