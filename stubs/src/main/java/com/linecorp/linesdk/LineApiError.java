// Stand-in for the LINE SDK (com.linecorp.linesdk, not served): a plain sign-in stand-in that signs
// nobody in.
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + message + "'}";
    }
}
