// Stand-in for the Zendesk messaging SDK's MessagingStorage
// (zendesk.messaging.android.internal.conversationscreen.cache, not served): the conversation
// screen's cache on top of a Storage.
package zendesk.messaging.android.internal.conversationscreen.cache;

import zendesk.messaging.android.internal.CoroutinesDispatcherProvider;
import zendesk.storage.android.Storage;

public class MessagingStorage {
    private final CoroutinesDispatcherProvider dispatchers;
    private final Storage storage;

    public MessagingStorage(CoroutinesDispatcherProvider dispatchers, Storage storage) {
        this.dispatchers = dispatchers;
        this.storage = storage;
    }
}
