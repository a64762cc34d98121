package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.army.model.api.ArmyApi
import com.ixberel.media17.modules.armysubs.data.network.OneSevenLiveService
import com.ixberel.media17.modules.underage.repository.PurchaseEligibilityRepository
import com.ixberel.media17.modules.user.repository.IUserRepository
import com.ixberel.media17.utils.ServerIp
import org.koin.core.context.GlobalContext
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

/**
 * What the subscribe screen's view model and ArmyRepository ask for that only the main project's Koin defines, taken
 * from there (its ArmyApi calls with the signed-in user's headers).
 */
val mainProjectModule = module {
    factory<ArmyApi> { GlobalContext.get().get() }
    factory<IUserRepository> { GlobalContext.get().get() }
    factory<PurchaseEligibilityRepository> { GlobalContext.get().get() }
}
