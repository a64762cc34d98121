// Stand-in for yasea (net.ossrs.yasea RTMP publisher, not served): no camera is opened, nothing is
// encoded or sent.
package net.ossrs.yasea.rtmp;

public interface RtmpPublisher {

    interface EventHandler {
        void onRtmpConnecting(String msg);

        void onRtmpConnected(String msg);

        void onRtmpVideoStreaming(String msg);

        void onRtmpAudioStreaming(String msg);

        void onRtmpStopped(String msg);

        void onRtmpDisconnected(String msg);

        void onRtmpOutputFps(double fps);

        void onRtmpVideoBitrate(double bitrate);

        void onRtmpAudioBitrate(double bitrate);
    }
}
