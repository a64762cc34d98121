// Stand-in for the Zendesk messaging SDK's CoroutinesDispatcherProvider
// (zendesk.messaging.android.internal, not served): the factories only pass it on.
package zendesk.messaging.android.internal;

public class CoroutinesDispatcherProvider {
}
