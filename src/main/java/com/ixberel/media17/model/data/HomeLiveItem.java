/*
 * Pairs a live stream model with its preview-entry flag and entrance room id.
 */
package com.ixberel.media17.model.data;

import com.ixberel.media17.model.LiveModel;

public class HomeLiveItem {
    public LiveModel liveModel;
    public boolean isEnterFromPreview = false;
    public int entranceRoomId = 0;
}
