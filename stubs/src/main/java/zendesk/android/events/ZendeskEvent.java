// Stand-in for the Zendesk messaging SDK's ZendeskEvent (zendesk.android.events, not served): the
// event the app checks for.
package zendesk.android.events;

public abstract class ZendeskEvent {
    public static final class AuthenticationFailed extends ZendeskEvent {
        private final Throwable error;

        public AuthenticationFailed(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }
}
