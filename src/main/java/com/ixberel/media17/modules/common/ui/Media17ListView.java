/*
 * A ListView that logs and swallows IllegalStateException from child layout instead of letting it
 * propagate.
 */
package com.ixberel.media17.modules.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.fenvolor.core.utils.log.LogDog;

public class Media17ListView extends ListView {

    public Media17ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Media17ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void layoutChildren() {
        try {
            super.layoutChildren();
        } catch (IllegalStateException ex) {
            // The exception is logged and that layout pass ends without rethrowing, leaving the
            // children as they were.
            LogDog.INSTANCE.logThrowable(ex);
        }
    }

}
