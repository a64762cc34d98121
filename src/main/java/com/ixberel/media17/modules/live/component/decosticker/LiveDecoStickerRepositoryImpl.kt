/*
 * Implements LiveDecoStickerRepository by holding the injected ApiClient, adding no members.
 */
package com.ixberel.media17.modules.live.component.decosticker

import com.ixberel.media17.api.retrofit2.ApiClient

class LiveDecoStickerRepositoryImpl constructor(private val apiClient: ApiClient) :
    LiveDecoStickerRepository
