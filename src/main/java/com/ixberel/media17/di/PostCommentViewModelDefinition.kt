/*
 * Builds a PostCommentViewModel for Koin with a comment repository from the scope. The parameters
 * holder is never read, so values passed at injection time have no effect.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.comment2.repository.ICommentRepository
import com.ixberel.media17.modules.comment2.viewmodel.PostCommentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

  internal object PostCommentViewModelDefinition :
      Function2<Scope, ParametersHolder, PostCommentViewModel> {
    override fun invoke(
      p1: Scope,
      p2: ParametersHolder,
    ): PostCommentViewModel = PostCommentViewModel(
        p1.get<ICommentRepository>(null, null)
    )
  }
