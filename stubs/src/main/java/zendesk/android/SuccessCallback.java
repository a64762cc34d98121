// Stand-in for the Zendesk messaging SDK's SuccessCallback (zendesk.android, not served).
package zendesk.android;

public interface SuccessCallback<T> {
    void onSuccess(T value);
}
