/*
 * Judges one round of three stream markers and classifies the round's latency. Each on...Received
 * call records its marker and returns the resulting status, and a normal marker ends the round.
 * Once the round has failed or finished, every call returns FAIL_ROUND without changing state,
 * while getStatus keeps the last result until reset starts a new round.
 */
package com.ixberel.media17.utils;

public class StreamTimeSyncUtils {

    private boolean checkReceived = false;
    private boolean normalReceived = false;
    private boolean longReceived = false;

    private boolean finished = false;

    private ProcessStatus status = ProcessStatus.NONE;

    public enum ProcessStatus { NONE, NORMAL_LATENCY, LONG_LATENCY, FAIL_ROUND }

    public ProcessStatus getStatus() {
        return status;
    }

    public void reset() {
        checkReceived = false;
        normalReceived = false;
        longReceived = false;
        finished = false;
        status = ProcessStatus.NONE;
    }

    public ProcessStatus onCheckReceived() {
        ProcessStatus tmpStatus = ProcessStatus.FAIL_ROUND;
        if (status != ProcessStatus.FAIL_ROUND && !finished) {
            checkReceived = true;
            // A repeated check before any other marker keeps NONE, but a check after a long or
            // normal marker fails the round.
            if (!normalReceived && !longReceived) {
                tmpStatus = ProcessStatus.NONE;
            } else {
                tmpStatus = ProcessStatus.FAIL_ROUND;
            }
            status = tmpStatus;
        }
        return tmpStatus;
    }

    public ProcessStatus onNormalReceived() {
        ProcessStatus tmpStatus = ProcessStatus.FAIL_ROUND;
        if (status != ProcessStatus.FAIL_ROUND && !finished) {
            normalReceived = true;
            if (!checkReceived) {
                tmpStatus = ProcessStatus.FAIL_ROUND;
            } else {
                // Check, long, normal gives NORMAL_LATENCY, and check then normal with no long
                // gives LONG_LATENCY; a normal marker before any check fails the round.
                if (longReceived) {
                    tmpStatus = ProcessStatus.NORMAL_LATENCY;
                } else {
                    tmpStatus = ProcessStatus.LONG_LATENCY;
                }
            }
            status = tmpStatus;
            finished = true;
        }
        return tmpStatus;
    }

    public ProcessStatus onLongReceived() {
        ProcessStatus tmpStatus = ProcessStatus.FAIL_ROUND;
        if (status != ProcessStatus.FAIL_ROUND && !finished) {
            longReceived = true;
            if (!checkReceived) {
                tmpStatus = ProcessStatus.FAIL_ROUND;
            } else {
                if (normalReceived) {
                    tmpStatus = ProcessStatus.LONG_LATENCY;
                } else {
                    // Check then long keeps NONE while waiting for the normal marker.
                    tmpStatus = ProcessStatus.NONE;
                }
            }
            status = tmpStatus;
        }
        return tmpStatus;
    }
}
