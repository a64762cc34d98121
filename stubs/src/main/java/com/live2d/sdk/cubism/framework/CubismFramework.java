// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
// Keeps the started/initialized states and the id manager; there is no Core to start.
package com.live2d.sdk.cubism.framework;

import com.live2d.sdk.cubism.framework.id.CubismIdManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CubismFramework {
    private static boolean started;
    private static boolean initialized;
    private static Option option;
    private static CubismIdManager idManager;

    private CubismFramework() {
    }

    public static class Option {
        /** logFunction: receives the SDK's log lines. */
        public Function1<? super String, Unit> a;
        /** loggingLevel */
        public CubismFrameworkConfig.LogLevel b;
    }

    /** isStarted */
    public static synchronized boolean g() {
        return started;
    }

    /** cleanUp: drops all state, as before startUp. */
    public static synchronized void a() {
        started = false;
        initialized = false;
        option = null;
        idManager = null;
    }

    /** startUp(option) */
    public static synchronized boolean h(Option startOption) {
        if (started) {
            return true;
        }
        option = startOption;
        started = true;
        return true;
    }

    /** initialize: makes the id manager; needs startUp first. */
    public static synchronized void f() {
        if (!started) {
            log("CubismFramework is not started.");
            return;
        }
        if (!initialized) {
            idManager = new CubismIdManager();
            initialized = true;
        }
    }

    /** dispose: drops the id manager; startUp stays in force. */
    public static synchronized void c() {
        if (!started || !initialized) {
            return;
        }
        idManager = null;
        initialized = false;
    }

    /** getIdManager */
    public static synchronized CubismIdManager d() {
        if (idManager == null) {
            idManager = new CubismIdManager();
        }
        return idManager;
    }

    private static void log(String message) {
        if (option != null && option.a != null) {
            option.a.invoke(message);
        }
    }
}
