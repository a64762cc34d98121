/*
 * Declares the native methods that WSMTS forwards every call to, and loads the mts-jni library
 * once, when the class is first initialised. If loading fails, the error is only printed, and
 * later native calls then throw UnsatisfiedLinkError.
 */
package com.alberio.mts.sdk;

class WSMTSNative {
    public WSMTSNative() {
    }

    public native boolean init(String addr, int port, int userId);
    public native void finish();
    public native void setCallback(WSMTSListener cb);
    public native String version();
    public native boolean enterRoom(int id, String token);
    public native boolean leaveRoom(int id);
    public native boolean sendBarrage(int id, byte[] data);
    public native boolean sendPrivateChat(int id, String sender, String receiver, byte[] data);

    static {
        try {
            System.loadLibrary("mts-jni");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
