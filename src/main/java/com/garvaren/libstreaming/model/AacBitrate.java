/*
 * Lists the AAC bitrates an encoder can be given, each keeping its kilobit figure.
 */
package com.garvaren.libstreaming.model;

/**
 * AAC encode bitrate, from 32k to 128k.
 */
public enum AacBitrate {
    BITRATE_32K(32),
    BITRATE_64K(64),
    BITRATE_96K(96),
    BITRATE_128K(128)
    ;

    private final int kbps;

    AacBitrate(int bitrateInKbps) {
        kbps = bitrateInKbps;
    }

    public int getBitrateInBps() {
        // Multiplies by 1024, so BITRATE_64K gives 65536.
        return 1024 * kbps;
    }

    public int getBitrateInKbps() {
        return kbps;
    }
}
