/*
 * Supplies Koin a RecommendUseCase made by createRecommendUseCase from one container-resolved
 * dependency.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.recommend.RecommendUseCase
import org.koin.core.definition.Definition

internal val RecommendUseCaseDefinition: Definition<RecommendUseCase> = {
    createRecommendUseCase(get())
}
