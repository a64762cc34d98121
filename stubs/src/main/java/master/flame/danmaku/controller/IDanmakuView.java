// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): what a danmaku view offers.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface IDanmakuView {

    void addDanmaku(BaseDanmaku danmaku);

    /** Redraws the view, e.g. after a danmaku's image has loaded. */
    void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure);
}
