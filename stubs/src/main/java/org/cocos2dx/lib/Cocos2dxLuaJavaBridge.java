/*
 * Stand-in for the engine's Lua bridge (the Lua state lives in the game's native library, which
 * cannot be had here): a call to a Lua global function is logged with its value.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        // No Lua function runs; only logged.
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + " " + value);
        return 0;
    }
}
