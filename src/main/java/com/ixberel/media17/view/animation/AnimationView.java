/*
 * Plays a frame-by-frame bitmap animation by drawing one decoded frame per redraw and posting the
 * next redraw itself. A constructor picks the frame source, either names appended to a directory
 * path or resource ids, and init starts prepare on a pool thread; prepare decodes the first three
 * frames, derives the scale matrix and posts the first redraw. Each onDraw takes the head of
 * bitmapCache, advances loadPosition, queues the next decode when fewer than five frames are
 * cached, and reschedules itself with a delay adjusted to the measured frame rate. Queued decodes
 * run one at a time through pendingFrames, so they append in playback order, and loops repeat per
 * replayTimes until the end listener is told.
 */
package com.ixberel.media17.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.modules.common.utils.ThreadPool;
import com.ixberel.media17.view.gift.ExtensionDraw;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnimationView extends View {
    private static final String TAG = AnimationView.class.getSimpleName();
    /**
     * Values for sourceMode; loadFrame returns null for any other value, such as the -1 left by
     * the XML constructors.
     */
    protected static int MODE_FILE = 0;
    protected static int MODE_RESOURCE = 1;
    /**
     * Receives false when playback stops after the last loop or when a decode runs out of memory,
     * and true when the view attaches after playback already reached the end.
     */
    public interface AnimationEndListener {
        void onAnimationEnd(boolean playAll);
    }

    protected Context context;
    protected AnimationEndListener endListener;
    /**
     * Gates every message sent through log.
     */
    protected boolean debugEnabled = false;
    protected Paint paint;
    protected Matrix scaleMatrix;
    protected BitmapFactory.Options decodeOptions;
    protected int frameRate = 22;
    /**
     * Milliseconds per frame at frameRate, truncated: 1000 / 22 = 45; prepare recomputes it from
     * the requested fps.
     */
    protected long frameInterval = 1000 / 22;
    /**
     * Draws counted in the last window of about one second in onDraw; starts equal to frameRate.
     */
    protected int lastFrameRate = 22;
    /**
     * cacheFrame and onDraw do nothing while this is false.
     */
    protected boolean running = false;
    /**
     * Decoded frames waiting to be drawn, in playback order; pool threads append and the UI thread
     * removes the head, hence the synchronized wrapper. A failed decode appends null, which still
     * uses up a frame position.
     */
    protected List<Bitmap> bitmapCache = Collections.synchronizedList(new ArrayList<>(10));
    protected Bitmap currentBitmap;
    /**
     * A zero in one dimension makes prepare reuse the other dimension's scale.
     */
    protected int targetWidth;              //vendor size
    protected int targetHeight;             //vendor size
    protected int bitmapWidth = 0;          //image size
    protected int bitmapHeight = 0;         //image size
    protected float scaleX = 1.0f;
    protected float scaleY = 1.0f;
    /**
     * frameStartTime is when the current frame was drawn; nextFrameTime is the point the next
     * onDraw measures elapsed time from.
     */
    protected long frameStartTime;
    protected long nextFrameTime;
    /**
     * Accumulates time between draws while frameCounter counts them, until the window passes 1000
     * ms.
     */
    protected long fpsWindowTime = 0;
    protected int frameCounter = 0;
    protected int frameWaitTime;
    protected long sleepTime;
    protected int loadPosition = 0;         //play position
    protected int lastIndex;                //last image index
    /**
     * Index of the next frame to queue for decoding; it runs ahead of loadPosition by the frames
     * cached or in flight.
     */
    protected int preloadIndex = 0;
    private boolean loopFinished;
    protected int stallCount = 0;
    protected ArrayList<ExtensionDraw> extensions;
    protected int replayTimes = 1;          // -1 ~ 不停撥放, N ~ 播N次
    /**
     * Counts loops from 1, so with replayTimes 3 playback stops at the end of the third loop.
     */
    protected int playedTimes = 1;
    private boolean attached = false;
    private long postDelay;                 //cal next frame delay
    private long lastPostTime;              //last post frame time stamp
    protected int sourceMode = -1;
    protected String sourcePath;
    /**
     * Extra pause in ms after each completed loop, used in onDraw only when longer than the normal
     * frame wait.
     */
    protected int animationDelayTime;
    protected List<String> filePaths;
    protected List<Integer> resourceIds;
    private boolean flipped;
    /**
     * Queue of decode tasks and the flag telling whether one is running; both are read and changed
     * only under the pendingFrames lock.
     */
    private final ArrayDeque<Runnable> pendingFrames = new ArrayDeque<>();
    private boolean frameTaskActive = false;

    /**
     * The XML constructors set no frame source and do not call init; setSourceDirectory supplies
     * both.
     */
    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Lists the directory only to count its entries, then expects frames named "1" through "N";
     * loadFrame appends each name directly to source, so source must end with a path separator.
     */
    public AnimationView(Context context, int fps, int width, int height, String source) {
        super(context);

        sourceMode = MODE_FILE;
        sourcePath = source;

        filePaths = new ArrayList<>();
        String[] list = new File(source).list();
        int length;

        if (list != null) {
            length = list.length;

            for (int i = 1; i <= length; i++) {
                filePaths.add("" + i);
            }
        } else {
            length = 0;
        }

        // An empty or unlistable directory leaves no names and lastIndex 0, so loadFrame returns
        // null.
        lastIndex = (length != 0) ? filePaths.size() - 1 : 0;

        extensions = new ArrayList<>();
        init(context, fps, width, height);
    }

    /**
     * Names frames by the integers start..end inclusive: start 5, end 9 gives "5".."9" and
     * lastIndex 4.
     */
    public AnimationView(Context context, int fps, int width, int height, String source, int start, int end) {
        super(context);

        sourceMode = MODE_FILE;
        sourcePath = source;

        filePaths = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            filePaths.add("" + i);
        }
        lastIndex = filePaths.size() - 1;

        extensions = new ArrayList<>();
        init(context, fps, width, height);
    }

    public AnimationView(Context context, int fps, int width, int height, String source, List<String> files) {
        super(context);

        sourceMode = MODE_FILE;
        sourcePath = source;

        filePaths = files;
        lastIndex = files.size() - 1;

        extensions = new ArrayList<>();
        init(context, fps, width, height);
    }

    /**
     * Resource ids play in list order; flip mirrors each decoded frame horizontally.
     */
    public AnimationView(Context context, int fps, int width, int height, List<Integer> resIds, boolean flip) {
        super(context);

        sourceMode = MODE_RESOURCE;
        resourceIds = resIds;
        lastIndex = resIds.size() - 1;
        flipped = flip;

        extensions = new ArrayList<>();
        init(context, fps, width, height);
    }

    public AnimationView(Context context, int fps, int width, int height, List<Integer> resIds) {
        super(context);

        sourceMode = MODE_RESOURCE;
        resourceIds = resIds;
        lastIndex = resIds.size() - 1;

        extensions = new ArrayList<>();
        init(context, fps, width, height);
    }

    private void clearCache() {
        currentBitmap = null;

        if (bitmapCache != null)
            bitmapCache.clear();
    }

    /**
     * Any exception is logged and yields null, so callers must accept null frames.
     */
    private Bitmap loadResourceBitmap(int id) {
        Bitmap b = null;

        try {
            long ms = System.currentTimeMillis();
            b = BitmapFactory.decodeResource(getResources(), id, decodeOptions);

            if(flipped)
                b = flipHorizontal(b);

            log("create bitmap sec=" + (System.currentTimeMillis() - ms));
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }

        return b;
    }

    private Bitmap loadFileBitmap(String path) {
        Bitmap b = null;

        try {
            long ms = System.currentTimeMillis();
            b = BitmapFactory.decodeFile(path, decodeOptions);

            if(flipped)
                b = flipHorizontal(b);

            log("create bitmap sec=" + (System.currentTimeMillis() - ms));
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }

        return b;
    }

    /**
     * Mirrors left to right with a -1 x scale; if creation throws, including for a null input, the
     * input is returned unchanged.
     */
    private Bitmap flipHorizontal(Bitmap bitmap) {
        Bitmap flippedBmp = null;
        try {
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f, 1.0f);
            flippedBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            flippedBmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            flippedBmp = bitmap;
        }
        return flippedBmp;
    }

    /**
     * Runs on a pool thread through the pendingFrames queue and is skipped while running is false.
     */
    private void cacheFrame(final int pos) {
        {
            if (!running)
                return;

            try {
                long ms = System.currentTimeMillis();
                Bitmap b = loadFrame(pos);
                bitmapCache.add(b);
                log("create bitmap sec=" + (System.currentTimeMillis() - ms));
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            } catch (OutOfMemoryError e) {
                loadPosition = preloadIndex = lastIndex;
                running = false;
                post(() -> notifyEnd(false));
            }
        }
    }

    /**
     * A non-positive fps keeps the current frameRate.
     */
    private void prepare(int fps) {
        try {
            if (fps > 0) {
                frameRate = fps;
            }

            frameInterval = 1000 / frameRate;
            lastFrameRate = frameRate;
            // Frames 0..2 are decoded here synchronously, so the preloading in onDraw starts at
            // index 3.
            preloadIndex = 3;

            //preload the first frames
            for (int i = 0; i < preloadIndex && i <= lastIndex; i++) {
                Bitmap b = loadFrame(i);
                bitmapCache.add(b);
                // The first non-null frame fixes the size the single scale matrix is built from
                // for all frames.
                if (b != null && bitmapWidth < 1 && bitmapHeight < 1) {
                    bitmapWidth = b.getWidth();
                    bitmapHeight = b.getHeight();
                }
            }

            // If none of the first frames decoded, the catch pushes loadPosition past lastIndex,
            // so attaching reports the end instead of playing.
            if (bitmapWidth < 1 && bitmapHeight < 1) {
                throw new Exception("Bitmaps -> width and Height < 1");
            }

            // Example: target 720x0 over a 360x640 bitmap gives scaleX 2 and scaleY 0, which then
            // becomes 2, keeping the aspect ratio.
            scaleX = (float) targetWidth / (float)bitmapWidth;
            scaleY = (float) targetHeight / (float)bitmapHeight;
            if (scaleX > 0 && scaleY == 0) {
                scaleY = scaleX;
            } else if (scaleY > 0 && scaleX == 0) {
                scaleX = scaleY;
            }

            scaleMatrix = new Matrix();
            scaleMatrix.setScale(scaleX, scaleY);
            running = true;

            //onDraw
            scheduleNextFrame(0);
        } catch (OutOfMemoryError error) {
            LogDog.instance.logThrowable(error);
            loadPosition = lastIndex + 1;
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            loadPosition = lastIndex + 1;
        }
    }

    /**
     * Reaches the real invalidate, which the public override blocks.
     */
    private void redraw() {
        super.invalidate();
    }

    /**
     * While the view is detached getHandler() returns null and nothing is posted, so the
     * self-posting redraw chain ends.
     */
    private void scheduleNextFrame(long delay) {
        if(getHandler() == null)
            return;

        AnimationView me = AnimationView.this;
        me.getHandler().postDelayed(() -> me.redraw(), delay);

    }

    /**
     * Fires only while attached, so a detached view never reports the end.
     */
    protected void notifyEnd(boolean playall) {
        if(endListener != null && attached)
            endListener.onAnimationEnd(playall);
    }

    /**
     * Returns the last frame index, so N frames give N - 1.
     */
    public int getFrameCount() {
        return lastIndex;
    }

    /**
     * Calls here, including those from onAttachedToWindow and stop, only log; the view's own
     * frames come from redraw posted by scheduleNextFrame.
     */
    @Override
    public void invalidate() {
        log("drop invalidate");
        //dont to use invalidate()
    }

    /**
     * File mode returns null when the name list is empty or the index is past it; resource mode
     * indexes resourceIds directly.
     */
    protected Bitmap loadFrame(int index) {
        if(sourceMode == MODE_FILE) {

            if(filePaths.isEmpty() || index >= filePaths.size())
                return null;

            return loadFileBitmap(sourcePath + filePaths.get(index));
        } else if(sourceMode == MODE_RESOURCE){
            return loadResourceBitmap(resourceIds.get(index));
        }

        return null;
    }

    /**
     * Indexes past lastIndex are ignored; otherwise the decode is queued and the queue started if
     * idle.
     */
    protected void preloadFrameAsync(final int index) {
        if (index > lastIndex)
            return;

        AnimationView me = AnimationView.this;
        synchronized (pendingFrames) {
            pendingFrames.add(() -> me.cacheFrame(index));
            if (!frameTaskActive)
                runNextFrameTask();
        }
    }

    /**
     * Runs queued frame decodes one at a time so frames are cached in request order.
     */
    private void runNextFrameTask() {
        // Each task calls back here in its finally block, so the next decode starts only after the
        // previous one has appended its frame, and frameTaskActive clears once the queue is empty.
        synchronized (pendingFrames) {
            Runnable task = pendingFrames.poll();
            frameTaskActive = task != null;
            if (task != null) {
                ThreadPool.getExecutor().execute(() -> {
                    try {
                        task.run();
                    } finally {
                        runNextFrameTask();
                    }
                });
            }
        }
    }

    /**
     * Resets playback counters and hands prepare to a pool thread, so frames arrive asynchronously
     * after construction.
     */
    protected void init(Context context, int fps,  int width, int height) {
        this.context = context;
        paint = new Paint();
        targetWidth = width;
        targetHeight = height;

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // Equal source and target densities mean the decoder applies no density scaling; sizing
        // comes from scaleMatrix alone.
        decodeOptions.inDensity = decodeOptions.inTargetDensity = targetWidth;

        paint.setFilterBitmap(true);
        loadPosition = 0;
        loopFinished = false;
        playedTimes = 1;
        postDelay = 0;
        lastPostTime = 0;

        ThreadPool.getExecutor().execute(() -> prepare(fps));
    }

    /**
     * Bitmap size is reset so prepare measures the new frames before scaling.
     */
    public void setSourceDirectory(int fps, int width, int height, String source) {

        sourceMode = MODE_FILE;
        sourcePath = source;

        filePaths = new ArrayList<>();
        File sd = new File(source);
        String[] list = sd.list();

        if(list != null) {
            int length = list.length;
            lastIndex = (length == 0) ? 0 : length - 1;

            for (int i = 1; i <= length; i++) {
                filePaths.add("" + i);
            }
        }

        clearCache();
        bitmapWidth = bitmapHeight = 0;
        extensions = new ArrayList<>();
        init(getContext(), fps, width, height);
    }

    /**
     * When loadPosition has already reached lastIndex, such as after prepare failed, completion is
     * reported with true after one second instead of playing.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        attached = true;
        nextFrameTime = System.currentTimeMillis();

        log("onAttachedToWindow");

        if(loadPosition >= lastIndex) {
            running = false;

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyEnd(true);
                }
            }, 1000);

        } else {
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        attached = false;
        log("onDetachedFromWindow");

        try {
            if (extensions != null) {
                while (!extensions.isEmpty()) {
                    ExtensionDraw ed = extensions.remove(0);
                    ed.destroy();
                }
            }
        } catch (Exception ex) {
            LogDog.instance.logThrowable(ex);
        }

        clearCache();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running)
            return;

        //reset the pending post info
        postDelay = 0;
        lastPostTime = 0;

        log("fps=" + frameCounter + ", mBitmaps size=" + bitmapCache.size() + ", mLoadPos=" + loadPosition);

        long now = System.currentTimeMillis();
        long drawTime = now - nextFrameTime;

        // Once the window passes 1000 ms, its draw count becomes lastFrameRate and a new window
        // starts with this draw.
        if (fpsWindowTime > 1000) {
            log("fps=" + frameCounter + ", mBitmaps size=" + bitmapCache.size() + ", sleepTime=" + sleepTime + ", drawTime=" + drawTime);
            lastFrameRate = frameCounter;
            fpsWindowTime = now - nextFrameTime;
            frameCounter = 1;
        } else {
            frameCounter++;
            fpsWindowTime += now - nextFrameTime;
        }

        int position = loadPosition;
        // position keeps the index drawn here for the extensions, since loadPosition advances
        // below.
        if (position <= lastIndex) {
            frameStartTime = now;
            loopFinished = false;

            //draw the current frame
            if (canvas != null) {
                try {
                    // Frames are consumed from the head; a null entry still advances the position
                    // without drawing.
                    if (bitmapCache.size() > 0) {
                        Bitmap b = bitmapCache.remove(0);
                        if (b != null) {
                            if (scaleMatrix != null && paint != null)
                                canvas.drawBitmap(b, scaleMatrix, paint);
                            currentBitmap = b;
                        }
                        loadPosition++;
                        stallCount = 0;

                    } else {
                        // With nothing cached the previous bitmap is redrawn; stallCount goes 1,
                        // 2, 3, 4 over four empty draws, the fifth skips a frame, and after that
                        // every fourth empty draw skips one.
                        if (stallCount > 3) {
                            stallCount = 0;
                            loadPosition++;
                        }

                        stallCount++;
                        if(scaleMatrix != null && paint != null && currentBitmap != null && !currentBitmap.isRecycled())
                            canvas.drawBitmap(currentBitmap, scaleMatrix, paint);
                    }
                }catch(Exception ex) {
                    LogDog.instance.logThrowable(ex);
                }

                if(extensions.size() > 0) {
                    for (int i = 0; i < extensions.size(); i++) {
                        extensions.get(i).drawExtension(position, canvas);
                    }
                }
            }
        }

        //loop ani
        if (preloadIndex > lastIndex && (replayTimes < 0 || playedTimes < replayTimes)) {
            // Preloading wraps to frame 0 while loops remain, so the next loop's frames are cached
            // before loadPosition wraps.
            preloadIndex = 0;
        }

        //end ani
        if (loadPosition > lastIndex) {
            // At a loop end, playback wraps while replayTimes is negative or playedTimes is below
            // it, else it stops with false: with replayTimes 2, the first end has playedTimes 1
            // and wraps, the second has 2 and stops.
            loopFinished = true;

            if (replayTimes < 0 || playedTimes < replayTimes) {
                loadPosition = 0;
            }

            if(replayTimes > 0 && (playedTimes >= replayTimes)) {
                running = false;
                notifyEnd(false);
            }

            playedTimes++;
        }

        // continue to run animation ?
        if (!running) {
            //end animation, free memory
            clearCache();
            // The cache is freed, and the posted redraw returns at once because running is false.
            scheduleNextFrame(frameWaitTime);
        }
        else {

            // Queues one decode per draw to stay about five frames ahead; preloadIndex advances
            // even past lastIndex, where preloadFrameAsync ignores it.
            if(bitmapCache != null && bitmapCache.size() < 5) {
                preloadFrameAsync(preloadIndex);
                preloadIndex++;
            }

            //next time
            int waitTime = frameWaitTime;
            int curFrameRate = lastFrameRate;

            // When the measured rate lags, the previous wait is divided by the shortfall: wait 40
            // with rates 22 and 20 gives 20.
            if(lastFrameRate < frameRate) {
                waitTime = frameWaitTime / (frameRate - curFrameRate);

            } else if(lastFrameRate > frameRate) {
                waitTime = frameWaitTime;
            }

            // One interval minus the time spent since the reference point, plus the wait: 45 - 50
            // + 20 = 15; a negative result clamps to 0.
            sleepTime = (frameInterval - (frameStartTime - nextFrameTime)) + (waitTime);

            if(sleepTime > 0) {
                frameWaitTime =  (int)sleepTime;
            } else {
                frameWaitTime = 0;
            }

            try {
                // After a loop, a longer pause is posted instead, and nextFrameTime moves forward
                // by the excess so the next elapsed time excludes it: pause 500 and wait 15 give
                // start + 485.
                if (loopFinished && animationDelayTime > 0) {
                    if (animationDelayTime > frameWaitTime) {
                        nextFrameTime = frameStartTime + (animationDelayTime - frameWaitTime);
                        postDelay = animationDelayTime;
                    } else {
                        nextFrameTime = frameStartTime;
                        postDelay = frameWaitTime;
                    }
                } else {
                    nextFrameTime = frameStartTime;
                    postDelay = frameWaitTime;
                }

                lastPostTime = System.currentTimeMillis();
                scheduleNextFrame(postDelay);
            } catch (Exception ie) {
                LogDog.instance.logThrowable(ie);
            }
        }
    }

    /**
     * Drops cached frames and the current bitmap, leaving running unchanged.
     */
    public void release() {
        clearCache();
    }

    protected void log(String msg) {
        if(debugEnabled) {
            Log.w(TAG, msg);
        }
    }

    public void setAnimationDelayTime(int delay) {
        animationDelayTime = delay;
    }

    public void setAnimationListener(AnimationEndListener l) {
        endListener = l;
    }

    /**
     * Read at each loop end in onDraw, so a change during playback applies from the next loop end.
     */
    public void setReplayTimes(int t) {
        replayTimes = t;
    }

    /**
     * Takes effect at the next posted redraw, which returns at once and posts nothing more; the
     * invalidate here only logs.
     */
    public void stop(){
        running = false;
        invalidate();
    }
}
