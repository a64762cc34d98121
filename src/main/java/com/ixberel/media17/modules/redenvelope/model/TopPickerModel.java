/*
 * Pairs a user's display info with a point count; the rank adapter shows both in one row.
 */
package com.ixberel.media17.modules.redenvelope.model;

import com.ixberel.media17.model.DisplayInfo;

public class TopPickerModel  {

    private DisplayInfo displayInfo;
    private int point;

    public DisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public int getPoint() {
        return point;
    }
}
