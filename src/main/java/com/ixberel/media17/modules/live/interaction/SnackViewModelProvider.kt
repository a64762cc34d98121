package com.ixberel.media17.modules.live.interaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.ixberel.media17.modules.live.component.snack.LiveSnackViewModel

import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SnackViewModelProvider constructor(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: Function0<ParametersHolder>?
) : kotlin.Function0<ViewModel> {

    /**
     * Koin resolves this in owner's ViewModelStore, so it is kept for owner's lifetime. A null
     * qualifier or function passes through unchanged.
     */
    override fun invoke(): LiveSnackViewModel = ViewModelCompat.getViewModel(owner, LiveSnackViewModel::class.java, qualifier, null, function)

}
