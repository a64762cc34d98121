/*
 * Creates a dynamic property repository and initializes it with the stored user id before
 * returning it, so callers never receive an uninitialized instance.
 */
package com.ixberel.media17.di

import com.ixberel.media17.preference.DynamicMMKPropertyRepository
import com.ixberel.media17.preference.MMKPropertyRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object RepositoryDefinition31 : Function2<Scope, ParametersHolder, DynamicMMKPropertyRepository> {
    override fun invoke(scope: Scope, ph: ParametersHolder): DynamicMMKPropertyRepository {
        return DynamicMMKPropertyRepository().apply {
            // Reads USER_ID from the store registered as user_setting_mmkv; when the key is absent
            // it falls back to an empty string, so initWithId still runs on every creation.
            val userId = scope.get<MMKPropertyRepository>(named("user_setting_mmkv"))
                .getString("USER_ID") ?: ""
            initWithId(userId)
        }
    }
}
