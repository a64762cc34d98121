package com.ixberel.media17.di

import com.google.gson.Gson
import com.fenvolor.biz.aerobic.AerobicKernel
import com.fenvolor.biz.ed.EDConfigHandler
import com.fenvolor.biz.ed.EDManagerImpl
import com.fenvolor.biz.ed.decay.DecayPolicy
import com.fenvolor.biz.ed.decay.DecayPolicyImpl
import com.fenvolor.biz.ed.evaluator.AerobicKernelEvaluator
import com.fenvolor.core.ed.EDManager
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.retrofit2.ApiClient
import org.koin.core.module.Module
import org.koin.dsl.module

private val edModule: Module = module {
    /**
     * Register the EDManager singleton, built with an AerobicKernel evaluator and a decay policy.
     */
    single<EDManager> {
        // Built once on first lookup, so the decay config is read only then and later changes
        // don't reach it.
        EDManagerImpl.Builder()
            .addEvaluator(AerobicKernelEvaluator(get<AerobicKernel>()))
            .setDecayPolicy(createDecayPolicy(get()))
            .build()
    }

    /**
     * Register an ApiClient instance using factory definition.
     */
    factory<ApiClient> {
        // Checked on every injection: while enabled, each caller gets a new client; otherwise the
        // shared instance.
        if (EDConfigHandler.isEdEnabled()) ApiClient(true) else ApiClient.getInstance()
    }

    /**
     * Register an ApiManager instance using factory definition.
     */
    factory<ApiManager> {
        // Same per-injection check as ApiClient.
        if (EDConfigHandler.isEdEnabled()) ApiManager(true) else ApiManager.getInstance()
    }
}

internal fun createDecayPolicy(gson: Gson): DecayPolicy {
    return resolveDecayPolicy(gson)
}

// Falls back to the default policy when no config is available or reading it fails.
private fun resolveDecayPolicy(gson: Gson): DecayPolicy {
    return try {
        EDConfigHandler.getDecayConfig()?.let { DecayPolicyImpl(it) }
            ?: DecayPolicyImpl.createPolicy()
    } catch (ex: Exception) {
        // Logged, not rethrown, so a bad config never stops the manager from being built.
        LogDog.instance.logThrowable(ex)
        DecayPolicyImpl.createPolicy()
    }
}

fun getEdModule(): Module = edModule
