/*
 * Delivers a screenshot Bitmap to a listener; the nested Runnable holds the listener and bitmap so
 * the callback can run later, wherever that Runnable is executed.
 */
package com.garvaren.libstreaming.core.listener;

import android.graphics.Bitmap;

public interface RESScreenShotListener {
     public void onScreenShotResult(Bitmap bitmap);
    public static class RESScreenShotListenerRunable implements  Runnable{
        RESScreenShotListener resScreenShotListener;
        Bitmap resultBitmap;

        public RESScreenShotListenerRunable(RESScreenShotListener screenShotListener, Bitmap bitmap){
            resScreenShotListener = screenShotListener;
            resultBitmap = bitmap;
        }

        @Override
        public void run() {
            // A null listener makes run() do nothing, and the bitmap is not delivered.
            if(resScreenShotListener != null){
                resScreenShotListener.onScreenShotResult(resultBitmap);
            }

        }
    }
}
