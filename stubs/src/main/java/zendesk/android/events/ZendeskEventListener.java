// Stand-in for the Zendesk messaging SDK's ZendeskEventListener (zendesk.android.events, not served).
package zendesk.android.events;

public interface ZendeskEventListener {
    void onEvent(ZendeskEvent event);
}
