// Stand-in for the Zendesk messaging SDK's FailureCallback (zendesk.android, not served).
package zendesk.android;

public interface FailureCallback<E> {
    void onFailure(E error);
}
