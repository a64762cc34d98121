// Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile, not served): no native engine,
// no detection, no rendering, no licence activation.
package com.sensetime.stmobile.model;

public class STHumanAction {
    private STMobileHandInfo[] handInfos;

    public STMobileHandInfo[] getHandInfos() {
        return handInfos;
    }
}
