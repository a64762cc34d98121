/*
 * Gives Koin a MonsterRepositoryImpl that needs no dependencies from the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.monster.MonsterRepository
import com.ixberel.media17.modules.live.component.monster.MonsterRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 建立 [MonsterRepository] 的 Koin 工廠。
 */
internal object MonsterRepositoryFactory : Function2<Scope, ParametersHolder, MonsterRepository> {
    /**
     * Both arguments go unused; each call returns a new object that depends on neither.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MonsterRepository =
        MonsterRepositoryImpl()
}
