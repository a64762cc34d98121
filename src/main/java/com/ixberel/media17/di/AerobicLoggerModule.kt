/*
 * Registers one AerobicLogger in Koin, created on first request, then reused.
 */
package com.ixberel.media17.di

import com.fenvolor.biz.aerobic.log.AerobicLogger
import org.koin.dsl.module

val aerobicLoggerModule = module {
    single<AerobicLogger> { AerobicLogger() }
}
