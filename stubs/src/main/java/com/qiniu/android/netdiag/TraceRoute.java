// Stand-in for qiniu android-netdiag (com.qiniu:android-netdiag, not served): it sends no packet.
// start reports at once a result with no hops.
package com.qiniu.android.netdiag;

public final class TraceRoute {
    private TraceRoute() {
    }

    public interface Callback {
        /** complete */
        void a(Result result);
    }

    public static final class Result {
        private final String content;

        Result(String content) {
            this.content = content;
        }

        /** content: the route text, one hop a line. */
        public String c() {
            return content;
        }
    }

    public static void start(String address, Output output, Callback callback) {
        String line = "traceroute " + address + ": no hops traced (no network diagnosis in this build)";
        if (output != null) {
            output.write(line);
        }
        if (callback != null) {
            callback.a(new Result(line + "\n"));
        }
    }
}
