// Stand-in for MediaPipe's GlSyncToken (com.google.mediapipe.framework, not served): a GPU sync
// point handed back with a released frame.
package com.google.mediapipe.framework;

public interface GlSyncToken {
    void waitOnCpu();

    void release();
}
