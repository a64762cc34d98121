/* Stand-in for liboneseven-lib.so, the app's own native library of hidden secrets (not available),
 * with the natives of com.fenvolor.biz.secret.SecretConstant. No secret is here: each getter
 * o<hex>(context) answers the setting SecretConstant_o<hex> (see setting.h), empty unless set. */
#include <jni.h>
#include "setting.h"

#define SECRET(name) \
    JNIEXPORT jstring JNICALL Java_com_fenvolor_biz_secret_SecretConstant_##name(JNIEnv *env, \
            jobject self, jobject context) { \
        return setting(env, "SecretConstant_" #name); \
    }

SECRET(o731f38c54d23fc2c)
SECRET(oc9dea9486c82e4ce)
SECRET(odd69be005d6c8e50)
SECRET(o6cc2100b58c296b7)
SECRET(oee065c1420ece940)
SECRET(o1a32bb48e2cf2d29)
SECRET(oa453345f6344ce8a)
SECRET(od361b8a6859b987d)
SECRET(o5bafb96b70e257aa)
SECRET(o5e093c8167a38418)
SECRET(o1a1c603eae613ef6)
SECRET(o55e13b3eb3d72ab5)
SECRET(oacfc4689028f0b48)
SECRET(o79507c8655a936bc)
SECRET(o8b92068829dbe480)
SECRET(ob8af8f7845513139)
SECRET(o89cb07a0aa9e60b3)
SECRET(o7bcd3fb5d4de89a8)
SECRET(oe7119e4414147dc2)
SECRET(oc084a707e0e3e251)
SECRET(o193b8f4dab0b945e)
