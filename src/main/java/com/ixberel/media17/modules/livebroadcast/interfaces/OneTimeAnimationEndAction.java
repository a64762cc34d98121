/*
 * Functional interface with one no-argument start(), so a lambda can implement it.
 */
package com.ixberel.media17.modules.livebroadcast.interfaces;

@FunctionalInterface
public interface OneTimeAnimationEndAction {
    void start();
}
