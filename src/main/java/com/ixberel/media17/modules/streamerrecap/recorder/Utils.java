package com.ixberel.media17.modules.streamerrecap.recorder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the device's encoders for the recorder.
 */
public class Utils {

    /**
     * The encoders that take the given mime type, in the order the codec list gives them.
     */
    public static MediaCodecInfo[] findEncodersByType(String mimeType) {
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        List<MediaCodecInfo> infos = new ArrayList<>();
        for (MediaCodecInfo info : codecList.getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    infos.add(info);
                    break;
                }
            }
        }
        return infos.toArray(new MediaCodecInfo[0]);
    }

    /**
     * The first profile level the named encoder offers, or null when there is no such encoder or
     * it names none.
     */
    public static MediaCodecInfo.CodecProfileLevel getCodecProfileLevel(String codecName) {
        if (codecName == null) {
            return null;
        }
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        for (MediaCodecInfo info : codecList.getCodecInfos()) {
            if (!info.isEncoder() || !codecName.equals(info.getName())) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                MediaCodecInfo.CodecProfileLevel[] levels = info.getCapabilitiesForType(type).profileLevels;
                if (levels != null && levels.length > 0) {
                    return levels[0];
                }
            }
        }
        return null;
    }
}
