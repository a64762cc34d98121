// Stand-in for the Zopim chat SDK's FileExtension (com.zopim.android.sdk.attachment, not served):
// the kind of an attachment, told by its file name.
package com.zopim.android.sdk.attachment;

import java.io.File;
import java.util.Locale;

public enum FileExtension {
    JPG, JPEG, PNG, GIF, UNKNOWN;

    public static FileExtension getExtension(File file) {
        String name = file == null ? "" : file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return UNKNOWN;
        }
        try {
            return valueOf(name.substring(dot + 1).toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }
}
