// Stand-in for the Zendesk messaging SDK's MessagingSettings (zendesk.android.messaging.model, not
// served): the app passes no settings of its own.
package zendesk.android.messaging.model;

public class MessagingSettings {
}
