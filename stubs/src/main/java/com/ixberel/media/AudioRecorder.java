// Stand-in for the app's native audio engine recorder of the live stream (not served, no source in
// the tree). Plain stand-in: start() runs a worker that hands silent PCM buffers to the listener at
// real-time pace; it opens no microphone and encodes nothing.
package com.ixberel.media;

public class AudioRecorder {

    public static final int SAMPLE_RATE = 44100;
    public static final int BUFFER_SIZE = 2048;

    public LiveStreamer.MediaStreamListener listener;

    private Thread worker;

    public synchronized void start() {
        if (worker != null) {
            return;
        }
        worker = new Thread(() -> {
            long bufferMillis = (BUFFER_SIZE / 2) * 1000L / SAMPLE_RATE;
            while (true) {
                LiveStreamer.MediaStreamListener l = listener;
                if (l != null) {
                    l.onAudioData(new byte[BUFFER_SIZE], BUFFER_SIZE);
                }
                try {
                    Thread.sleep(bufferMillis);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "AudioRecorder");
        worker.setDaemon(true);
        worker.start();
    }
}
