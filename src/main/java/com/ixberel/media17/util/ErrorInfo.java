package com.ixberel.media17.util;

/**
 * Result of an in-app billing operation: the response code and its message.
 */
public class ErrorInfo {
    int response;
    String message;

    public ErrorInfo(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public String getMessage() { return message; }

    public int getResponse() { return response; }

    /** Play Billing's OK (0) is the only success. */
    public boolean isSuccess() { return response == 0; }

    public boolean isFailure() { return !isSuccess(); }
}
