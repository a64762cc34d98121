/*
 * Wraps one time-sync message: a method number plus info made up of a timestamp, a sequence number
 * and a type. Each level is a plain holder with getters and setters, reached through getTimeSync
 * and then getInfo.
 */
package com.ixberel.media17.model;

public class StreamSyncModel {

    private TimeSync timeSync;

    public static class TimeSync {
        /**
         * Declared as an inner class rather than a static one, so creating it in code needs an
         * enclosing TimeSync instance.
         */
        public class Info {
            /**
             * The timestamp is a long, while the sequence number and type are ints.
             */
            private long ts;
            private int seqNo;
            private int type;

            public int getSeqNo() {
                return seqNo;
            }

            public long getTs() {
                return ts;
            }

            public int getType() {
                return type;
            }

            public void setSeqNo(int seqNo) {
                this.seqNo = seqNo;
            }

            public void setTs(long ts) {
                this.ts = ts;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        private Info info;
        private int method;

        public Info getInfo() {
            return info;
        }

        public int getMethod() {
            return method;
        }

        public void setInfo(Info info) {
            this.info = info;
        }

        public void setMethod(int method) {
            this.method = method;
        }
    }

    public TimeSync getTimeSync() {
        return timeSync;
    }

    public void setTimeSync(TimeSync timeSync) {
        this.timeSync = timeSync;
    }
}
