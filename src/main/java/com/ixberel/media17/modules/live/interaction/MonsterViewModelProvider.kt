/*
 * Lazily supplies the MonsterViewModel scoped to a ViewModelStoreOwner, in the
 * Function0<ViewModel> shape that callers use as a factory.
 */
package com.ixberel.media17.modules.live.interaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.ixberel.media17.modules.live.component.monster.MonsterViewModel

import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MonsterViewModelProvider constructor(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: Function0<ParametersHolder>?
): kotlin.Function0<ViewModel> {
    /**
     * Calls on the same owner share one stored MonsterViewModel, while a different owner gets its
     * own instance from Koin.
     */
    override fun invoke(): MonsterViewModel = ViewModelCompat.getViewModel(owner, MonsterViewModel::class.java, qualifier, null, function)
}
