/*
 * Keeps at most one child checked and remembers its id. Each CompoundButton or ToggleButton added
 * to the group gets a check listener that sends its changes to onChildChecked. That method records
 * the new id, unchecks the other Checkable children and then tells the listener.
 */
package com.ixberel.media17.modules.sportscar.customview.togglebuttongroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ixberel.media17.modules.sportscar.customview.togglebuttongroup.button.ToggleButton;

/**
 * Row of checkable buttons of which at most one is checked: checking one unchecks the others and
 * reports the checked button's id.
 */
public class SingleSelectToggleGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SingleSelectToggleGroup toggleGroup, int checkedId);
    }

    private OnCheckedChangeListener listener;
    /**
     * View.NO_ID means no child is checked.
     */
    private int checkedId = View.NO_ID;

    public SingleSelectToggleGroup(Context context) {
        super(context);
    }

    public SingleSelectToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public int getCheckedId() {
        return checkedId;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof CompoundButton) {
            ((CompoundButton) child).setOnCheckedChangeListener((button, isChecked) -> onChildChecked(button, isChecked));
        } else if (child instanceof ToggleButton) {
            ((ToggleButton) child).setOnCheckedChangeListener(
                    new com.ixberel.media17.modules.sportscar.customview.togglebuttongroup.button.OnCheckedChangeListener() {
                        @Override
                        public <T extends View & Checkable> void onCheckedChanged(T checkableButton, boolean isChecked) {
                            onChildChecked(checkableButton, isChecked);
                        }
                    });
        }
    }

    private void onChildChecked(View child, boolean isChecked) {
        // Unchecking the tracked button clears the id without telling the listener, and unchecking
        // any other button changes nothing.
        if (!isChecked) {
            if (child.getId() == checkedId) {
                checkedId = View.NO_ID;
            }
            return;
        }
        // A repeated check of the already tracked id returns early, so the listener is not told
        // twice.
        if (child.getId() == checkedId) {
            return;
        }
        // The id is stored before the others are unchecked. Each setChecked(false) calls back here
        // with isChecked false, and because those ids no longer match checkedId, the callbacks
        // leave it untouched.
        checkedId = child.getId();
        for (int i = 0; i < getChildCount(); i++) {
            View other = getChildAt(i);
            if (other != child && other instanceof Checkable) {
                ((Checkable) other).setChecked(false);
            }
        }
        if (listener != null) {
            listener.onCheckedChanged(this, checkedId);
        }
    }
}
