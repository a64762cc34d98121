package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.fragment.app.Fragment
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import org.koin.androidx.viewmodel.ext.android.a
import org.koin.core.qualifier.Qualifier

/**
 * Only stores its arguments; nothing is looked up until invoke runs. Qualifier and function may
 * both be null.
 */
class SharedLiveBroadcastViewModelProvider(private val fragment: Fragment,
                                                                 private val qualifier: Qualifier?,
                                                                 private val function: (() -> Any?)?) : () -> LiveBroadcastViewModel {
    override fun invoke(): LiveBroadcastViewModel {
        return fragment.a(qualifier, LiveBroadcastViewModel::class, function)
    }
}
