// Stand-in for the Zendesk messaging SDK's entry point Zendesk (zendesk.android, not served): no
// support service here. initialize keeps the one instance and reports it ready; loginUser answers a
// failure (no service to sign in to); logoutUser and showMessaging have nothing to do.
package zendesk.android;

import android.content.Context;
import zendesk.android.events.ZendeskEventListener;
import zendesk.messaging.android.DefaultMessagingFactory;

import java.util.concurrent.CopyOnWriteArrayList;

public class Zendesk {
    public static Zendesk instance;

    private final String channelKey;
    private final Messaging messaging;
    private final CopyOnWriteArrayList<ZendeskEventListener> listeners = new CopyOnWriteArrayList<>();

    private Zendesk(Context context, String channelKey) {
        this.channelKey = channelKey;
        this.messaging = ctx -> { };
    }

    public static void initialize(Context context, String channelKey, SuccessCallback<Zendesk> successCallback,
            FailureCallback<Throwable> failureCallback, DefaultMessagingFactory messagingFactory) {
        instance = new Zendesk(context, channelKey);
        successCallback.onSuccess(instance);
    }

    public void addEventListener(ZendeskEventListener listener) {
        listeners.add(listener);
    }

    public Messaging getMessaging() {
        return messaging;
    }

    public ZendeskResult<Object, Throwable> loginUser(String jwt) {
        return new ZendeskResult.Failure<>(new IllegalStateException("no Zendesk service in this build"));
    }

    public void logoutUser() {
    }

    public interface Messaging {
        void showMessaging(Context context);
    }
}
