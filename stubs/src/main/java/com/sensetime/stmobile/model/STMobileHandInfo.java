// Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile, not served): no native engine,
// no detection, no rendering, no licence activation.
package com.sensetime.stmobile.model;

public class STMobileHandInfo {
    /** Bits of the hand actions detected. */
    public long handAction;
}
