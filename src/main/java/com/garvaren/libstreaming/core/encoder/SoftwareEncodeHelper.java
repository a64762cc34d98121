/*
 * Chooses a software Encoder from the configured encode mode and provides byte-level helpers for
 * H.264 Annex B buffers. X264Encoder uses isSps to recognise a parameter-set buffer, then calls
 * getParseData to cut the SPS (type 7) and PPS (type 8) NAL units out of it before packaging them.
 */
package com.garvaren.libstreaming.core.encoder;

import com.garvaren.libstreaming.model.RESCoreParameters;
import com.garvaren.libstreaming.rtmp.RESFlvDataCollector;

public class SoftwareEncodeHelper {
    public static Encoder createEncoder(RESCoreParameters coreParameters, RESFlvDataCollector dataCollector,
                                        long startTime, boolean isFlip)
    {
        Encoder encoder = null;
        // Mode 4 gives X264Encoder and mode 3 gives OpenH264Encoder; any other mode returns null,
        // which SoftwareEncoder checks before starting the encoder.
        if (coreParameters.encodeMode == 4)
        {
            encoder = new X264Encoder(coreParameters, dataCollector, startTime, isFlip);
        }
        else if(coreParameters.encodeMode == 3)
        {
            encoder = new OpenH264Encoder(coreParameters, dataCollector, startTime, isFlip);
        }
        return encoder;
    }


    public static boolean isSps(byte[] h264) {
        // The NAL type is the low five bits of byte 4 (after a four-byte start code) or byte 3
        // (after a three-byte one), and type 7 is SPS; buffers shorter than five bytes never
        // count.
        return h264.length >= 5 && ((h264[4] & 0x1F) == 7 || (h264[3] & 0x1F) == 7);
    }

    public static boolean isPps(byte[] h264) {
        // Same test as isSps, for type 8, which is PPS.
        return h264.length >= 5 && ((h264[4] & 0x1F) == 8 || (h264[3] & 0x1F) == 8);
    }

    public static byte[] getParseData(byte[] h264, int parseType) {
        int startIndex = -1;
        int endIndex = -1;

        // locate the NAL unit of the given type, ending before the next start code
        for (int i = 0; i < h264.length - 4; i++) {
            if (h264[i] == 0 && h264[i + 1] == 0 && h264[i + 2] == 0 && h264[i + 3] == 1) {
                if ((h264[i + 4] & 0x1F) == parseType) {
                    // startIndex points at the NAL header byte, so the result excludes the start
                    // code; a later NAL of the same type moves the start forward.
                    startIndex = i + 4;
                } else {
                    if (startIndex != -1) {
                        endIndex = i - 1;
                        break;
                    } else {
                        continue;
                    }
                }
            } else {
                if (h264[i] == 0 && h264[i + 1] == 0 && h264[i + 2] == 1) {
                    if ((h264[i + 3] & 0x1F) == parseType) {
                        startIndex = i + 3;
                    } else {
                        if (startIndex != -1) {
                            endIndex = i - 1;
                            break;
                        } else {
                            continue;
                        }
                    }
                }
            }
        }

        byte[] parseData = null;
        if (startIndex != -1) {
            // With no later start code, the slice runs to the last byte. Example: 00 00 00 01 67
            // AA BB 00 00 00 01 68 CC with type 7 gives startIndex 4 and endIndex 6, so the result
            // is the 3 bytes 67 AA BB. If no NAL of the type is found, null is returned.
            parseData = new byte[(endIndex == -1 ? h264.length - 1 : endIndex) - startIndex + 1];
            System.arraycopy(h264, startIndex, parseData, 0, parseData.length);
        }
        return parseData;
    }
}
