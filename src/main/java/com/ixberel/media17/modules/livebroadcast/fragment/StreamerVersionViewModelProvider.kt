package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.groupcall.viewmodel.StreamerVersionViewModel
import org.koin.androidx.viewmodel.ext.android.a
import org.koin.core.qualifier.Qualifier

/**
 * Takes any ViewModelStoreOwner, not just a fragment, so the caller picks the owner. Qualifier and
 * function may be null.
 */
class StreamerVersionViewModelProvider(private val owner: ViewModelStoreOwner,
                                                      private val qualifier: Qualifier?,
                                                      private val function: (() -> Any?)?) : () -> StreamerVersionViewModel {

    override fun invoke(): StreamerVersionViewModel {
        return owner.a(qualifier, StreamerVersionViewModel::class, function)
    }
}
