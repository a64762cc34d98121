/*
 * Focuses an EditText and asks the input method to show the soft keyboard.
 */
package com.fenvolor.core.extension

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

// region EDIT TEXT

fun EditText.showKeyboard() {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Posting runs the focus and keyboard request later on the view's UI queue rather than during
    // this call.
    post {
        showKeyboardNow(this, inputMethodManager)
    }
}

private fun showKeyboardNow(editText: EditText, inputMethodManager: InputMethodManager) {
    editText.requestFocus()
    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
}
