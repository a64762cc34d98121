/*
 * Abstract FrameLayout-based checkable button that keeps its own checked flag, flips it on each
 * click, and reports each change to a single registered listener.
 */
package com.ixberel.media17.modules.sportscar.customview.togglebuttongroup.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;

public abstract class CompoundToggleButton extends FrameLayout implements ToggleButton {

    private static final String TAG = CompoundToggleButton.class.getSimpleName();
    private boolean checked;
    /**
     * Set only while the listener runs, so a setChecked call made from inside the callback still
     * changes the state but is not reported again, which stops the listener from recursing.
     */
    private boolean notifying;
    private OnCheckedChangeListener listener;

    public CompoundToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Ensures the ToggleButton can receive touch events
        setClickable(true);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean performClick() {
        // The state flips before the superclass runs click handlers, so an OnClickListener already
        // sees the new checked value.
        toggle();
        return super.performClick();
    }

    @Override
    @CallSuper
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            if (notifying) {
                return;
            }
            notifying = true;
            if (listener != null) {
                listener.onCheckedChanged(CompoundToggleButton.this, checked);
            }
            notifying = false;
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    @CallSuper
    public void toggle() {
        setChecked(!checked);
    }
}
