/*
 * Keeps one ExponentialDecay per api group and HTTP method and asks it for the next delay each
 * time a Decayed signal arrives. computeDelay looks up the stored pair of signal and decay. A
 * signal equal to the stored one reuses its decay. A different signal rebuilds the decay from its
 * own level's config and carries the old records over. A missing entry starts fresh.
 * removeEndPoint drops the pair, so the next signal for that key starts with empty records.
 */
package com.fenvolor.biz.ed.decay

import com.fenvolor.biz.ed.EDConstant
import com.fenvolor.core.ed.DecayType
import com.fenvolor.core.ed.EDSignal
import com.fenvolor.core.ed.EndPoint

internal class DecayPolicyImpl(private val configWrapper: EDConstant.DecayedConfigWrapper): DecayPolicy {

    /**
     * Keyed by api group plus method, not by request path. It also keeps the signal that built
     * each decay, so a change of signal can be detected.
     */
    private val decayMap: MutableMap<EndPoint, Pair<EDSignal.Decayed, ExponentialDecay>> = hashMapOf()

    /**
     * Takes the min and max interval, multiplier and period from the signal's level. Records, when
     * given, seed the new decay's history; null means an empty list.
     */
    private fun createDecay(decayed: EDSignal.Decayed, records: ArrayList<Long>?): ExponentialDecay {
        val config = when(decayed.type) {
            DecayType.Level1 -> {
                EDConstant.DecayConfig(configWrapper.level1Config.minIntervalMillis,
                    configWrapper.level1Config.maxIntervalMillis,
                    configWrapper.level1Config.multiplier,
                    configWrapper.level1Config.periodMillis)
            }
            DecayType.Level2 -> {
                EDConstant.DecayConfig(configWrapper.level2Config.minIntervalMillis,
                    configWrapper.level2Config.maxIntervalMillis,
                    configWrapper.level2Config.multiplier,
                    configWrapper.level2Config.periodMillis)
            }
            DecayType.Level3 -> {
                EDConstant.DecayConfig(configWrapper.level3Config.minIntervalMillis,
                    configWrapper.level3Config.maxIntervalMillis,
                    configWrapper.level3Config.multiplier,
                    configWrapper.level3Config.periodMillis)
            }
        }

        val decay = ExponentialDecay.Builder()
            .setInitialInterval(config.minIntervalMillis)
            .setMaxInterval(config.maxIntervalMillis)
            .setWindow(config.periodMillis)
            .setMultiplier(config.multiplier)
            .setRecords(records ?: arrayListOf())
            .build()

        return decay
    }

    override fun removeEndPoint(endpoint: EndPoint) {
        decayMap.remove(endpoint)
    }

    override fun computeDelay(rawEndpoint: EndPoint, decayed: EDSignal.Decayed): Long {
        // Example: paths /a and /b, both GET in the same apiGroup, share one key, so their signals
        // feed one decay.
        val endpoint = EndPoint(decayed.apiGroup, rawEndpoint.method)
        val pair = decayMap[endpoint]

        return pair?.run {
            if (decayed == first) {
                // 如果是相同一组api的level，直接通过当前存在的decay计算时间
                return@run second.nextDelay()
            } else {
                // 否则就把旧的同组Level api数据读出来用于合并计算，并替换缓存
                val records = ArrayList(second.getRecords())

                // Example: a Level1 signal followed by a Level2 one for the same key builds a
                // Level2 decay that keeps the earlier records. The records are a copy, not the old
                // decay's list.
                val decay = createDecay(decayed, records)

                decayMap[endpoint] = Pair(decayed, decay)

                return@run decay.nextDelay()
            }
        } ?: kotlin.run {
            val decay = createDecay(decayed, null)

            decayMap[endpoint] = Pair(decayed, decay)

            return@run decay.nextDelay()
        }
    }

    internal companion object Factory {

        fun createPolicy(): DecayPolicy {
            return DecayPolicyImpl(EDConstant.DecayedConfigWrapper())
        }
    }
}
