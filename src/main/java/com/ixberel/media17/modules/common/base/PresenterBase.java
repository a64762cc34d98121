package com.ixberel.media17.modules.common.base;

/**
 * Lifecycle hooks for a presenter; the interface itself fixes no call order. Every hook does
 * nothing unless overridden.
 */
public interface PresenterBase {

    default void onResume() {}

    default void onDestroy() {}

    default void onStart() {}

    default void onStop() {}
}
