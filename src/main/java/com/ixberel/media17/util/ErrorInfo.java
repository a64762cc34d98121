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
}
