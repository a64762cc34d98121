/*
 * An AppCompatEditText that calls one optional listener when the back key is released, at the
 * pre-input-method stage, and still returns whatever the superclass decided about the event.
 */
package com.ixberel.media17.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {

    // keyback interface

    protected EditKeyBackListener mEditKeyBackListener;
    public interface EditKeyBackListener {
        public void OnEditKeyBack();
    }

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    //监听返回按钮
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean result = super.onKeyPreIme(keyCode, event);
        //主要是针对于返回按键的监听
        if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()) {
            if(mEditKeyBackListener != null)
                mEditKeyBackListener.OnEditKeyBack();
        }
        // Returns the superclass result rather than a fixed value, so calling the listener never
        // changes whether the event counts as consumed.
        return result;
    }


    /**
     * Replaces any earlier listener; passing null stops the callbacks, which the null check in
     * onKeyPreIme allows.
     */
    public void setEditKeyBackListener(EditKeyBackListener editKeyBackListener){

        mEditKeyBackListener = editKeyBackListener;
    }
}
