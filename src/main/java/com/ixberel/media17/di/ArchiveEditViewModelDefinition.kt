/*
 * Tells Koin to build an ArchiveEditViewModel whose repository is resolved from the container by
 * type.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.archive.viewmodel.ArchiveEditViewModel
import org.koin.core.definition.Definition

internal val ArchiveEditViewModelDefinition: Definition<ArchiveEditViewModel> = {
    ArchiveEditViewModel(repository = get())
}
