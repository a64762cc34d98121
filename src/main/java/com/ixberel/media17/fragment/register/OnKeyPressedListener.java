/*
 * Single-method callback that receives a released key's code and its KeyEvent and returns a
 * boolean.
 */
package com.ixberel.media17.fragment.register;

import android.view.KeyEvent;

public interface OnKeyPressedListener {
    boolean onKeyUp(int keyCode, KeyEvent event);
}
