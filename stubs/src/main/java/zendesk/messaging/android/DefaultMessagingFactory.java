// Stand-in for the Zendesk messaging SDK's DefaultMessagingFactory (zendesk.messaging.android, not
// served): the app only passes one to Zendesk.initialize.
package zendesk.messaging.android;

public class DefaultMessagingFactory {
}
