package com.ixberel.media17.modules.sportscar.customview.togglebuttongroup.button;

import android.view.View;
import android.widget.Checkable;

/**
 * The view is passed typed as both View and Checkable, together with its new state.
 */
public interface OnCheckedChangeListener {

    /**
     * On checked change callback.
     *
     * @param checkableButton The ToggleButton view whose state has changed.
     * @param isChecked       The new checked state of checkableButton.
     */
    <T extends View & Checkable> void onCheckedChanged(T checkableButton, boolean isChecked);
}
