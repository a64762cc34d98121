package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.network.OneSevenLiveService
import com.ixberel.media17.utils.ServerIp
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Beans for network layer: the retrofit service the army subscription data sources call.
 */
val networkModule = module {
    single<OneSevenLiveService> {
        Retrofit.Builder()
            .baseUrl(ServerIp.getInstance().getApiUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(OneSevenLiveService::class.java)
    }
}
