// Stand-in for weigan LoopView (not served): d is the shortened name some callers give
// OnItemSelectedListener; a(index) is onItemSelected.
package com.weigan.loopview;

public interface d extends OnItemSelectedListener {
    void a(int index);

    @Override
    default void onItemSelected(int index) {
        a(index);
    }
}
