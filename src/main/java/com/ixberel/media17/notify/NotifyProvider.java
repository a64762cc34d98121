/*
 * Wraps a single Otto event bus in an enum singleton so the whole app shares one place to post,
 * register and unregister. Each call is guarded by a null check and a catch that logs any
 * exception from the bus instead of passing it to the caller.
 */
package com.ixberel.media17.notify;

import com.fenvolor.core.utils.log.LogDog;
import com.squareup.otto.Bus;

public enum  NotifyProvider {

    INSTANCE;

    private Bus BUS;

    private NotifyProvider(){
        // The default Otto constructor enforces the main thread, so calls from other threads
        // throw, and those exceptions are only logged by the methods below.
        BUS = new Bus();
    }

    public static NotifyProvider getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        try {
            if (BUS != null) {
                BUS.post(event);
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    public void register(Object object) {
        try {
            if (BUS != null) {
                BUS.register(object);

            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    public void unregister(Object object) {
        try {
            if ( BUS != null) {
                BUS.unregister(object);

            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

}
