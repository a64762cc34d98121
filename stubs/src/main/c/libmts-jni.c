/* Stand-in for libmts-jni.so, the native client of the real-time message service (not available),
 * with the natives of com.alberio.mts.sdk.WSMTSNative. It connects nowhere: init and every room or
 * send call fail; enterRoom reports the failure to the callback's onEnterRoom with error -1. */
#include <jni.h>

static jobject callback;

JNIEXPORT jboolean JNICALL Java_com_alberio_mts_sdk_WSMTSNative_init(JNIEnv *env, jobject self,
        jstring addr, jint port, jint userId) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_alberio_mts_sdk_WSMTSNative_finish(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_alberio_mts_sdk_WSMTSNative_setCallback(JNIEnv *env, jobject self,
        jobject cb) {
    if (callback != NULL) {
        (*env)->DeleteGlobalRef(env, callback);
    }
    callback = cb != NULL ? (*env)->NewGlobalRef(env, cb) : NULL;
}

JNIEXPORT jstring JNICALL Java_com_alberio_mts_sdk_WSMTSNative_version(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jboolean JNICALL Java_com_alberio_mts_sdk_WSMTSNative_enterRoom(JNIEnv *env, jobject self,
        jint id, jstring token) {
    if (callback != NULL) {
        jclass listener = (*env)->GetObjectClass(env, callback);
        jmethodID onEnterRoom = (*env)->GetMethodID(env, listener, "onEnterRoom", "(II)V");
        (*env)->CallVoidMethod(env, callback, onEnterRoom, id, -1);
    }
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_alberio_mts_sdk_WSMTSNative_leaveRoom(JNIEnv *env, jobject self,
        jint id) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_alberio_mts_sdk_WSMTSNative_sendBarrage(JNIEnv *env, jobject self,
        jint id, jbyteArray data) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_alberio_mts_sdk_WSMTSNative_sendPrivateChat(JNIEnv *env,
        jobject self, jint id, jstring sender, jstring receiver, jbyteArray data) {
    return JNI_FALSE;
}
