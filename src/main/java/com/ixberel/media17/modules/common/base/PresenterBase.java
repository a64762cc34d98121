package com.ixberel.media17.modules.common.base;

/**
 * Lifecycle hooks for a presenter; the interface itself fixes no call order.
 */
public interface PresenterBase {

    void onResume();

    void onDestroy();

    void onStart();

    void onStop();
}
