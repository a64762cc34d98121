/*
 * Supplies elapsed-realtime nanoseconds and a sleep whose Thread.sleep call is routed through
 * ClickCheckerAspect's around advice. sleep packs the millis value and a join point, built from
 * the static part set up at class load, into a Clock$AjcClosure1. When the aspect proceeds, the
 * closure calls sleep_aroundBody0, which does the actual sleep.
 */
package com.amazonaws.ivs.player;

import android.os.SystemClock;

import com.ixberel.media17.generic.aspect.ClickCheckerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class Clock {
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Has to run before any sleep call, since sleep builds its join point from ajc$tjp_0.
        ajc$preClinit();
    }

    private Clock() {
    }

    // Join point of the Thread.sleep call that is routed through the aspect
    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("Clock.java", Clock.class))
                .makeSJP("method-call",
                factory.makeMethodSig("9", "sleep", "java.lang.Thread", "long", "millis", "java.lang.InterruptedException", "void"),
                13);
    }

    /**
     * Counts time since boot, including deep sleep, so values are meaningful only as differences.
     */
    static long getNanoTime() {
        return SystemClock.elapsedRealtimeNanos();
    }

    static void sleep(long millis) {
        try {
            // Stays true only if aroundSleepCall throws InterruptedException; the thread's
            // interrupt flag is then set again instead of the exception propagating.
            boolean restoreInterrupt = true;
            try {
                JoinPoint point = Factory.makeJP(ajc$tjp_0, null, null, Conversions.longObject(millis));
                ClickCheckerAspect aspect = ClickCheckerAspect.aspectOf();
                Object[] args = {Conversions.longObject(millis), point};
                aspect.aroundSleepCall(new Clock$AjcClosure1(args).linkClosureAndJoinPoint(0));
                restoreInterrupt = false;
            } catch (InterruptedException e) {
                // interrupt flag is restored below
            }
            if (restoreInterrupt) {
                Thread.currentThread().interrupt();
            }
        } catch (Throwable thrown) {
            // Any other throwable leaves unchanged, without wrapping.
            throw rethrow$(thrown);
        }
    }

    static final void sleep_aroundBody0(long millis, JoinPoint point) {
        try {
            Thread.sleep(millis);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable pass undeclared, and the RuntimeException
        // return type lets callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
