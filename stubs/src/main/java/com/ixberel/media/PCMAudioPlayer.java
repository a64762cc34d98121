// Stand-in for the app's native audio engine player (PCM bytes; not served, no source in the tree).
// Plain stand-in: it takes the buffers while started and plays nothing (no audio device).
package com.ixberel.media;

public class PCMAudioPlayer {

    private boolean playing;
    private long bytesPlayed;

    public void start() {
        playing = true;
    }

    /** Takes length bytes of data from offset; flags as the caller passes them. */
    public void play(byte[] data, int offset, int length, int flags) {
        if (!playing || data == null || length <= 0) {
            return;
        }
        bytesPlayed += Math.min(length, data.length - offset);
    }
}
