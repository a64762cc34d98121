// Stand-in for yasea (net.ossrs.yasea RTMP publisher, not served): no camera is opened, nothing is
// encoded or sent.
package net.ossrs.yasea;

public class SrsEncoder {

    public interface EventHandler {
        void onNetworkWeak(String msg);

        void onNetworkResume(String msg);
    }
}
