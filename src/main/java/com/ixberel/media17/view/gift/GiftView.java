/*
 * Plays a frame-by-frame animation from numbered image files in a folder, drawn scaled into the
 * view. The constructor decodes frames 1 to 3 at once to learn the frame size and build the scale
 * matrix. Each onDraw then removes the oldest decoded frame from bitmapQueue, draws it, passes the
 * frame index to every ExtensionDraw and queues a task on the single-thread executor to decode the
 * next file. It then posts the next redraw timed toward targetFps. bitmapQueue is shared with the
 * decode tasks under this view's monitor. Playback ends once frameIndex passes frameCount, which
 * fires the end listener and frees the queued frames.
 */
package com.ixberel.media17.view.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GiftView extends View {

    private static final String TAG = GiftView.class.getSimpleName();

    protected Context context;
    protected Paint paint;
    protected Matrix matrix;
    protected long lastDrawTime;

    /**
     * replayTimes is the number of plays, and a negative value loops forever; replayCount counts
     * plays begun, starting at 1 for the first.
     */
    protected int replayTimes = 1;
    protected int replayCount = 1;
    protected ArrayList<ExtensionDraw> extensionDraws;
    protected int animationDelayTime;
    public static interface GiftEndListener{
        public void onGiftEnd();
    }
    public GiftEndListener endListener;


    public GiftView(Context context, int width, int height, int frameCount, String folderName) {
        this(context, -1, width, height, null, frameCount, folderName);
    }

    protected void notifyEnd(){
        if(endListener != null){
            endListener.onGiftEnd();
        }
    }

    /**
     * The default of 22 gives a 45 ms interval by integer division; the constructor recomputes
     * both values.
     */
    protected int targetFps = 22;
    protected long frameIntervalMillis = 1000 / targetFps;
    protected int delayTime;
    protected int screenDensity;
    protected int viewHeight;
    protected int frameCount;

    protected String folderName;
    protected String folderPath;

    protected int fps = targetFps;
    protected long sleepTime;
    protected long frameStartTime;
    /**
     * Cleared on detach, at the end of playback or when a decode runs out of memory; while it is
     * false onDraw posts no redraw and decode tasks skip their work.
     */
    protected Boolean running = true;

    /**
     * The last frame drawn, kept so it can be redrawn while the queue is empty, and recycled when
     * the next frame replaces it.
     */
    protected Bitmap currentBitmap;

    /**
     * Decoded frames waiting to be shown, oldest first; an entry is null when its decode failed.
     * onDraw and onDetachedFromWindow are synchronized methods, and decode tasks add inside
     * synchronized(GiftView.this), so all three use the same lock.
     */
    protected ArrayList<Bitmap> bitmapQueue = new ArrayList<>();

    // Decode tasks run one at a time so frames are appended in frame order.
    protected ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();

    protected String filePrefix = "";
    protected BitmapFactory.Options decodeOptions;
    protected int bitmapWidth = 0;
    protected int bitmapHeight = 0;
    protected float scaleX = 1;
    protected float scaleY = 1;

    /**
     * A positive fps overrides the frame rate. On any exception or out-of-memory error it leaves
     * frameIndex past frameCount, so the view ends without playing.
     */
    public GiftView(Context context, int fps, int width, int height, String filePrefix, int frameCount, String folderName){
        super(context);
        log("folderName=" + folderName);
        this.context = context;
        this.folderName = folderName;
        folderPath = buildFolderPath(folderName);

        paint = new Paint();

        // The width argument is kept in screenDensity; it serves both as the decode density below
        // and as the target width for horizontal scaling.
        this.screenDensity = width;
        this.viewHeight = height;

        // With prefix "gift" the files are read as folderPath + "gift_1.png", "gift_2.png" and so
        // on; with no prefix they are just "1", "2" with no extension.
        if(filePrefix == null || "".equals(filePrefix)){
            this.filePrefix = "";
            fileExtension = "";
        }else{
            this.filePrefix = filePrefix + "_";
            fileExtension = ".png";
        }
        this.frameCount = frameCount;


        extensionDraws = new ArrayList<>();

        decodeOptions = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha channel; equal inDensity and
        // inTargetDensity mean the decoder applies no density scaling.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inDensity = screenDensity;
        decodeOptions.inTargetDensity = screenDensity;

        paint.setFilterBitmap(true);
        try{

            File file = new File(folderPath);
            // File.list returns null for a missing or unreadable folder, and the resulting
            // exception is caught below and ends the view. If the folder has fewer files than
            // frames requested, the count is cut to the file count and the default rate drops to
            // 12 fps.
            if(!"".equals(folderPath)) {
                int fileCount = file.list().length;
                if (this.frameCount > fileCount) {
                    targetFps = 12;
                    this.frameCount = fileCount;
                }
            }
            // A positive fps still wins over the 12 fps fallback; at 12 fps the interval is 1000 /
            // 12 = 83 ms.
            if (fps > 0) {
                this.targetFps = fps;
            }
            frameIntervalMillis = 1000L / (long)targetFps;
            this.fps = targetFps;


            // The first three frames are decoded here so the first draws have data and the size is
            // known; loadIndex then moves to frame 4, the first one onDraw queues for decoding.
            loadIndex = 3;
            for (int i = 1; i <= loadIndex; i++) {
                Bitmap bitmap = decodeBitmap(folderPath + this.filePrefix + String.valueOf(i) + fileExtension);
                bitmapQueue.add(bitmap);
                if(bitmap != null && bitmapWidth < 1 && bitmapHeight < 1){
                    bitmapWidth = bitmap.getWidth();
                    bitmapHeight = bitmap.getHeight();
                }
            }
            loadIndex += 1;

            // Reached when none of the three frames decoded, since there is then no size to scale
            // from.
            if(bitmapWidth < 1 && bitmapHeight < 1){
                throw new Exception("Bitmaps -> width and Height < 1");
            }

            // Example: width 1080 and frames 540 pixels wide give scaleX 2. A height of 0 makes
            // scaleY 0, so it takes scaleX to keep the aspect ratio, and the same applies the
            // other way round for a width of 0.
            scaleX = (float)screenDensity / (float)bitmapWidth;
            scaleY = (float)viewHeight / (float)bitmapHeight;
            if(scaleX > 0.0f && scaleY == 0.0f) {
                scaleY = scaleX;
            }else if(scaleY > 0.0f && scaleX == 0.0f){
                scaleX = scaleY;
            }

            matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);


        }catch(OutOfMemoryError e){
            LogDog.instance.logThrowable(e);
            // frameCount + 1 is the end marker that onAttachedToWindow and onDraw check.
            frameIndex = this.frameCount + 1;
        }catch(Exception e){
            LogDog.instance.logThrowable(e);
            frameIndex = this.frameCount + 1;
        }
    }

    /**
     * Returns null when the file can't be decoded or decoding throws; such nulls are still queued
     * and count as frames that draw nothing but advance frameIndex.
     */
    protected Bitmap decodeBitmap(String filePath){
        Bitmap bitmap = null;
        try {
            long decodeStartTime = System.currentTimeMillis();

            bitmap = BitmapFactory.decodeFile(filePath, decodeOptions);
            log("create bitmap sec=" + (System.currentTimeMillis() - decodeStartTime));
        }catch(Exception e){
            LogDog.instance.logThrowable(e);
        }
        return bitmap;
    }

    protected String buildFolderPath(String name){
        return Singleton.getInstance().getGiftsDir() + name + "/";
    }

    protected String fileExtension = ".png";

    protected long fpsWindowTime = 0;
    protected int fpsCounter = 0;

    /**
     * frameIndex counts frames shown in the current play from 0. loadIndex is the 1-based number
     * of the next file to decode and runs ahead of frameIndex. holdCounter counts draws in a row
     * that found the queue empty.
     */
    protected int frameIndex = 0;
    protected int loadIndex = 0;
    protected int holdCounter = 0;

    /**
     * Discards the message, so the log calls in this class have no effect.
     */
    protected static void log(String message){
    }

    public int getFrameCount(){
        return frameCount;
    }

    public void setAnimationDelayTime(int delay){
        animationDelayTime = delay;
    }

    public void setReplayTimes(int times){
        replayTimes = times;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        // Detach shuts the executor down, so a reattached view needs a new one before onDraw can
        // queue decodes.
        if (decodeExecutor.isShutdown()) {
            decodeExecutor = Executors.newSingleThreadExecutor();
        }
        frameStartTime = System.currentTimeMillis();
        // Already ended, for example after a failed constructor: nothing is drawn and the end
        // listener is called one second later.
        if(frameIndex > frameCount){
            running = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyEnd();
                }
            }, 1000);
        }else{
            invalidate();
        }
    }

    @Override
    protected synchronized void onDetachedFromWindow() {
        // Setting running to false makes queued decode tasks return without decoding; the method
        // then destroys the extensions and recycles the queued frames while holding the lock the
        // tasks add under.
        super.onDetachedFromWindow();
        running = false;
        decodeExecutor.shutdown();
        try{
            while(extensionDraws.size() > 0) {
                extensionDraws.remove(0).destroy();
            }
        }catch(Exception e){}
        try{
            while(bitmapQueue.size() > 0){
                Bitmap bitmap = bitmapQueue.remove(0);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }catch(Exception e){}
        log("onDetachedFromWindow");
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long drawStartTime = System.currentTimeMillis();
        long frameTime = drawStartTime - frameStartTime;
        // fpsWindowTime sums the gaps between draws. Once it passes 1000 ms, fps becomes the
        // number of draws counted and a new window starts with this draw; at 45 ms per draw that
        // takes 23 draws.
        if(fpsWindowTime > 1000){
            log("fps=" + fpsCounter + ", mBitmaps size=" + bitmapQueue.size()+ ", sleepTime=" + sleepTime + ", drawTime=" + frameTime);
            fps = fpsCounter;
            fpsCounter = 1;
            fpsWindowTime = drawStartTime - frameStartTime;
        }else{
            fpsCounter += 1;
            fpsWindowTime += drawStartTime - frameStartTime;
        }

        // Decoding and display rewind separately. loadIndex runs ahead, so it passes frameCount
        // first and restarts at 1 while plays remain. frameIndex is rewound to 0 when it reaches
        // frameCount while loadIndex is back in range, which counts a play. With replayTimes 2,
        // loadIndex wraps once (1 < 2), frameIndex wraps once (replayCount becomes 2), then
        // neither wraps and frameIndex runs past frameCount. A negative replayTimes always rewinds
        // both.
        if(loadIndex > frameCount) {
            if (replayTimes < 0 || replayCount < replayTimes) {
                loadIndex = 1;
            }
        }else if(frameIndex >= frameCount) {
            replayCount++;
            if (replayTimes < 0 || replayCount <= replayTimes) {
                frameIndex = 0;
            }
        }

        // Taken before the frame advances, so extensions get the index of the frame drawn in this
        // pass.
        int isNeedDrawIndex = frameIndex;

        // Playback is over: fire the listener, free the queued frames and return without posting
        // another redraw.
        if(frameIndex > frameCount){
            running = false;
            notifyEnd();
            try{
                while(bitmapQueue.size() > 0){
                    Bitmap bitmap = bitmapQueue.remove(0);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }catch(Exception e){}
            // Cleared so the listener is not called again afterwards.
            endListener = null;
            log("end=" + frameIndex + ", mBitmaps size=" + bitmapQueue.size());
            return;
        }else{
            lastDrawTime = drawStartTime;
        }

        if(canvas != null) {
            try {
                if (bitmapQueue.size() > 0) {
                    // The previous bitmap is recycled only after the new one has been drawn.
                    Bitmap bitmap = bitmapQueue.remove(0);
                    if (bitmap != null) {
                        if (matrix != null && paint != null) {
                            canvas.drawBitmap(bitmap, matrix, paint);
                        }
                        if (currentBitmap != null && !currentBitmap.isRecycled()){
                            currentBitmap.recycle();
                        }
                        currentBitmap = bitmap;
                    }
                    frameIndex += 1;
                    holdCounter = 0;
                }else {
                    // Nothing decoded yet: keep the last frame and advance after a few draws
                    if (matrix != null && paint != null) {
                        canvas.drawBitmap(currentBitmap, matrix, paint);
                    }
                    // While the queue stays empty, frameIndex advances on the fifth such draw and
                    // then on every fourth: holdCounter climbs 1, 2, 3, 4 and resets on the next
                    // check.
                    if (holdCounter > 3) {
                        holdCounter = 0;
                        frameIndex += 1;
                    }
                    holdCounter += 1;
                }
            } catch (Exception e) {
            }

            if (extensionDraws.size() > 0) {
                for (int i = 0; i < extensionDraws.size(); i++) {
                    extensionDraws.get(i).drawExtension(isNeedDrawIndex, canvas);
                }
            }
        }

            // Each draw queues one task to decode the next frame; tasks run in order and append
            // to the queue when done. From detach to the next attach the executor is shut down.
            if (!decodeExecutor.isShutdown()) {
                // One task is queued per draw, even when no new frame was shown, so decoding can
                // run ahead of display; a task for an index past frameCount adds nothing.
                decodeExecutor.execute(new DecodeBitmapThread(loadIndex));
            }
            loadIndex += 1;

        // This pass still drew, but with no posted invalidate the draw loop stops here.
        if(running == false) {
            if(canvas != null) canvas.drawColor(Color.TRANSPARENT);
            return;
        }

        // The previous delay becomes the offset. When measured fps is below target it is divided
        // by the shortfall, which is then at least 1: delay 40 with fps 20 of 22 gives 20.
        int offset = delayTime;

        if (fps < targetFps) {
            offset = offset / (targetFps - fps);
        }

        // lastDrawTime minus frameStartTime is the time since the previous draw. Example: a 45 ms
        // interval, 46 ms elapsed and an offset of 40 give a 39 ms delay; a negative result
        // becomes 0.
        sleepTime = frameIntervalMillis - (lastDrawTime - frameStartTime) + offset;
        if(sleepTime > 0){
            delayTime = (int) sleepTime;
        }else{
            delayTime = 0;
        }

        try {
            frameStartTime = lastDrawTime;

            // For endless replays a positive animationDelayTime replaces the computed delay while
            // loadIndex is at or past frameCount. After the rewind above that is two draws per
            // loop, around where decoding wraps back to frame 1.
            if(replayTimes < 0 && loadIndex >= frameCount && animationDelayTime > 0){
                postInvalidateDelayed(animationDelayTime);
            }else{
                postInvalidateDelayed(delayTime);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only ever passed to the executor as a Runnable, so run executes on the executor's thread and
     * this Thread is never started itself.
     */
    private class DecodeBitmapThread extends Thread {
        private int index;

        public DecodeBitmapThread(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            if (running) {
                try {
                    if(index > frameCount){
                        return;
                    }
                    long decodeStartTime = System.currentTimeMillis();

                    Bitmap bitmap = decodeBitmap(folderPath + filePrefix + String.valueOf(index) + fileExtension);
                    // Adding under the view's lock keeps it from interleaving with onDraw removing
                    // frames or detach emptying the queue.
                    synchronized (GiftView.this) {
                        bitmapQueue.add(bitmap);
                    }
                    log("create bitmap sec=" + (System.currentTimeMillis() - decodeStartTime));

                } catch (Exception e) {
                    LogDog.instance.logThrowable(e);
                }catch (OutOfMemoryError e){
                    // Out of memory ends playback: running false stops further decodes and the
                    // draw loop.
                    frameIndex = loadIndex = frameCount;
                    running = false;
                }
            }
        }
    }
}
