package com.ixberel.media17.modules.barrage.customview;

import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

/**
 * Draws each danmaku through a view holder made by the barrage view (see
 * WrappedDanmakuView.createCacheStuffer).
 */
public abstract class CustomizeViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> extends ViewCacheStuffer<VH> {
}
