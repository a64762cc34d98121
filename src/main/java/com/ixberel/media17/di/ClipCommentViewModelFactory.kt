/*
 * Creates a ClipCommentViewModel for Koin and passes it the ICommentRepository resolved from the
 * supplied scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.comment2.repository.ICommentRepository
import com.ixberel.media17.modules.comment2.viewmodel.ClipCommentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object ClipCommentViewModelFactory :
    (Scope, ParametersHolder) -> ClipCommentViewModel {
    /**
     * When no ICommentRepository definition is reachable, get throws rather than returning null.
     */
    override fun invoke(viewModelScope: Scope, it: ParametersHolder): ClipCommentViewModel =
        ClipCommentViewModel(
            viewModelScope.get<ICommentRepository>()
        )
}
