// Stand-in for the Matomo Android SDK (org.matomo.sdk; no registry here serves it): only the classes
// and members the app calls, written from its callers. It builds packets and hands them to the
// app's own PacketSender; it sends nothing over the network itself.
package org.matomo.sdk.dispatcher;

import android.net.Uri;

import org.matomo.sdk.tools.Connectivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Queues hits as query strings and, on request or after the dispatch interval, hands them as
 * packets to the sender on its own thread. Nothing is handed over while the device is offline.
 */
public class DefaultDispatcher implements Dispatcher {
    private final EventCache cache;
    private final Connectivity connectivity;
    private final PacketFactory packetFactory;
    private final PacketSender packetSender;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "Matomo-dispatcher");
        thread.setDaemon(true);
        return thread;
    });

    private volatile long dispatchInterval = 120_000L;
    private ScheduledFuture<?> scheduled;

    public DefaultDispatcher(EventCache cache, Connectivity connectivity, PacketFactory packetFactory,
                             PacketSender packetSender) {
        this.cache = cache;
        this.connectivity = connectivity;
        this.packetFactory = packetFactory;
        this.packetSender = packetSender;
    }

    @Override
    public void setDispatchInterval(long dispatchInterval) {
        this.dispatchInterval = dispatchInterval;
    }

    @Override
    public synchronized void submit(Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        cache.add("?" + builder.build().getEncodedQuery());
        if (dispatchInterval == 0) {
            dispatch();
        } else if (dispatchInterval > 0 && (scheduled == null || scheduled.isDone())) {
            scheduled = executor.schedule(this::dispatchNow, dispatchInterval, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void dispatch() {
        executor.execute(this::dispatchNow);
    }

    @Override
    public void dispatchBlocking() {
        try {
            executor.submit(this::dispatchNow).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    private void dispatchNow() {
        if (!connectivity.isConnected()) {
            return;
        }
        List<String> hits = cache.drain();
        if (hits.isEmpty()) {
            return;
        }
        List<String> left = new ArrayList<>();
        int from = 0;
        for (Packet packet : packetFactory.buildPackets(hits)) {
            int to = from + packet.a();
            if (!left.isEmpty() || !packetSender.send(packet)) {
                left.addAll(hits.subList(from, to));
            }
            from = to;
        }
        cache.requeue(left);
    }
}
