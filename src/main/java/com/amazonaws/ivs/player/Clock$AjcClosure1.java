/*
 * Carries the Thread.sleep call handed to the aspect; run unpacks millis and the join point in the
 * order Clock.sleep packs them, then performs the sleep.
 */
package com.amazonaws.ivs.player;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class Clock$AjcClosure1 extends AroundClosure {
    public Clock$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Clock.sleep_aroundBody0(Conversions.longValue(state[0]), (JoinPoint) state[1]);

        return null;
    }
}
