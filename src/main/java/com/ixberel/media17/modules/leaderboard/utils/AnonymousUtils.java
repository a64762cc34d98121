/*
 * Turns a user ID and a flag into View.VISIBLE or View.GONE, treating an empty ID and one fixed ID
 * alike.
 */
package com.ixberel.media17.modules.leaderboard.utils;

import android.text.TextUtils;
import android.view.View;

public class AnonymousUtils {

    public static int getAnonymousVisibility(String userID, boolean anonymous) {
        // A null ID counts as empty for TextUtils.isEmpty, so equals never sees it.
        return (anonymous && (TextUtils.isEmpty(userID) || userID.equals("69da10c7-a6fb-411b-72ef-2212a33cfe66"))) ? View.VISIBLE : View.GONE;
    }

    public static int getNamedVisibility(String userID, boolean named) {
        return (TextUtils.isEmpty(userID) || userID.equals("69da10c7-a6fb-411b-72ef-2212a33cfe66") || (!named)) ? View.GONE : View.VISIBLE;
    }

}
