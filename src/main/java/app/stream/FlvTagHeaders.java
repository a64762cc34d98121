/*
 * Writes FLV video and audio tag body headers into a caller's byte array at a given offset.
 */
package app.stream;

import app.util.ByteArrayUtils;

public class FlvTagHeaders {
    /**
     * 0x17 or 0x27 is frame type 1 (key) or 2 (inter) with codec id 7 (AVC). Next come the AVC
     * packet type (0 for a sequence header, 1 for NAL data) and three zero bytes. Only for NAL
     * data is addTime then written as an int at offset + 5.
     */
    public static void writeVideoTagHeader(byte[] buffer, int keyframeFlag, boolean video264Csec, boolean isKeyframe, int addTime) {
        buffer[keyframeFlag] = isKeyframe ? (byte) 0x17 : (byte) 0x27;
        buffer[keyframeFlag + 1] = video264Csec ? (byte) 0x00 : (byte) 0x01;
        buffer[keyframeFlag + 2] = (byte) 0x00;
        buffer[keyframeFlag + 3] = (byte) 0x00;
        buffer[keyframeFlag + 4] = (byte) 0x00;
        if (!video264Csec) {
            ByteArrayUtils.writeInt(buffer, keyframeFlag + 5, addTime);
        }
    }

    /**
     * 0xAF packs sound format 10 (AAC), 44 kHz rate, 16-bit samples and stereo.
     */
    public static void writeAacHeader(byte[] buffer, int keyframeFlag, boolean aacConfig) {
        buffer[keyframeFlag] = (byte) 0xAF; // setting for aac
        buffer[keyframeFlag + 1] = aacConfig ? (byte) 0x00 : (byte) 0x01; // AAC packet type
    }
}
