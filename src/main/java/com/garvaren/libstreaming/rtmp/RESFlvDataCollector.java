package com.garvaren.libstreaming.rtmp;

import media.flv.MediaPacket;

/**
 * Receives each packed FLV tag with the sender's type: 6 from the video encoder, 8 from audio.
 */
public interface RESFlvDataCollector {
    void collect(MediaPacket flvData, int type);
}
