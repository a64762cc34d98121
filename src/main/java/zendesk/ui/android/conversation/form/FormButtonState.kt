/*
 * Holds a form button's label, loading flag and optional background color as immutable values.
 */
package zendesk.ui.android.conversation.form

import androidx.annotation.ColorInt

data class FormButtonState(
    val text: String = "",
    val isLoading: Boolean = false,
    @ColorInt val backgroundColor: Int? = null
) {
    /**
     * Builder for [FormButtonState].
     */
    class Builder {
        private var state: FormButtonState = FormButtonState()
    }
}
