/*
 * Marquee view model that adds a streamer avatar string to the base fields. Its constructor always
 * passes a fixed empty string as the animation ID instead of taking one from the caller.
 */
package com.ixberel.media17.modules.marquee.model;

import androidx.annotation.Nullable;

import com.ixberel.media17.model.I18TokenModel;

public class AvatarMarqueeViewModel extends BaseMarqueeViewModel {

    private String streamerAvatar;

    public AvatarMarqueeViewModel(@Nullable I18TokenModel i18TokenModel, int featureType, String streamerAvatar, String roomID) {
        super(i18TokenModel, featureType, roomID, "");
        this.streamerAvatar = streamerAvatar;
    }

    public String getStreamerAvatar() {
        return streamerAvatar;
    }

}
