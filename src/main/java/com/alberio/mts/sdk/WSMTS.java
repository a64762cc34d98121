package com.alberio.mts.sdk;

/**
 * 实时消息传输 SDK 包装类
 */

public class WSMTS {

    // SDK 版本号
    private static final String VERSION = "1.0.0";

    // SDK 的 Native 接口
    private static WSMTSNative sMtsNative = new WSMTSNative();

    // 弹幕的优先级
    public enum BarragePriority {
        URGENCY,
        QUICK,
        FAST,
        COMMON,
        SLOW
    }

    // 初始化 SDK
    // @param addr 服务端地址
    // @param port 服务端端口号
    // @param userId 用户 ID
    public static boolean init(String addr, int port, int userId) {
        // Every method forwards to one shared native instance for the whole process. If mts-jni
        // failed to load, these calls throw UnsatisfiedLinkError rather than returning false.
        return sMtsNative.init(addr, port, userId);
    }

    // 反初始化
    public static void finish() {
        sMtsNative.finish();
    }

    // 设置回调
    public static void setCallback(WSMTSListener cb) {
        sMtsNative.setCallback(cb);
    }

    // 获取 SDK 版本号
    public static String getVersion() {
        // The version text comes from the native library, not from the VERSION constant.
        return sMtsNative.version();
    }

    // 进入直播间
    // @param id 直播间 ID
    public static boolean enterRoom(int id, String token) {
        return sMtsNative.enterRoom(id, token);
    }

    // 离开直播间
    // @param id 直播间 ID
    public static boolean leaveRoom(int id) {
        return sMtsNative.leaveRoom(id);
    }

    // 发送弹幕
    // @param id 直播间 ID
    // @param data 具体内容
    public static boolean sendBarrage(int id, byte[] data) {
        return sMtsNative.sendBarrage(id, data);
    }

    // 发送私聊
    // @param id 直播间 ID
    // @param sender 发送方用户 ID
    // @param receiver 接收方用户 ID
    // @param data 具体内容
    public static boolean sendPrivateChat(int id, String sender, String receiver, byte[] data) {
        return sMtsNative.sendPrivateChat(id, sender, receiver, data);
    }
}
