package com.ixberel.media17.util;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated result (an error).
 * To get the IAB result that caused this exception to be thrown, call getError().
 */
public class IabException extends Exception {
    ErrorInfo error;

    public IabException(ErrorInfo r) {
        // An exception built this way has no cause.
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new ErrorInfo(response, message));
    }

    public IabException(ErrorInfo r, Exception cause) {
        // The exception message comes from the ErrorInfo, so r must not be null.
        super(r.getMessage(), cause);
        error = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new ErrorInfo(response, message), cause);
    }

    /** Returns the IAB result (error) that this exception signals. */
    public ErrorInfo getError() { return error; }
}
