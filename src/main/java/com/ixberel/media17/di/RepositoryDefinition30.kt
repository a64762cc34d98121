/*
 * Builds a property repository backed by a specific MMKV instance that is looked up by qualifier
 * rather than by type alone.
 */
package com.ixberel.media17.di

import com.ixberel.media17.preference.MMKPropertyRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object RepositoryDefinition30 : Function2<Scope, ParametersHolder, MMKPropertyRepository> {
    override fun invoke(scope: Scope, ph: ParametersHolder): MMKPropertyRepository {
        return MMKPropertyRepository(
            name = "migrate_mmkv",
            context = scope.get(),
            mmkv = scope.get(named("migrate_mmkv"))
        )
    }
}
