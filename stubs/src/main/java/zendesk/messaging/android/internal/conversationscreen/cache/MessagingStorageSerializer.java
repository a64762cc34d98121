// Stand-in for the Zendesk messaging SDK's MessagingStorageSerializer
// (zendesk.messaging.android.internal.conversationscreen.cache, not served): the factories only
// pass it on.
package zendesk.messaging.android.internal.conversationscreen.cache;

public class MessagingStorageSerializer {
}
