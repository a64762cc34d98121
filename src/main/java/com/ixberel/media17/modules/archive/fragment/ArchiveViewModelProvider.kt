/*
 * Supplier that fetches the archive player view model through Koin, scoped to the given fragment
 * and resolved with the optional qualifier and parameters.
 */
package com.ixberel.media17.modules.archive.fragment

import androidx.fragment.app.Fragment
import com.ixberel.media17.modules.archive.viewmodel.ArchivePlayerFragmentViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ArchiveViewModelProvider(
    private val owner: Fragment,
    private val qualifier: Qualifier?,
    private val `function`: ParametersDefinition?) :
    () -> ArchivePlayerFragmentViewModel {
    override fun invoke(): ArchivePlayerFragmentViewModel {
        // The view model is kept in the owner's store, so repeated calls return the same instance
        // while the fragment lives.
        return owner.getViewModel<ArchivePlayerFragmentViewModel>(qualifier, parameters = function)
    }
}
