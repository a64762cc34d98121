/*
 * A CommentStyle fixed to the MARQUEE comment type, adding a group-call flag that is read from
 * JSON and defaults to false.
 */
package com.ixberel.media17.modules.comment.model;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Marquee extends CommentStyle {
    public Marquee() {
        super(MARQUEE);
    }

    @IntDef({
            NORMAL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface MarqueeType{}

    /**
     * The override only narrows the annotated range to MarqueeType and returns the inherited type
     * unchanged.
     */
    @MarqueeType
    @Override
    public int getType() {
        return super.getType();
    }

    /**
     * Hides CommentStyle.NORMAL inside this class; both equal 0.
     */
    public static final int NORMAL = 0;

    @SerializedName("enabledInGroupCall")
    private boolean enabledInGroupCall = false;

    public boolean getEnabledInGroupCall(){
        return this.enabledInGroupCall;
    }
}
