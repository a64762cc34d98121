/*
 * Exposes one method to JavaScript in a WebView: openProfile starts LoadFragmentActivity on the
 * user profile page for the given user id. It acts only when the id is non-empty and linkType is
 * exactly "profile"; any other call does nothing.
 */
package com.ixberel.media17;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ixberel.media17.activity.LoadFragmentActivity;

public class Media17JSInterface {
    private final Context context;

    public Media17JSInterface(Context context){
        this.context = context;
    }

    /**
     * Methods marked JavascriptInterface are called on a WebView background thread, not the main
     * thread.
     */
    @JavascriptInterface
    public void openProfile(String targetUserID, String linkType) {
        if (!TextUtils.isEmpty(targetUserID)) {
            if ("profile".equals(linkType)) {
                Intent intent = new Intent();
                Bundle args = new Bundle();
                args.putString("targetUserID", targetUserID);
                args.putString("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.USER_PROFILE_FRAGMENT.name());
                intent.setClass(context, LoadFragmentActivity.class);
                intent.putExtras(args);
                context.startActivity(intent);
            }
        }
    }
}
