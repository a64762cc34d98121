/*
 * Builds a LiveIjkActivityViewModel for Koin with no arguments, so nothing is resolved from the
 * container.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkActivityViewModel
import org.koin.core.definition.Definition

internal val LiveIjkActivityViewModelDefinition: Definition<LiveIjkActivityViewModel> = {
    LiveIjkActivityViewModel()
}
