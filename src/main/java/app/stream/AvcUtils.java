/*
 * Helpers for H.264 byte streams: finding a NAL unit by its start code and type, and packing one
 * SPS and one PPS into an AVC decoder configuration record.
 */
package app.stream;

import java.nio.ByteBuffer;

import app.util.ByteArrayUtils;

public class AvcUtils {
    /**
     * Scans by absolute index from 0 for a 4-byte (00 00 00 01) or 3-byte (00 00 01) start code
     * whose next byte has low 5 bits equal to nalType. It returns the start code's offset, or -1
     * if none. For example, bytes 00 00 00 01 67 match type 7 at offset 0, since 0x67 & 0x1F is 7.
     */
    public static int findNalUnit(ByteBuffer buffer, int nalType) {
        int number = -1;
        for (int i = 0; i < buffer.remaining() - 4; i++) {
            if (
                    (buffer.get(i) == 0 && buffer.get(i + 1) == 0 &&
                            buffer.get(i + 2) == 0 && buffer.get(i + 3) == 1 &&
                            ((buffer.get(i + 4) & 0x1F) == nalType)) ||
                            (buffer.get(i) == 0 && buffer.get(i + 1) == 0 &&
                                    buffer.get(i + 2) == 1 &&
                                    ((buffer.get(i + 3) & 0x1F) == nalType))
            ) {
                number = i;
                break;
            }
        }
        return number;
    }

    /**
     * Builds an AVC DecoderConfigurationRecord from one sps and one pps.
     */
    public static byte[] buildAvcDecoderConfig(ByteBuffer sps, ByteBuffer pps) {
        /**
         * before sps,pps will append(8 bytes):
         * 0   configruationVersion
         * 1   AVCProfileIndication
         * 2   profile_compatibility
         * 3   AVCLevelIndication
         * 4   lengthSizeMinuOne
         * 5   reserved(111) + numberOfSequenceParameterSets(1)
         * 6,7 sequenceParameterSetLength
         */
        final int sequenceParameterSetLengthIndex = 6;
        // The SPS bytes begin after the 8-byte prefix described above.
        final int sequenceParameterSetIndex = 8;
        // 11 is the 8-byte prefix plus the 1-byte PPS count and the 2-byte PPS length.
        final int avcConfigurationBeforeSpsAndPpsLength = sequenceParameterSetIndex + 3;

        int spsLength = sps.remaining();
        int ppsLength = pps.remaining();
        // Total is spsLength + 11 + ppsLength, e.g. an SPS of 10 and a PPS of 4 give 25 bytes.
        byte[] data =
                new byte[spsLength + avcConfigurationBeforeSpsAndPpsLength + ppsLength];
        sps.get(data, sequenceParameterSetIndex, spsLength);
        int pictureParameterSetCountIndex = sequenceParameterSetIndex + spsLength;
        pps.get(data, pictureParameterSetCountIndex + 3, ppsLength);

        data[0] = 0x01;
        // Profile, compatibility and level are copied from SPS bytes 1 to 3, which follow the
        // 1-byte NAL header, so sps must start at the NAL header with no start code.
        data[1] = data[sequenceParameterSetIndex + 1];
        data[2] = data[sequenceParameterSetIndex + 2];
        data[3] = data[sequenceParameterSetIndex + 3];
        // 0xFF holds the reserved bits plus lengthSizeMinusOne of 3 (4-byte NAL length fields);
        // 0xE1 holds the reserved 111 bits plus an SPS count of 1.
        data[4] = (byte) 0xFF;
        data[5] = (byte) 0xE1;
        ByteArrayUtils.writeShort(data, sequenceParameterSetLengthIndex, spsLength);
        // One PPS, with its length in the next two bytes before the PPS data.
        data[pictureParameterSetCountIndex] = 0x01;
        ByteArrayUtils.writeShort(data, pictureParameterSetCountIndex + 1, ppsLength);
        return data;
    }
}
