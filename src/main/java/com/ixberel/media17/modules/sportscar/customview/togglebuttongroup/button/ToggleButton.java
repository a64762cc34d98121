package com.ixberel.media17.modules.sportscar.customview.togglebuttongroup.button;

import android.widget.Checkable;

/**
 * A Checkable with a single listener slot; setting a new listener replaces the old one.
 */
public interface ToggleButton extends Checkable {

    /**
     * Register a callback to be invoked when the checked state of this button changes.
     *
     * @param listener The callback that will run.
     */
    void setOnCheckedChangeListener(OnCheckedChangeListener listener);
}
