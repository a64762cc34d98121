/*
 * Supplies ArchiveGiftApi to Koin by resolving the "API_SERVICE" Retrofit from the scope and
 * letting Retrofit generate the interface implementation.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.archive.api.ArchiveGiftApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * ArchiveGiftApi 提供者
 */
internal object ArchiveGiftApiProvider : Function2<Scope, ParametersHolder, ArchiveGiftApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ArchiveGiftApi {
        // The ParametersHolder argument is ignored; only the qualified Retrofit matters.
        val retrofit = p1.get<Retrofit>(named("API_SERVICE"))
        return retrofit.create(ArchiveGiftApi::class.java)
    }
}
