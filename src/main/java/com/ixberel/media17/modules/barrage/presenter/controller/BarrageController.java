package com.ixberel.media17.modules.barrage.presenter.controller;

/**
 * The viewer's barrage allowance as the comment box shows it in its hint.
 */
public interface BarrageController {
    /** True when the viewer may send barrages without limit. */
    boolean isUnlimited();

    /** The number of free barrages the viewer has left. */
    int getFreeAmount();
}
