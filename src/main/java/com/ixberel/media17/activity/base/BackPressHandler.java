package com.ixberel.media17.activity.base;

/**
 * A fragment that handles the back press of its activity before the activity closes.
 */
public interface BackPressHandler {
    /**
     * Returns true when the fragment handled the back press and the activity stays open.
     */
    boolean handleBackPress();
}
