// Stand-in for chanven CommonPullToRefresh (not served): the pull position the layout reports
// to its UI handlers.
package com.chanven.lib.cptr.indicator;

public class PtrIndicator {
    private int currentPosY;
    private int headerHeight;

    public int getCurrentPosY() {
        return currentPosY;
    }

    public void setCurrentPos(int posY) {
        currentPosY = posY;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
    }
}
