package com.ixberel.media17.di

import com.ixberel.media17.modules.birthdayverification.apiservice.BirthdayVerificationApiService
import com.ixberel.media17.modules.birthdayverification.repository.BirthdayVerificationRepository
import com.ixberel.media17.modules.birthdayverification.repository.IBirthdayVerificationRepository
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The dispatcher is injected, so the repository gets whatever Dispatchers.IO returns when this
 * definition is resolved.
 */
val BirthdayVerificationRepositoryDefinition: Scope.(ParametersHolder) -> IBirthdayVerificationRepository = {
    BirthdayVerificationRepository(
        get<BirthdayVerificationApiService>(),
        Dispatchers.IO
    )
}
