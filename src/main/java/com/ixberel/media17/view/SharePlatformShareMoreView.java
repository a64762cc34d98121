/*
 * A SharePlatformView variant that hides labels and offers a short, fixed destination list.
 * setShowLabels(false) is called before super.initViews(), so the flag is already set when the
 * parent's setup runs.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

public class SharePlatformShareMoreView extends SharePlatformView {
    public SharePlatformShareMoreView(Context context) {
        super(context);
    }

    public SharePlatformShareMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        setShowLabels(false);
        super.initViews();
    }

    @Override
    public void setGlobalShareItems(boolean shareTo17Option, boolean changeBackgroundOption, boolean forceHide) {
        // The list is built in a fixed order: Media17 when shareTo17Option is true, then WhatsApp
        // in every case, then CopyLink only when forceHide is true. For example, (true, any,
        // false) gives [Media17, WhatsApp], and (false, any, true) gives [WhatsApp, CopyLink].
        ArrayList<SharePlatformListener.SharePlatformType> sharePlatformItems = new ArrayList<>();
        if (shareTo17Option) {
            sharePlatformItems.add(SharePlatformListener.SharePlatformType.Media17);
        }
        sharePlatformItems.add(SharePlatformListener.SharePlatformType.WhatsApp);
        if (forceHide) {
            sharePlatformItems.add(SharePlatformListener.SharePlatformType.CopyLink);
        }
        setSharePlatformItems(sharePlatformItems);

    }

}
