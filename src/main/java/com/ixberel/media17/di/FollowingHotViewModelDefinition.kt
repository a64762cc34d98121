/*
 * Builds a FollowingHotViewModel for Koin, resolving the feed API, section API and user API
 * service from the container.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.followinghot.FollowingHotViewModel
import org.koin.core.definition.Definition

internal val FollowingHotViewModelDefinition: Definition<FollowingHotViewModel> = {
    FollowingHotViewModel(
        feedAPI = get(),
        sectionAPI = get(),
        userApiService = get()
    )
}
