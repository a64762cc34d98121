/*
 * Loading this class loads the native libraries "yuv" then "17media".
 */
package com.ixberel.media17.utils;

public class YUVUtils {

    static {
        System.loadLibrary("yuv");
        System.loadLibrary("17media");
    }

}
