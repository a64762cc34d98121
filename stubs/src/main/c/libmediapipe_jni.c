/* Stand-in for libmediapipe_jni.so, MediaPipe's native graph engine (not served for this machine).
 * The Java stand-ins under stubs/src/main/java/com/google/mediapipe declare no natives, so this is
 * an empty library that com.google.mediapipe.library.MediaPipeGraph can load. */
#include <jni.h>
