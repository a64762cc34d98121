// Stand-in for MediaPipe's ProtoUtil (com.google.mediapipe.framework, not served): the registry of
// proto type names a graph knows.
package com.google.mediapipe.framework;

import com.google.protobuf.MessageLite;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProtoUtil {
    private static final Map<Class<? extends MessageLite>, String> typeNames = new ConcurrentHashMap<>();

    private ProtoUtil() {
    }

    /** Registers the proto type name of a message class (registerTypeName). */
    public static void c(Class<? extends MessageLite> clazz, String typeName) {
        typeNames.put(clazz, typeName);
    }
}
