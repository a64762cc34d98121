package com.fenvolor.core.api

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 設定 server api 錯誤時需要如何 retry
 *
 * [retryTimes] 代表 retry 幾次 (default 為 0)
 * [retryInterval] 代表兩次 retry 之間間隔, 單位 : ms (default 1000ms) */

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ApiRetry(
    val retryTimes: Int = 0,
    val retryInterval: Long = 1000L
)
