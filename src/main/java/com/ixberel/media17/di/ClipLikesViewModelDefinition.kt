/*
 * Builds a ClipLikesViewModel for Koin, resolving its single repository argument from the
 * container.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.likes.viewmodel.ClipLikesViewModel
import org.koin.core.definition.Definition

internal val ClipLikesViewModelDefinition: Definition<ClipLikesViewModel> = {
    ClipLikesViewModel(repository = get())
}
