// Stand-in for the app's native audio engine recorder (float PCM; not served, no source in the tree).
// Plain stand-in: start() runs a worker that reports silent frames to the delegate at real-time pace
// until stop(); it opens no microphone and encodes nothing.
package com.ixberel.media;

public class FloatPCMAudioRecorder {

    public interface FloatPCMAudioRecorderDelegate {
        void onAudioFrame(float[] samples, int sampleRate);
    }

    public static final int SAMPLE_RATE = 44100;
    public static final int FRAME_SIZE = 1024;

    public FloatPCMAudioRecorderDelegate delegate;

    private volatile Thread worker;

    public synchronized void start() {
        if (worker != null) {
            return;
        }
        Thread t = new Thread(() -> {
            long frameMillis = FRAME_SIZE * 1000L / SAMPLE_RATE;
            while (worker == Thread.currentThread()) {
                FloatPCMAudioRecorderDelegate d = delegate;
                if (d != null) {
                    d.onAudioFrame(new float[FRAME_SIZE], SAMPLE_RATE);
                }
                try {
                    Thread.sleep(frameMillis);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "FloatPCMAudioRecorder");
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
