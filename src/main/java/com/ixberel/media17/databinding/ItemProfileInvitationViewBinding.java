/*
 * Holds a private LinearLayout rootView and returns it from getRoot; no child views, inflate or
 * bind method are declared here.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Invitation view in Profile page. */
public final class ItemProfileInvitationViewBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
