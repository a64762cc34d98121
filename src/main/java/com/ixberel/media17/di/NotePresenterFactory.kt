/*
 * Builds the note presenter for Koin, pairing the view passed by the caller with the ApiClient
 * registered in the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.note.interfaces.NoteContract
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotePresenterFactory : Function2<Scope, ParametersHolder, NoteContract.NotePresenter> {
    /**
     * The ApiClient is fetched with no qualifier and no parameters, so the unqualified ApiClient
     * definition is the one resolved.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): NoteContract.NotePresenter =
        NotePresenterImpl(
            parameters.elementAt<NoteContract.NoteView>(0, NoteContract.NoteView::class),
            scope.get<ApiClient>(ApiClient::class, null, null))
}
