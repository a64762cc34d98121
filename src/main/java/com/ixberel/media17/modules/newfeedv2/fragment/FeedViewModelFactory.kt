package com.ixberel.media17.modules.newfeedv2.fragment

import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.newfeedv2.viewmodel.FeedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.android.compat.ViewModelCompat

/**
 * Resolves [FeedViewModel] for this [ViewModelStoreOwner].
 */
internal fun ViewModelStoreOwner.feedViewModelFactory(
    qualifier: Qualifier? = null,
    parameterFactory: (() -> ParametersHolder)? = null
): Function0<FeedViewModel> = {
    ViewModelCompat.getViewModel(this, FeedViewModel::class.java, qualifier, null, parameterFactory)
}
