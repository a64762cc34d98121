/*
 * A single back-press callback that answers with a boolean result.
 */
package com.ixberel.media17.activity.base;

public interface OnBackPressedListener {
    boolean onBackPressed();
}
