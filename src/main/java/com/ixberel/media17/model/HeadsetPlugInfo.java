/*
 * Keeps one process-wide headset flag, false until set, shared by all callers without locking.
 */
package com.ixberel.media17.model;

public class HeadsetPlugInfo {
    private static boolean isHeadsetPlugin = false;

    public static boolean getUsingHeadset(){
        return isHeadsetPlugin;
    }

    public static void setUsingHeadset(boolean usingHeadset){
        isHeadsetPlugin = usingHeadset;
    }

}
