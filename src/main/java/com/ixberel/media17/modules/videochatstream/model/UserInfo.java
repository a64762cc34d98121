/*
 * Pairs a user id with the SurfaceView showing that user's video, as public mutable fields.
 */
package com.ixberel.media17.modules.videochatstream.model;

import android.view.SurfaceView;

public class UserInfo {
    public int uid;

    public SurfaceView view;

    public UserInfo() {

    }

    public UserInfo(int uid, SurfaceView view) {
        this.uid = uid;
        this.view = view;
    }
}
