/* Stand-in for lib17live-security.so, the app's own native security library (not available), with
 * the natives of com.fenvolor.core.defender.Defender (a Kotlin object: instance methods). init
 * succeeds and does nothing; the hidden AES key, IV and RSA public key are not here: pk/iv/puk
 * answer the settings Defender_pk, Defender_iv, Defender_puk (see setting.h), empty unless set. */
#include <jni.h>
#include "setting.h"

JNIEXPORT jboolean JNICALL Java_com_fenvolor_core_defender_Defender_init(JNIEnv *env, jobject self,
        jobject context) {
    return JNI_TRUE;
}

JNIEXPORT jbyteArray JNICALL Java_com_fenvolor_core_defender_Defender_pk(JNIEnv *env, jobject self) {
    jstring value = setting(env, "Defender_pk");
    if (value == NULL) {
        return NULL;
    }
    jclass string = (*env)->GetObjectClass(env, value);
    jmethodID getBytes = (*env)->GetMethodID(env, string, "getBytes", "(Ljava/lang/String;)[B");
    return (*env)->CallObjectMethod(env, value, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
}

JNIEXPORT jstring JNICALL Java_com_fenvolor_core_defender_Defender_iv(JNIEnv *env, jobject self) {
    return setting(env, "Defender_iv");
}

JNIEXPORT jstring JNICALL Java_com_fenvolor_core_defender_Defender_puk(JNIEnv *env, jobject self) {
    return setting(env, "Defender_puk");
}
