// Stand-in for MediaPipe's FrameProcessor (com.google.mediapipe.components, not served): only the
// nested ErrorListener the app's graph wrappers take.
package com.google.mediapipe.components;

public class FrameProcessor {
    public interface ErrorListener {
        /** Called with an error the graph raised (onError). */
        void a(RuntimeException error);
    }
}
