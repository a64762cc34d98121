/*
 * Lazily supplies the MessageViewModel held by a ViewModelStoreOwner, in the Function0<ViewModel>
 * shape that callers use as a factory.
 */
package com.ixberel.media17.modules.live.interaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.ixberel.media17.modules.live.component.message.MessageViewModel

import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MessageViewModelProvider constructor(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: Function0<ParametersHolder>?
) : kotlin.Function0<ViewModel> {
    /**
     * Koin looks in owner's store first, so every invoke on the same owner yields one shared
     * MessageViewModel until that store is cleared.
     */
    override fun invoke(): MessageViewModel = ViewModelCompat.getViewModel(owner, MessageViewModel::class.java, qualifier, null, function)
}
