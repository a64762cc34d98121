package com.ixberel.media17.modules.pk.interfaces;

/**
 * It has a single abstract method, so callers can pass a lambda or a method reference.
 */
@FunctionalInterface
public interface PKEndingAnimationAction {
    /**
     * Start animation for PK ending case.
     */
    void start();
}
