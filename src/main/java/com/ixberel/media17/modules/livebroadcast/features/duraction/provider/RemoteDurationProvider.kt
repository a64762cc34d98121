/*
 * Merges duration reports from remote sources into one channel and forwards only values above the
 * highest seen so far. addSource subscribes a source with a listener chosen by its concrete type
 * and records it. removeSource and stop stop sources, and stop also closes the channel. Each
 * listener calls notifyDuration, which blocks the reporting thread until a consumer takes the
 * value from receiveDuration.
 */
package com.ixberel.media17.modules.livebroadcast.features.duraction.provider

import com.ixberel.media17.modules.livebroadcast.features.duraction.interfaces.DurationListener
import com.ixberel.media17.modules.livebroadcast.features.duraction.interfaces.RemoteDurationSource
import com.ixberel.media17.modules.livebroadcast.features.duraction.model.DurationData
import com.ixberel.media17.modules.livebroadcast.features.duraction.model.SourceType
import com.ixberel.media17.modules.livebroadcast.features.duraction.source.KeepStreamSource
import com.ixberel.media17.modules.livebroadcast.features.duraction.source.PubSubGroupCallSource
import com.ixberel.media17.modules.livebroadcast.features.duraction.source.PubSubSingleSource
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel

class RemoteDurationProvider(private val scope: CoroutineScope) {

    private val channel = Channel<DurationData>()
    /**
     * A copy-on-write list lets stop iterate while sources are added or removed on other threads.
     */
    private val sources = CopyOnWriteArrayList<RemoteDurationSource>()
    /**
     * This holds the largest duration forwarded across all sources.
     */
    private val maxDuration = AtomicInteger(0)

    fun stop() {
        channel.close()
        sources.forEach { source ->
            when (source) {
                is KeepStreamSource -> {
                    source.stop()
                    // Only keep-stream sources are also detached from their presenter.
                    source.detachPresenter()
                }

                is PubSubSingleSource, is PubSubGroupCallSource -> {
                    source.stop()
                }
            }
        }
    }

    suspend fun receiveDuration() = channel.receive()

    fun addSource(source: RemoteDurationSource) {
        // Only the three known source types are accepted. Any other type throws before the list
        // changes.
        when (source) {
            is KeepStreamSource -> source.subscribe(keepStreamListener)
            is PubSubSingleSource -> source.subscribe(pubSubListener)
            is PubSubGroupCallSource -> source.subscribe(pubSubListener)
            else -> throw IllegalArgumentException("not define this RemoteDurationSource!")
        }
        sources.add(source)
    }

    fun removeSource(source: RemoteDurationSource) {
        // Removing a source stops it but does not detach a presenter.
        when (source) {
            is KeepStreamSource -> source.stop()
            is PubSubSingleSource, is PubSubGroupCallSource -> source.stop()
            else -> throw IllegalArgumentException("not define this RemoteDurationSource!")
        }
        sources.remove(source)
    }

    private val keepStreamListener = object : DurationListener {
        override fun onDurationChanged(duration: Int) = notifyDuration(duration)
    }

    /**
     * Both pub/sub source types share this listener, and every listener ends in notifyDuration.
     */
    private val pubSubListener = object : DurationListener {
        override fun onDurationChanged(duration: Int) = notifyDuration(duration)
    }

    fun notifyDuration(duration: Int) {
        // The channel has no buffer, so runBlocking holds the caller until a receiver takes the
        // value.
        runBlocking {
            val streamDuration = maxDuration.get()
            // For example, with a maximum of 100, a report of 90 is dropped, while a report of 120
            // raises the maximum to 120 and is sent.
            if (duration > streamDuration) {
                // The maximum is only updated if it still equals the value read above.
                maxDuration.compareAndSet(streamDuration, duration)
                channel.send(DurationData(duration, SourceType.REMOTE))
            }
        }
    }
}
