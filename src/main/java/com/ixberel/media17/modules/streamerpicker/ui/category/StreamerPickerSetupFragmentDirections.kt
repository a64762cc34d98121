/*
 * Has a private constructor and an empty companion, so it cannot be instantiated.
 */
package com.ixberel.media17.modules.streamerpicker.ui.category

class StreamerPickerSetupFragmentDirections private constructor() {
    companion object
}
