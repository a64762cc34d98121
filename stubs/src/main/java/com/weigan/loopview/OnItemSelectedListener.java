// Stand-in for weigan LoopView (not served): told the index of the item the wheel stopped on.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
