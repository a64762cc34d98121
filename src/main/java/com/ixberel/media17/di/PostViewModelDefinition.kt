/*
 * Builds a PostViewModel for Koin from PostActivityArgs supplied by the caller and from post and
 * admin repositories resolved in the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.admin.repository.AdminRepository
import com.ixberel.media17.modules.post.args.PostActivityArgs
import com.ixberel.media17.modules.post.repository.IPostRepository
import com.ixberel.media17.modules.post.viewmodel.PostViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostViewModelDefinition : Function2<Scope, ParametersHolder, PostViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): PostViewModel = PostViewModel(
        p2.elementAt<PostActivityArgs>(0, PostActivityArgs::class),
        p1.get<IPostRepository>(null, null),
        p1.get<AdminRepository>(null, null),
    )
}
