/*
 * Supplies the CommentListViewModel for a given ViewModelStoreOwner through Koin, passing on the
 * optional qualifier and parameter definition.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.groupcall.comment.viewmodel.CommentListViewModel
import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CommentListViewModelProvider(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?,
                                     private val function: ParametersDefinition?
) : Function0<ViewModel> {

    override fun invoke(): ViewModel {
        // The instance lives in the owner's ViewModelStore, so repeated calls with the same owner
        // return the same CommentListViewModel rather than building a new one.
        return ViewModelCompat.getViewModel(owner, CommentListViewModel::class.java, qualifier, parameters = function)
    }
}
