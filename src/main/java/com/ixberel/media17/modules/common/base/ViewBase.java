/*
 * Requires each view to answer, through isActive, whether it is active.
 */
package com.ixberel.media17.modules.common.base;

public interface ViewBase {
    boolean isActive();
}
