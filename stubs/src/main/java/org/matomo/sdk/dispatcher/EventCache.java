// Stand-in for the Matomo Android SDK (org.matomo.sdk; no registry here serves it): only the classes
// and members the app calls, written from its callers. It builds packets and hands them to the
// app's own PacketSender; it sends nothing over the network itself.
package org.matomo.sdk.dispatcher;

import java.util.ArrayList;
import java.util.List;

/** The queue of hits waiting for dispatch; hits that could not be handed over go to the disk cache. */
public class EventCache {
    private final EventDiskCache diskCache;
    private final List<String> queue = new ArrayList<>();

    public EventCache(EventDiskCache diskCache) {
        this.diskCache = diskCache;
    }

    public synchronized void add(String hit) {
        queue.add(hit);
    }

    /** Stored hits first, then the queued ones; the queue is emptied. */
    public synchronized List<String> drain() {
        List<String> hits = new ArrayList<>();
        diskCache.uncache(hits);
        hits.addAll(queue);
        queue.clear();
        return hits;
    }

    /** Keeps hits that were not handed over for a later dispatch. */
    public void requeue(List<String> hits) {
        diskCache.cache(hits);
    }

    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }
}
