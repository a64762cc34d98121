// Stand-in for the Zopim chat SDK's ChatItem (com.zopim.android.sdk.chatlog, not served): one
// message of the chat log, with the fields the copied view holder reads.
package com.zopim.android.sdk.chatlog;

import java.io.File;

public class ChatItem {
    public String text;
    public File attachment;
    /** Upload progress in percent; -1 when unknown. */
    public int progress = -1;
    public boolean failed;
}
