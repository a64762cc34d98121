/*
 * Resolves a StreamerVersionViewModel through Koin's Java-compatible API, scoped to the given
 * ViewModelStoreOwner, whether activity or fragment.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.groupcall.viewmodel.StreamerVersionViewModel
import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class StreamerVersionViewModelProvider(private val owner: ViewModelStoreOwner,
                                                      private val qualifier: Qualifier?,
                                                      private val function: (() -> ParametersHolder)?) : () -> StreamerVersionViewModel {

    override fun invoke(): StreamerVersionViewModel {
        // Repeated calls with one owner return its stored instance; parameters apply only on
        // creation, and a null qualifier picks the unqualified definition.
        return ViewModelCompat.getViewModel(owner, StreamerVersionViewModel::class.java, qualifier, parameters = function)
    }
}
