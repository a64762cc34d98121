/* Stand-in for libnative-exception-lib.so, the app's own native crash catcher (not available), with
 * the natives of com.fenvolor.core.apmsdk.ndk.NdkExceptionTrackingStrategy. It installs no signal
 * handler and writes no crash log. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_fenvolor_core_apmsdk_ndk_NdkExceptionTrackingStrategy_registerSignalHandler(
        JNIEnv *env, jobject self, jstring logPath, jstring logFileName) {
}

JNIEXPORT void JNICALL Java_com_fenvolor_core_apmsdk_ndk_NdkExceptionTrackingStrategy_unregisterSignalHandler(
        JNIEnv *env, jobject self) {
}
