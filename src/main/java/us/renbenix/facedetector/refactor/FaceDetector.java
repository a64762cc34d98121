/*
 * Runs face-detector commands on one worker thread, taking them from a blocking queue that holds
 * at most two commands. The constructor starts the worker and queues an init command. detect then
 * queues detection commands whose results go to the listener first on the calling thread of finish
 * and then on the main thread. quit clears the queue, queues a quit command and stops the loop.
 * setFigure first drops every pending command except init. A command offered to a full queue is
 * discarded without error.
 */
package us.renbenix.facedetector.refactor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class FaceDetector {

    /**
     * Static, so entries from every instance are appended to one list; init, quit and setFigure
     * each add a marker string.
     */
    public static ArrayList<String> log = new ArrayList<String>();

    /**
     * True from construction until quit; the worker checks it before each take.
     */
    private AtomicBoolean running = new AtomicBoolean(true);
    private IFaceDetectorCallback callback;

    private volatile boolean paused = false;
    private Handler mainHandler;
    private NativeDetector nativeDetector = new NativeDetector();
    /**
     * Capacity 2: add throws IllegalStateException when full, and every caller here catches that
     * and drops the new command.
     */
    private final LinkedBlockingQueue<IFaceDetectorCommand> commandQueue = new LinkedBlockingQueue<>(2);
    private CommandThread workerThread;

    public FaceDetector(Context context, int width, int height, boolean doubleCameraPreview) {
        mainHandler = new Handler(Looper.getMainLooper());
        workerThread = new CommandThread();
        // The worker blocks in take until the init command below is queued.
        workerThread.start();
        InitCommand cmd = new InitCommand(nativeDetector);
        cmd.init(context, width, height, doubleCameraPreview);
        try {
            commandQueue.clear();
            commandQueue.add(cmd);
            log.add("FaceD--init");
        } catch (IllegalStateException e) {
            log.add("FaceD--init--full");
        }
    }

    /**
     * Returns at once when paused or after quit. Note that cmdId is stored in the command's
     * rotation field and comes back as cmdID in the callback.
     */
    public synchronized void detect(final ImageSource<byte[]> source, final int cmdId) {
        if (paused || !running.get()) {
            return;
        }
        DetectCommand cmd = new DetectCommand(nativeDetector);
        cmd.source = source;
        cmd.rotation = cmdId;
        cmd.setCallback(new AbsFaceDetectorCommand.IFaceDetectorCommandCallback() {
            @Override
            public void finish(Object result, int cmdID) {
                handleResult((FaceDetectResult) result, cmdID);
            }

            // onPreFaceDetectFinish runs on the thread that calls finish, which the interface docs
            // name as the detection thread, before onFaceDetectFinish is posted to the main
            // thread.
            public void handleResult(final FaceDetectResult<byte[]> result, final int cmdID) {
                if (callback != null) {
                    callback.onPreFaceDetectFinish(result, cmdID);
                }

                // The field is copied to a local because quit can set it to null from another
                // thread between the check and the post.
                final Handler handler = mainHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFaceDetectFinish(result, cmdID);
                            }
                        }
                    });
                }

            }
        });

        try {
            // For example, with init and one detect still waiting, a second detect finds the queue
            // full and is dropped.
            commandQueue.add(cmd);
        } catch (IllegalStateException ignore) {
        }
    }

    /**
     * Clearing first makes room, so the quit command is always accepted. A worker blocked in take
     * wakes with it, fires it, then sees running false and leaves the loop.
     */
    public synchronized void quit() {
        QuitCommand cmd = new QuitCommand(nativeDetector);
        try {
            commandQueue.clear();
            commandQueue.add(cmd);
            log.add("FaceD--quit");
        } catch (IllegalStateException ignore) {
        }
        // With the handler gone, results that finish later still reach onPreFaceDetectFinish but
        // are never posted to the main thread.
        mainHandler = null;

        running.set(false);
    }

    /**
     * Keeps InitCommand so setup still runs even if it is queued behind other commands. The
     * queue's iterator is weakly consistent, so removing during iteration does not throw.
     */
    public synchronized void clearPendingCommands() {
        for (IFaceDetectorCommand command : commandQueue) {
            if (!(command instanceof InitCommand)) {
                commandQueue.remove(command);
            }
        }
    }

    /**
     * Clears pending commands before adding, so the figure command normally fits even when two
     * detections are queued.
     */
    public void setFigure(int path){
        log.add("FaceD--fig");
        FigureCommand cmd = new FigureCommand(nativeDetector);
        cmd.figure = path;
        try {
            clearPendingCommands();
            commandQueue.add(cmd);
        } catch (IllegalStateException ignore) {
        }
    }

    public void setCallback(IFaceDetectorCallback listener) {
        callback = listener;
    }

    public void removeCallback() {
        // Takes the same lock as detect, quit and clearPendingCommands, so clearing the listener
        // waits for any of those in progress.
        synchronized (FaceDetector.this) {
            callback = null;
        }
    }

    private class CommandThread extends Thread {
        @Override
        public void run() {
            // Commands fire on this worker thread one at a time, in queue order.
            while (running.get()) {
                if (paused) {
                    synchronized (this) {
                        if (paused) {
                            try {
                                wait();
                            } catch (InterruptedException ignored) {
                                break;
                            }
                        }
                    }
                }
                IFaceDetectorCommand command;
                try {
                    command = commandQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
                command.fire();
            }
            // Runs a quit command still queued when the loop ends.
            IFaceDetectorCommand pending = commandQueue.poll();
            // Any other command left in the queue at that point is discarded without firing.
            if (pending instanceof QuitCommand) {
                pending.fire();
            }
        }

    }

    /**
     * onPreFaceDetectFinish is called first, on the detection thread, and onFaceDetectFinish after
     * it, on the main thread.
     */
    public interface IFaceDetectorCallback {
        /**
         * 人脸检测结束回调, 回调在 主线程 调用
         */
        void onFaceDetectFinish(FaceDetectResult result, int cmdId);

        /**
         * 人脸检测结束回调, 在检测线程调用, 先于 onFaceDetectFinish
         */
        void onPreFaceDetectFinish(FaceDetectResult result, int cmdId);
    }
}
