/*
 * Marker type for encoders, with a callback that reports errors along with the encoder that
 * failed.
 */
package com.ixberel.media17.modules.streamerrecap.recorder;

interface Encoder {
    interface Callback {
        void onError(Encoder encoder, Exception exception);
    }
}
