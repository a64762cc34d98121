/*
 * A single key-up callback that takes the key code and event and answers with a boolean.
 */
package com.ixberel.media17.activity.base;

import android.view.KeyEvent;

public interface OnKeyPressedListener {
    boolean onKeyUp(int keyCode, KeyEvent event);
}
