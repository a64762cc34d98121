package com.ixberel.media17.modules.common.base;

/**
 * Lifecycle hooks for a presenter; the interface itself fixes no call order. Presenters that
 * only release resources implement onDestroy alone; the other hooks do nothing unless overridden.
 */
public interface PresenterBase {

    default void onResume() {}

    void onDestroy();

    default void onStart() {}

    default void onStop() {}
}
