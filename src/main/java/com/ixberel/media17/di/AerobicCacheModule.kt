/*
 * Registers one MmkvAerobicSystemHealthCache in Koin, so every request for
 * AerobicSystemHealthCache gets the same instance.
 */
package com.ixberel.media17.di

import com.fenvolor.biz.aerobic.data.cache.AerobicSystemHealthCache
import com.fenvolor.biz.aerobic.data.cache.MmkvAerobicSystemHealthCache
import org.koin.dsl.module
import kotlin.time.Duration.Companion.minutes

val aerobicCacheModule = module {
    single<AerobicSystemHealthCache> {
        // The age limit is given as a five-minute Duration.
        MmkvAerobicSystemHealthCache(maxAgeMillis = 5.minutes)
    }
}
