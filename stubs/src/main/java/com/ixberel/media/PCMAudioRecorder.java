// Stand-in for the app's native audio engine recorder (16-bit PCM bytes; not served, no source in
// the tree). Plain stand-in: start() runs a worker that hands silent buffers to the delegate at
// real-time pace until stop(); it opens no microphone and encodes nothing.
package com.ixberel.media;

public class PCMAudioRecorder {

    public interface PCMAudioRecorderDelegate {
        void onAudioDataRecorded(byte[] data, int length);
    }

    public static final int SAMPLE_RATE = 44100;
    public static final int BUFFER_SIZE = 2048;

    public PCMAudioRecorderDelegate delegate;

    private volatile Thread worker;

    public synchronized void start() {
        if (worker != null) {
            return;
        }
        Thread t = new Thread(() -> {
            long bufferMillis = (BUFFER_SIZE / 2) * 1000L / SAMPLE_RATE;
            while (worker == Thread.currentThread()) {
                PCMAudioRecorderDelegate d = delegate;
                if (d != null) {
                    d.onAudioDataRecorded(new byte[BUFFER_SIZE], BUFFER_SIZE);
                }
                try {
                    Thread.sleep(bufferMillis);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "PCMAudioRecorder");
        t.setDaemon(true);
        worker = t;
        t.start();
    }

    public synchronized void stop() {
        Thread t = worker;
        worker = null;
        if (t != null) {
            t.interrupt();
        }
    }
}
