/*
 * Base for parts of a gift list item that keep the view holder they were built with and read
 * strings and colors through its item view's context.
 */
package com.ixberel.media17.modules.live.component.giftbox.component

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder

abstract class GiftItemComponent<DATA : AdapterData> constructor(private val holder: AbstractDataViewHolder<*>) {

    fun getHolder() = holder

    fun getString(@StringRes id: Int): String =
        getHolder().itemView.context.getString(id) ?: ""

    fun getColor(@ColorRes id: Int): Int =
        getHolder().itemView.context.getColor(id)
}

// Callers read these by property name; the members above stay private.
internal val GiftItemComponent<*>.holder: AbstractDataViewHolder<*> get() = getHolder()
