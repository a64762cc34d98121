/*
 * Lazily supplies the PKViewModel held by a ViewModelStoreOwner, in the Function0<ViewModel> shape
 * that callers use as a factory.
 */
package com.ixberel.media17.modules.live.interaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.ixberel.media17.modules.live.component.pk.viewmodel.PKViewModel

import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PKViewModelProvider constructor(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: Function0<ParametersHolder>?
) : Function0<ViewModel> {

    /**
     * The covariant return type PKViewModel lets direct callers skip a cast, while the class still
     * satisfies Function0<ViewModel>.
     */
    override fun invoke(): PKViewModel {
        return ViewModelCompat.getViewModel(owner, PKViewModel::class.java, qualifier, null, function)
    }

}
