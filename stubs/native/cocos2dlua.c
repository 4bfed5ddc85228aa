/*
 * Stand-in for the game's native library (libcocos2dlua): the natives of AppActivity. A command
 * sent to the game is logged through android.util.Log; the game is neither in debug mode nor in
 * landscape.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_org_cocos2dx_lua_AppActivity_reEventMsg(JNIEnv *env, jclass cls, jstring cmd, jstring param)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "reEventMsg");
    jclass str = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, str, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring sep = (*env)->NewStringUTF(env, " ");
    jstring msg = (*env)->CallObjectMethod(env, cmd, concat, sep);
    msg = (*env)->CallObjectMethod(env, msg, concat, param ? param : (*env)->NewStringUTF(env, "null"));
    (*env)->CallStaticIntMethod(env, log, i, tag, msg);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_org_cocos2dx_lua_AppActivity_nativeIsDebug(JNIEnv *env, jclass cls)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_org_cocos2dx_lua_AppActivity_nativeIsLandScape(JNIEnv *env, jclass cls)
{
    return JNI_FALSE;
}
