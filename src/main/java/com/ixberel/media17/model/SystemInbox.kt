package com.ixberel.media17.model

import androidx.annotation.StringRes

@JvmInline
value class SystemInbox(private val messages: MutableSet<Int>) {

    /**
     * First follows the wrapped set's iteration order; null when empty.
     */
    val value: Int?
        get() = messages.firstOrNull()

    fun isEmpty(): Boolean = messages.isEmpty()

    // Returns the first message and removes it from the inbox.
    @StringRes
    fun popup(): Int? {
        val current = value
        if (current != null) {
            // Mutates the wrapped set, so every holder sees the removal.
            messages.remove(current)
        }
        return current
    }
}
