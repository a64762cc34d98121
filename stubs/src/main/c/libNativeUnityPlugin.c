/* Stand-in for libNativeUnityPlugin.so, the native bridge to the Unity engine (not available), with
 * the natives of com.ixberel.media17.modules.unity.UnityPlugin. No engine: init and release do
 * nothing. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_ixberel_media17_modules_unity_UnityPlugin_nativeInit(JNIEnv *env,
        jobject self) {
}

JNIEXPORT void JNICALL Java_com_ixberel_media17_modules_unity_UnityPlugin_nativeRelease(JNIEnv *env,
        jobject self) {
}
