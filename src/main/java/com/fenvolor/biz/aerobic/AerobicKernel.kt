/*
 * Keeps one shared SystemHealth score map up to date by running every registered rater in its own
 * repeating coroutine and merging each rater's fresh scores over the current state. Changes flow
 * out through healthFlow, getFlow and readHealth, and the state is saved to the optional cache.
 * Registered listeners are called on the UI dispatcher. start and stop are reference-counted: only
 * the first start creates the background scope, and the scope is cancelled only when the count
 * falls back to zero. While the emergency-stop adapter reports true, only EmergencyStopRater
 * instances keep rating, and every score except EmergencyStop is dropped.
 */
package com.fenvolor.biz.aerobic

import com.fenvolor.biz.aerobic.adapter.EmergencyStopAdapter
import com.fenvolor.biz.aerobic.adapter.SystemHealthAdapter
import com.fenvolor.biz.aerobic.data.cache.AerobicSystemHealthCache
import com.fenvolor.biz.aerobic.data.dto.SystemHealth
import com.fenvolor.biz.aerobic.data.dto.SystemHealthFactor
import com.fenvolor.biz.aerobic.log.AerobicLogger
import com.fenvolor.biz.aerobic.rater.EmergencyStopRater
import com.fenvolor.biz.aerobic.rater.SystemHealthRater
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Instances come only from Builder, which supplies the dispatchers, logger, raters and optional
 * cache.
 */
class AerobicKernel private constructor(
    private val cache: AerobicSystemHealthCache?,
    private val raters: List<SystemHealthRater>,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val uiDispatcher: CoroutineDispatcher,
    private val logger: AerobicLogger,
) {
    interface SystemHealthListener {
        fun onHealthChanged(health: SystemHealth)
    }

    /**
     * This is null until the first start. It owns the collector and all rater loops, so cancelling
     * it stops both.
     */
    private var scope: CoroutineScope? = null

    // StateFlow
    private val healthState = MutableStateFlow(cache?.get() ?: SystemHealth())
    val healthFlow: StateFlow<SystemHealth> = healthState.asStateFlow()

    // Error Channel (1회성 이벤트)
    private val errorEvents = MutableSharedFlow<Throwable>()
    private val errors: SharedFlow<Throwable> = errorEvents.asSharedFlow()

    /**
     * Counts active start calls. stop decrements it only after its 500 ms delay.
     */
    private val startCount = AtomicInteger(0)

    private val listeners = Collections.synchronizedSet(mutableSetOf<SystemHealthListener>())

    private fun notifyLifecycleListeners() {
        raters.filterIsInstance<LifecycleListener>().forEach { listener ->
            listener.onLifecycleEvent()
        }
    }

    /**
     * Suspends until its child loops end, which happens only when the enclosing scope is
     * cancelled, since each loop repeats forever.
     */
    private suspend fun runRaters() = coroutineScope {
        val emergencyStopAdapter = EmergencyStopAdapter()

        raters.forEach { rater ->
            launch {
                while (true) {
                    try {
                        // EmergencyStop에서 순위가 높으므로 다른 rater는 돌리지 않도록
                        if (!(readHealth(emergencyStopAdapter) && rater !is EmergencyStopRater)) {
                            // This runs when no emergency stop is active, or when the rater is an
                            // EmergencyStopRater. For example, with the stop active, an ordinary
                            // rater skips this pass but still waits its delay.
                            val fresh = rater.rate(healthFlow.value)

                            // update may rerun this block if another rater wrote in between, so
                            // the merge always starts from the latest map.
                            healthState.update { current ->
                                // 1. 기존 맵을 가변 맵으로 복사
                                val newScores = current.scores.toMutableMap()
                                // 2. 위에서 받은 fresh 데이터를 덮어씌움
                                newScores.putAll(fresh)
                                // 3. 완성된 맵으로 SystemHealth 객체 생성
                                var health = SystemHealth(newScores.toMap())

                                // EmergencyStop이면 EmergencyStop 점수만 남기고 나머지 데이터는 전부 지움
                                if (emergencyStopAdapter.adapt(health)) {
                                    // Only keys of the EmergencyStop type survive, so other
                                    // factors disappear until raters refill them after the stop
                                    // clears.
                                    health = SystemHealth(
                                        health.scores.filterKeys { it is SystemHealthFactor.EmergencyStop }
                                    )
                                }
                                health
                            }
                        }
                    } catch (t: Throwable) {
                        logger.logError(t)
                        // The error is logged and then emitted. The loop still goes on to its
                        // delay, so one failure does not end that rater.
                        errorEvents.tryEmit(t)
                    }
                    // The rater's weight is the pause between its passes, in milliseconds.
                    delay(rater.weight)
                }
            }
        }
    }

    /**
     * Returns the adapter's view of the current snapshot only. It does not subscribe to later
     * changes.
     */
    fun <T> readHealth(adapter: SystemHealthAdapter<T>): T {
        return adapter.adapt(healthFlow.value)
    }

    // SystemHealth를 adapter로 변환한 Flow
    fun <T> getFlow(adapter: SystemHealthAdapter<T>): Flow<T> =
        healthFlow.map { systemHealth -> adapter.adapt(systemHealth) }

    fun start() {
        // With two start calls the count is 2, and a single stop later brings it to 1, which
        // leaves the scope running.
        if (startCount.incrementAndGet() == 1) {
            scope?.cancel()
            scope =
                CoroutineScope(backgroundDispatcher + SupervisorJob()).apply {
                    launch {
                        // collectLatest cancels an unfinished save or notify when a newer health
                        // value arrives.
                        healthFlow.collectLatest { health ->
                            cache?.save(health)
                            withContext(uiDispatcher) {
                                listeners.forEach { it.onHealthChanged(health) }
                            }
                        }
                    }
                    launch {
                        runRaters()
                    }
                }
        }
        // Runs on every start call, not only the first.
        notifyLifecycleListeners()
    }

    fun stop() {
        // When no scope exists yet, nothing is launched and the count stays unchanged.
        scope?.launch {
            // 0.5초간 유지
            delay(500)
            // A start within the 500 ms raises the count again, so this decrement does not reach
            // zero and the scope survives.
            if (startCount.decrementAndGet() == 0) scope?.cancel()
        }
    }

    class Builder {
        private val raters = mutableListOf<SystemHealthRater>()
        private var cache: AerobicSystemHealthCache? = null
        /**
         * Both dispatchers keep these defaults, since the builder has no setter for them.
         */
        private var backgroundDispatcher: CoroutineDispatcher = Dispatchers.Default
        private var uiDispatcher: CoroutineDispatcher = Dispatchers.Main
        private var logger = AerobicLogger()

        fun addRater(systemHealthRater: SystemHealthRater) = apply {
            raters.add(systemHealthRater)
        }

        fun setCache(cache: AerobicSystemHealthCache) = apply {
            this.cache = cache
        }

        fun setLogger(logger: AerobicLogger) = apply {
            this.logger = logger
        }

        fun build() = AerobicKernel(
            cache = cache,
            raters = raters,
            backgroundDispatcher = backgroundDispatcher,
            uiDispatcher = uiDispatcher,
            logger = logger,
        )
    }

    companion object

    // 라이프 사이클 이벤트 만들기 위한 인터페이스
    interface LifecycleListener {
        fun onLifecycleEvent()
    }
}
