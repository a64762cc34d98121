// Stand-in for MediaPipe's MediaPipeException (com.google.mediapipe.framework, not served).
package com.google.mediapipe.framework;

public class MediaPipeException extends RuntimeException {
    public MediaPipeException(String message) {
        super(message);
    }
}
