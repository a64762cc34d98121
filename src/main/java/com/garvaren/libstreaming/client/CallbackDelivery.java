/*
 * Runs callbacks on the Android main thread: post queues each Runnable on a Handler bound to the
 * main Looper, so it runs later, in posting order, never inline.
 */
package com.garvaren.libstreaming.client;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class CallbackDelivery {
	
	private static CallbackDelivery instance = null;
	
	private final Handler handler = new Handler(Looper.getMainLooper());
    private final Executor mCallbackPoster = new Executor() {
        @Override
        public void execute(Runnable runnable) {
        	handler.post(runnable);
        }
    };
	
	private CallbackDelivery() {
	}
	
	/**
	 * Creates the shared instance on the first call and returns that same one on every later call.
	 */
	public static CallbackDelivery i() {
        if (instance == null) {
            instance = new CallbackDelivery();
        }
		return instance;
	}
    
    public void post(Runnable runnable) {
    	mCallbackPoster.execute(runnable);
    }
}
