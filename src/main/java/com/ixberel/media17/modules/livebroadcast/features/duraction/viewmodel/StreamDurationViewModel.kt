/*
 * Tracks how long the current stream has been live by merging second-based duration readings from
 * a local provider and from remote sources into one counter that only grows, and exposes it as
 * LiveData. startObserving launches one collector coroutine per provider, and both call
 * updateMaxDuration, which keeps only the largest value seen. Remote readings also move the stored
 * stream start time back so that it agrees with the reported duration. When interval display is
 * enabled, a third coroutine publishes the counter at that interval instead of on every increase.
 * release cancels viewModelScope and stops both providers.
 */
package com.ixberel.media17.modules.livebroadcast.features.duraction.viewmodel

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.Story17Application
import com.ixberel.media17.modules.livebroadcast.features.duraction.interfaces.RemoteDurationSource
import com.ixberel.media17.modules.livebroadcast.features.duraction.model.DurationData
import com.ixberel.media17.modules.livebroadcast.features.duraction.model.SourceType
import com.ixberel.media17.modules.livebroadcast.features.duraction.provider.LocalDurationProvider
import com.ixberel.media17.modules.livebroadcast.features.duraction.provider.RemoteDurationProvider
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.preference.Preference
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StreamDurationViewModel : ViewModel() {

    // 本地 provider
    private val localProvider: LocalDurationProvider by lazy {
        LocalDurationProvider(viewModelScope)
    }

    // 遠端 provider
    private val remoteProvider: RemoteDurationProvider by lazy {
        RemoteDurationProvider(viewModelScope)
    }

    // 目前收到的最大時長（秒）
    private var maxDurationCounter = AtomicInteger(0)

    private val _duration = MutableLiveData<Int>()
    private val durationLiveData: LiveData<Int> = _duration

    /**
     * 開始監聽本地與遠端時間來源
     */
    fun startObserving() {
        //set stream start time
        Setting.getInstance().setStreamStartTime(SystemClock.elapsedRealtime())

        // 觀察本地來源
        viewModelScope.launch(Dispatchers.IO) {
            localProvider.start()
            // Loops until viewModelScope is cancelled, folding each receiveDuration result into
            // the counter.
            while (true) {
                val durationData = localProvider.receiveDuration()
                updateMaxDuration(durationData)
            }
        }

        // 觀察遠端來源
        viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                val durationData = remoteProvider.receiveDuration()
                updateMaxDuration(durationData)
                updateServerStartTime(durationData)
            }
        }

        // 僅在啟用取樣顯示時啟動定時刷新，並以 counter 為基準
        if (Preference.StreamDuration.isDisplayIntervalEnable) {
            viewModelScope.launch(Dispatchers.IO) {
                // Read once per startObserving: a setting of 5 gives 5000 ms between refreshes,
                // and later preference changes are not picked up.
                val intervalMs = Preference.StreamDuration.displayIntervalSec.toLong() * 1000L
                while (true) {
                    // In the background the counter keeps growing but nothing is posted, so the
                    // next foreground tick jumps straight to the latest value.
                    if (!Story17Application.isForeground) {
                        delay(intervalMs)
                        continue
                    }
                    val currentCounter = maxDurationCounter.get()
                    if (_duration.value == null) {
                        _duration.postValue(currentCounter)
                        continue
                    }

                    // Get the current value of the displayed duration.
                    val displayedValue = _duration.value
                    if (displayedValue != null) {
                        if (currentCounter > displayedValue) {
                            _duration.postValue(currentCounter)
                        }
                    }

                    delay(intervalMs)
                }
            }
        }
    }

    fun getDurationLiveData(): LiveData<Int> {
        return durationLiveData
    }

    /**
     * 取消所有協程與監聽來源。
     */
    fun release() {
        viewModelScope.cancel()
        remoteProvider.stop()
        localProvider.stop()
    }

    // ========== 外部來源注入 ==========
    fun addRemoteSource(source: RemoteDurationSource) {
        remoteProvider.addSource(source)
    }

    fun removeRemoteSource(source: RemoteDurationSource) {
        remoteProvider.removeSource(source)
    }

    private fun updateServerStartTime(durationData: DurationData) {
        if (durationData.type != SourceType.REMOTE) return
        // Backdates the start time by the reported seconds: with elapsedRealtime at 1,000,000 ms
        // and a duration of 120 s, the start becomes 880,000 ms.
        val newTime = (SystemClock.elapsedRealtime() - durationData.duration * 1000L)
        Setting.getInstance().setStreamStartTime(newTime)
    }

    private fun updateMaxDuration(durationData: DurationData) {
        // The lock makes read, compare and set one step for both collectors, so two close readings
        // cannot lose the larger one.
        synchronized(this) {
            val current = maxDurationCounter.get()
            if (durationData.duration > current) {
                // 以 CAS 更新內部 counter，避免多執行緒間的競爭
                maxDurationCounter.compareAndSet(current, durationData.duration)
                if (!Preference.StreamDuration.isDisplayIntervalEnable) {
                    // 未啟用間隔顯示時，直接即時刷新 LiveData
                    _duration.postValue(maxDurationCounter.get())
                }
            }
        }
    }
}

// Callers read these by property name; the members above stay private.
internal val StreamDurationViewModel.durationLiveData: LiveData<Int> get() = getDurationLiveData()
