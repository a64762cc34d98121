package com.ixberel.media17.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ChatEditText extends EditText {
    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The back key before the IME handles it clears focus. Returning false still lets the IME
        // and view process it.
        if (keyCode == KeyEvent.KEYCODE_BACK) clearFocus();
        return false;
    }
}
