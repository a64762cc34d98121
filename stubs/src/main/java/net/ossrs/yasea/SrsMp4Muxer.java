// Stand-in for yasea (net.ossrs.yasea RTMP publisher, not served): no camera is opened, nothing is
// encoded or sent.
package net.ossrs.yasea;

public class SrsMp4Muxer {

    public interface EventHandler {
        void onRecordPause(String msg);

        void onRecordResume(String msg);

        void onRecordStarted(String msg);

        void onRecordFinished(String msg);
    }
}
