/*
 * Supplies a DialogControllerViewModel for lazy delegation: each invoke asks Koin for the view
 * model shared through the fragment's host activity, passing the stored qualifier and optional
 * parameter factory.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import androidx.fragment.app.Fragment
import com.ixberel.media17.modules.groupcall.viewmodel.DialogControllerViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DialogControllerSharedViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<DialogControllerViewModel> {
    override fun invoke(): DialogControllerViewModel = fragment.getSharedViewModel<DialogControllerViewModel>(qualifier, parameters = function)
}
