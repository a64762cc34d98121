/* Stand-in for libyuv.so (the image conversion library the app bundles, not served for this
 * machine). The app loads it only ahead of its own libraries and calls no JNI function of it, so
 * the stand-in is an empty library. */
#include <jni.h>
