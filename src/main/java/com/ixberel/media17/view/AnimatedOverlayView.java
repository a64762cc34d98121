package com.ixberel.media17.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Plays an overlay animation of frameCount frames, the numbered images 0.png, 1.png ... kept in
 * the app's files folder under the animation's id, replayTimes times (-1: without end).
 */
public class AnimatedOverlayView extends ImageView {
    private static final long FRAME_INTERVAL_MS = 1000 / 30;

    private final int frameWidth;
    private final int frameHeight;
    private final int frameCount;
    private final File frameDir;
    private int replayTimes = 0;
    private int frameIndex = 0;
    private int playedTimes = 0;
    private boolean released = false;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (released) return;
            if (frameIndex >= frameCount) {
                playedTimes++;
                if (replayTimes >= 0 && playedTimes > replayTimes) return;
                frameIndex = 0;
            }
            showFrame(frameIndex++);
            postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public AnimatedOverlayView(Context context, int width, int height, int frameCount, String animationId) {
        super(context);
        this.frameWidth = width;
        this.frameHeight = height;
        this.frameCount = frameCount;
        this.frameDir = new File(context.getFilesDir(), animationId);
        setScaleType(ScaleType.FIT_XY);
        post(nextFrame);
    }

    public void setReplayTimes(int replayTimes) {
        this.replayTimes = replayTimes;
    }

    private void showFrame(int index) {
        Bitmap frame = BitmapFactory.decodeFile(new File(frameDir, index + ".png").getPath());
        if (frame != null) {
            setImageBitmap(Bitmap.createScaledBitmap(frame, frameWidth, frameHeight, true));
        }
    }

    public void release() {
        released = true;
        removeCallbacks(nextFrame);
        setImageDrawable(null);
    }
}
