/*
 * Comment style for barrage that passes type 6 to CommentStyle and adds a count, an expiry time
 * and an infinite flag, each a plain field with a getter and setter.
 */
package com.ixberel.media17.modules.barrage.model;

import com.ixberel.media17.modules.comment.model.CommentStyle;

public class BarrageConfig extends CommentStyle {
    private int count;
    private long expireTime;
    private boolean isInfinite;

    /**
     * Only defers to the parent, so it returns the 6 set in the constructor.
     */
    @Override
    public int getType() {
        return super.getType();
    }

    public BarrageConfig() {
        super(6);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isInfinite() {
        return isInfinite;
    }

    public void setInfinite(boolean infinite) {
        isInfinite = infinite;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
