/*
 * Koin module that builds the virtual reward API once from the Retrofit qualified as API_SERVICE.
 * It hands out a new comment style repository and a new comment border view model on each request,
 * and the view model takes its style type as a parameter.
 */
@file:JvmName("VirtualRewardModuleKt")

package com.ixberel.media17.di

import com.ixberel.media17.modules.userstyle.api.VirtualRewardApi
import com.ixberel.media17.modules.userstyle.interfaces.UserCommentStyleRepository
import com.ixberel.media17.modules.userstyle.model.CommentStyleType
import com.ixberel.media17.modules.userstyle.repository.UserCommentStyleRepositoryImpl
import com.ixberel.media17.modules.userstyle.viewmodel.CommentBorderViewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val virtualRewardModule = module {
    // API Service for Virtual Rewards
    single<VirtualRewardApi> {
        // Koin throws at resolution if no Retrofit with this qualifier is defined in a loaded
        // module.
        get<Retrofit>(named("API_SERVICE")).create(VirtualRewardApi::class.java)
    }

    // Repository
    factory<UserCommentStyleRepository> {
        // The repository receives the single shared VirtualRewardApi instance.
        UserCommentStyleRepositoryImpl(get())
    }

    // ViewModels
    factory<CommentBorderViewModel> { (styleType: CommentStyleType) ->
        CommentBorderViewModel(
            get(),
            styleType
        )
    }
}
