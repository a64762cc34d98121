/*
 * Holds one count of how many exceed the private-message threshold, through a package-visible
 * field with a getter and setter.
 */
package com.ixberel.media17.modules.privatemessage.model;

public class PmStreamerInfo {
    int numExceedPmThreshold;

    public int getNumExceedPmThreshold() {
        return numExceedPmThreshold;
    }

    public void setNumExceedPmThreshold(int numExceedPmThreshold) {
        this.numExceedPmThreshold = numExceedPmThreshold;
    }
}
