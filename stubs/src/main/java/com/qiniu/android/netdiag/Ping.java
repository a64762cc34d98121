// Stand-in for qiniu android-netdiag (com.qiniu:android-netdiag, not served): it sends no packet.
// start reports at once a result with no packets sent and no latency measured.
package com.qiniu.android.netdiag;

public final class Ping {
    private Ping() {
    }

    public interface Callback {
        void complete(Result result);
    }

    public static final class Result {
        /** The ping output text. */
        public final String result;
        /** ip: the address pinged. */
        public final String a;
        /** max: the longest round trip, in ms. */
        public final float j;
        /** min: the shortest round trip, in ms. */
        public final float k;
        /** avg: the mean round trip, in ms. */
        public final float l;

        Result(String result, String ip, float max, float min, float avg) {
            this.result = result;
            this.a = ip;
            this.j = max;
            this.k = min;
            this.l = avg;
        }
    }

    public static void start(String address, int count, Output output, Callback callback) {
        String text = "ping " + address + ": 0 of " + count + " packets sent (no network diagnosis in this build)";
        if (output != null) {
            output.write(text);
        }
        if (callback != null) {
            callback.complete(new Result(text, address, 0f, 0f, 0f));
        }
    }
}
