/* Shared by the native stand-ins (not a library of its own): the value of a setting of this
 * machine, for the getters of values the real libraries hide. Read through JNI from
 * System.getProperty(name), else System.getenv(name); "" when neither is set. No value is built in. */
#include <jni.h>

static jstring setting(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jstring key = (*env)->NewStringUTF(env, name);
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (*env)->CallStaticObjectMethod(env, system, getProperty, key);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    if (value == NULL) {
        jmethodID getenv = (*env)->GetStaticMethodID(env, system, "getenv",
                "(Ljava/lang/String;)Ljava/lang/String;");
        value = (*env)->CallStaticObjectMethod(env, system, getenv, key);
        if ((*env)->ExceptionCheck(env)) {
            return NULL;
        }
    }
    return value != NULL ? value : (*env)->NewStringUTF(env, "");
}
