// Stand-in for MediaPipe's PacketGetter (com.google.mediapipe.framework, not served): reads the
// values back out of packets.
package com.google.mediapipe.framework;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.ArrayList;
import java.util.List;

public final class PacketGetter {
    private PacketGetter() {
    }

    /** The serialized proto the packet holds (getProtoBytes). */
    public static byte[] b(Packet packet) {
        if (packet.value instanceof byte[]) {
            return (byte[]) packet.value;
        }
        if (packet.value instanceof MessageLite) {
            return ((MessageLite) packet.value).toByteArray();
        }
        throw new MediaPipeException("packet holds no proto");
    }

    /** The list of proto messages the packet holds, parsed with the given parser (getProtoVector). */
    public static <T extends MessageLite> List<T> c(Packet packet, Parser<T> parser) {
        List<T> result = new ArrayList<>();
        if (!(packet.value instanceof List)) {
            throw new MediaPipeException("packet holds no proto list");
        }
        try {
            for (Object item : (List<?>) packet.value) {
                byte[] bytes = item instanceof MessageLite ? ((MessageLite) item).toByteArray() : (byte[]) item;
                result.add(parser.parseFrom(bytes));
            }
        } catch (InvalidProtocolBufferException e) {
            throw new MediaPipeException(e.getMessage());
        }
        return result;
    }

    /** The GPU frame the packet holds (getTextureFrame). */
    public static TextureFrame d(Packet packet) {
        if (packet.value instanceof TextureFrame) {
            return (TextureFrame) packet.value;
        }
        throw new MediaPipeException("packet holds no texture frame");
    }
}
