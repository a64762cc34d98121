/*
 * Decides whether a viewer can receive private messages.
 */
package com.ixberel.media17.modules.privatemessage.utils;

import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel;

public class PrivateMessageUtils {

    public static boolean canReceivePm(PrivateMessageViewerInfoModel pmInfo) {
        // True only for a non-null info with messages enabled and a status of NORMAL or GENERAL; a
        // null info, a disabled flag or any other status gives false.
        if (pmInfo != null && pmInfo.getEnable()) {
            PrivateMessageViewerInfoModel.Status status = pmInfo.getPmStatus();
            return (status == PrivateMessageViewerInfoModel.Status.NORMAL ||
                    status == PrivateMessageViewerInfoModel.Status.GENERAL);
        }

        return false;
    }
}
