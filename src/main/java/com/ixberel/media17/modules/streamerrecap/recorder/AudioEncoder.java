/*
 * Audio encoder that passes the config's codec name to BaseEncoder and builds its MediaFormat from
 * the same config.
 */
package com.ixberel.media17.modules.streamerrecap.recorder;

import android.media.MediaFormat;

class AudioEncoder extends BaseEncoder {

    private final AudioEncodeConfig config;

    AudioEncoder(AudioEncodeConfig config) {
        super(config.codecName);
        this.config = config;
    }

    @Override
    protected MediaFormat createMediaFormat() {
        return config.toMediaFormat();
    }
}
