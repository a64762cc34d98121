// Stand-in for the Zendesk messaging SDK's ZendeskResult (zendesk.android, not served): a value or
// an error.
package zendesk.android;

public abstract class ZendeskResult<T, E> {
    public static final class Success<T, E> extends ZendeskResult<T, E> {
        private final T value;

        public Success(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    public static final class Failure<T, E> extends ZendeskResult<T, E> {
        private final E error;

        public Failure(E error) {
            this.error = error;
        }

        public E getError() {
            return error;
        }
    }
}
