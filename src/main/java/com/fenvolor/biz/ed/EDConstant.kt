/*
 * Holds the types for decay settings: a wrapper of three per-level delay configs with built-in
 * defaults, a single config of minimum and maximum interval, multiplier and period, and a clock
 * for reading time in milliseconds.
 */
package com.fenvolor.biz.ed

import java.util.concurrent.TimeUnit

object EDConstant {

    /**
     * Defaults are 1–5 s for level 1, 3–8 s for level 2 and 5–10 s for level 3. Every level uses a
     * multiplier of 1.25 and a period of 30 000 ms (half a minute).
     */
    data class DecayedConfigWrapper(
        val level1Config: DecayConfig = DecayConfig(
            minIntervalMillis = TimeUnit.SECONDS.toMillis(1),
            maxIntervalMillis = TimeUnit.SECONDS.toMillis(5),
            multiplier = 1.25,
            periodMillis = TimeUnit.MINUTES.toMillis(1)/2,
        ),
        val level2Config: DecayConfig = DecayConfig(
            minIntervalMillis = TimeUnit.SECONDS.toMillis(3),
            maxIntervalMillis = TimeUnit.SECONDS.toMillis(8),
            multiplier = 1.25,
            periodMillis = TimeUnit.MINUTES.toMillis(1)/2,
        ),
        val level3Config: DecayConfig = DecayConfig(
            minIntervalMillis = TimeUnit.SECONDS.toMillis(5),
            maxIntervalMillis = TimeUnit.SECONDS.toMillis(10),
            multiplier = 1.25,
            periodMillis = TimeUnit.MINUTES.toMillis(1)/2,
        )
    )

    interface Clock {
        fun currentMillis(): Long
    }

    data class DecayConfig(
        val minIntervalMillis: Long,
        val maxIntervalMillis: Long,
        val multiplier: Double,
        val periodMillis: Long,
    )
}
