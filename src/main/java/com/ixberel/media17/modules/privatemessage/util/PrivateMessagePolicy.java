package com.ixberel.media17.modules.privatemessage.util;

import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel;

/**
 * Whether the streamer has the private message feature turned on; a stream without private
 * message info has it off.
 */
public class PrivateMessagePolicy {

    public static boolean isEnabled(PrivateMessageViewerInfoModel pmInfo) {
        return pmInfo != null && pmInfo.getEnable();
    }
}
