/*
 * Supplies Koin with the deco sticker repository, built around the scope's ApiClient.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.live.component.decosticker.LiveDecoStickerRepository
import com.ixberel.media17.modules.live.component.decosticker.LiveDecoStickerRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [LiveDecoStickerRepositoryFactory] - 裝飾貼紙 Repository 工廠
 */
internal object LiveDecoStickerRepositoryFactory :
    Function2<Scope, ParametersHolder, LiveDecoStickerRepository> {
    /**
     * Ignores the parameters; the ApiClient is whatever definition the scope resolves, so a scoped
     * override changes the client this repository uses, and a missing definition makes the call
     * throw.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveDecoStickerRepository {
        // 依賴現有的 ApiClient
        val apiClient: ApiClient = scope.get()

        // 產出 LiveDecoStickerRepositoryImpl 實例
        return LiveDecoStickerRepositoryImpl(
            apiClient,
        )
    }
}
