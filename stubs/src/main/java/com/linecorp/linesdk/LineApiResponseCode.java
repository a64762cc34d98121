// Stand-in for the LINE SDK (com.linecorp.linesdk, not served): a plain sign-in stand-in that signs
// nobody in.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL
}
