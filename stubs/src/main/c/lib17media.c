/* Stand-in for lib17media.so, the app's own native media library (not available), with the natives
 * of com.ixberel.media.OpusCodec and VP8Codec, com.ixberel.media17.phone.DataProvider and
 * com.ixberel.media17.utils.SignUtils. The codecs set up nothing and encode nothing (0 bytes out);
 * initLib succeeds and does nothing; getGameResult signs nothing and answers ""; the hidden key of
 * getKey is not here: it answers the setting DataProvider_getKey (see setting.h), empty unless set. */
#include <jni.h>
#include "setting.h"

JNIEXPORT jint JNICALL Java_com_ixberel_media_OpusCodec_encodeAudio(JNIEnv *env, jobject self,
        jobject in, jobject out) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_ixberel_media_OpusCodec_release(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_ixberel_media_OpusCodec_setup(JNIEnv *env, jobject self, jint n) {
}

JNIEXPORT jint JNICALL Java_com_ixberel_media_VP8Codec_encodeFrame(JNIEnv *env, jobject self,
        jobject in, jobject out) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_ixberel_media_VP8Codec_release(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_ixberel_media_VP8Codec_setup(JNIEnv *env, jobject self, jint n) {
}

JNIEXPORT jstring JNICALL Java_com_ixberel_media17_phone_DataProvider_getKey(JNIEnv *env, jobject self) {
    return setting(env, "DataProvider_getKey");
}

JNIEXPORT jboolean JNICALL Java_com_ixberel_media17_utils_SignUtils_initLib(JNIEnv *env, jclass cls,
        jobject context) {
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_ixberel_media17_utils_SignUtils_getGameResult(JNIEnv *env,
        jclass cls, jint cmd, jstring param) {
    return (*env)->NewStringUTF(env, "");
}
