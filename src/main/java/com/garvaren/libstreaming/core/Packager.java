package com.garvaren.libstreaming.core;

import java.nio.ByteBuffer;

import app.stream.AvcUtils;
import app.stream.FlvTagHeaders;
import media.flv.MediaPacket;

public class Packager {
    /**
     * Packs H.264 output into FLV video tag bodies.
     */
    public static class RESDataPackager {
        private static final int FLV_TAG_TYPE_VIDEO = 9;
        private static final int VIDEO_HEADER_SIZE = 5;
        private static final int NALU_LENGTH_SIZE = 4;

        /**
         * An AVC sequence header tag: the 5-byte video header, then the decoder configuration
         * record of sps and pps (both without start codes). Never droppable.
         */
        public static MediaPacket getAVCDecoderConfigurationRecord(long pts, ByteBuffer sps, ByteBuffer pps) {
            byte[] record = AvcUtils.buildAvcDecoderConfig(sps, pps);
            byte[] data = new byte[VIDEO_HEADER_SIZE + record.length];
            FlvTagHeaders.writeVideoTagHeader(data, 0, true, true, 0);
            System.arraycopy(record, 0, data, VIDEO_HEADER_SIZE, record.length);
            MediaPacket packet = new MediaPacket();
            packet.droppable = false;
            packet.data = data;
            packet.size = data.length;
            packet.timestamp = (int) pts;
            packet.flvTagType = FLV_TAG_TYPE_VIDEO;
            packet.type = 7;
            return packet;
        }

        /**
         * An AVC NALU tag from one NAL unit without start code, read from position to limit: the
         * 5-byte video header, the 4-byte unit length, then the unit. IDR units (type 5) are key
         * frames and are not droppable.
         */
        public static MediaPacket getFrameData(long pts, ByteBuffer frame) {
            int length = frame.remaining();
            int nalType = length > 0 ? frame.get(frame.position()) & 0x1F : 0;
            boolean keyframe = nalType == 5;
            byte[] data = new byte[VIDEO_HEADER_SIZE + NALU_LENGTH_SIZE + length];
            FlvTagHeaders.writeVideoTagHeader(data, 0, false, keyframe, length);
            frame.get(data, VIDEO_HEADER_SIZE + NALU_LENGTH_SIZE, length);
            MediaPacket packet = new MediaPacket();
            packet.droppable = !keyframe;
            packet.data = data;
            packet.size = data.length;
            packet.timestamp = (int) pts;
            packet.flvTagType = FLV_TAG_TYPE_VIDEO;
            packet.type = nalType;
            return packet;
        }
    }
}
