/*
 * Loads two native libraries once, when the class initializes, and exposes two native entry
 * points; a load failure is only logged.
 */
package com.ixberel.media17.utils;

import android.content.Context;

import com.fenvolor.core.utils.log.LogDog;

public class SignUtils {
    static{
        try{
            System.loadLibrary("yuv");
            System.loadLibrary("17media");
        }catch(Throwable e){
            LogDog.instance.logThrowable(e);
        }
    }
    public static native boolean initLib(Context context);

    public static native String getGameResult(int cmd, String param);
}
