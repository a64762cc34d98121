/*
 * Builds a FeedViewModel for Koin, resolving the feed, post and admin repositories from the
 * container by type.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.newfeedv2.viewmodel.FeedViewModel
import org.koin.core.definition.Definition

internal val FeedViewModelDefinition: Definition<FeedViewModel> = {
    FeedViewModel(
        feedRepository = get(),
        postRepository = get(),
        adminRepository = get()
    )
}
