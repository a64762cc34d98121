/* Stand-in for libmedia17encoder.so, the app's native x264 software encoder (not available), with the
 * natives of com.garvaren.libstreaming.core.encoder.X264Encoder. Opening succeeds and the settings
 * are taken and ignored; no frame is converted or encoded: the conversions answer null and
 * RGBASoftEncode answers 0 and hands no encoded data back. */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_garvaren_libstreaming_core_encoder_X264Encoder_openSoftEncoder(
        JNIEnv *env, jobject self) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_garvaren_libstreaming_core_encoder_X264Encoder_setEncoderResolution(
        JNIEnv *env, jobject self, jint outWidth, jint outHeight) {
}

JNIEXPORT void JNICALL Java_com_garvaren_libstreaming_core_encoder_X264Encoder_setEncoderFps(
        JNIEnv *env, jobject self, jint fps) {
}

JNIEXPORT void JNICALL Java_com_garvaren_libstreaming_core_encoder_X264Encoder_setEncoderGop(
        JNIEnv *env, jobject self, jint gop) {
}

JNIEXPORT void JNICALL Java_com_garvaren_libstreaming_core_encoder_X264Encoder_setEncoderPreset(
        JNIEnv *env, jobject self, jstring preset) {
}

JNIEXPORT void JNICALL Java_com_garvaren_libstreaming_core_encoder_X264Encoder_setEncoderBitRate(
        JNIEnv *env, jobject self, jint bitRate) {
}

JNIEXPORT void JNICALL Java_com_garvaren_libstreaming_core_encoder_X264Encoder_adjustEncoderBitRate(
        JNIEnv *env, jobject self, jint bitRate) {
}

JNIEXPORT void JNICALL Java_com_garvaren_libstreaming_core_encoder_X264Encoder_adjustEncoderFps(
        JNIEnv *env, jobject self, jint fps) {
}

JNIEXPORT void JNICALL Java_com_garvaren_libstreaming_core_encoder_X264Encoder_closeSoftEncoder(
        JNIEnv *env, jobject self) {
}

JNIEXPORT jbyteArray JNICALL Java_com_garvaren_libstreaming_core_encoder_X264Encoder_RGBAToI420(
        JNIEnv *env, jobject self, jbyteArray input, jint width, jint height, jboolean flip, jint rotate) {
    return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_garvaren_libstreaming_core_encoder_X264Encoder_RGBAToNV12(
        JNIEnv *env, jobject self, jbyteArray input, jint width, jint height, jboolean flip, jint rotate) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_garvaren_libstreaming_core_encoder_X264Encoder_RGBASoftEncode(
        JNIEnv *env, jobject self, jbyteArray input, jint width, jint height, jboolean flip, jint rotate,
        jlong pts) {
    return 0;
}
