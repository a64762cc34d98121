/*
 * Hosts a SharePlatformView in a full-width dialog pinned to the bottom. Callers may inject the
 * view and set the full-screen flag before the fragment is created; otherwise onCreateView builds
 * a default view. Fragment arguments choose the log page name, and a landscape screen hides the
 * share button. The dialog is dismissed on pause, and the detach listener is notified once when
 * the fragment detaches.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ixberel.media17.R;
import com.ixberel.media17.view.SharePlatformView;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

public class SharePlatformDialogFragment extends BaseDialogFragment {

    private SharePlatformView shareView;
    private boolean fullScreen;
    private boolean landscape = false;
    private DisplayMetrics displayMetrics;
    private boolean groupStreamInvite = false;
    private boolean referral = false;
    private DetachListener detachListener;

    public SharePlatformDialogFragment() {
        // Required empty public constructor
    }

    public void setDetachListener(DetachListener listener) {
        detachListener = listener;
    }

    public void setShareView(SharePlatformView shareView) {
        this.shareView = shareView;
    }

    /**
     * shareView must already exist, either from setShareView or from onCreateView; before that
     * this call throws.
     */
    public void applyShareTitle(int resId) {
        shareView.setShareTitle(resId);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fullScreen is read here, so setFullScreen only takes effect if it is called before
        // onCreate.
        setStyle(STYLE_NO_FRAME, fullScreen ? 2131952170 : R.style.NoFullScreenDialog);
    }

    @Override
    public void onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage();

        // Group-stream invite takes priority over referral, and Share is the fallback. Both flags
        // are filled from the arguments in onCreateView.
        if (groupStreamInvite) {
            setPage("GroupStream_Invite");
        } else if (referral) {
            setPage("Referral_Share");
        } else {
            setPage("Share");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (shareView == null) {
            shareView = new SharePlatformView(getContext());
        }

        BaseBundle bundle = getArguments();
        // When there are no arguments, both flags stay false and the page falls back to Share.
        groupStreamInvite = bundle != null ? bundle.getBoolean("BUNDLE_KEY_IS_GROUP_STREAM_SOCIAL",false) : false;
        referral = bundle != null ? bundle.getBoolean("BUNDLE_KEY_IS_REFERRAL",false) : false;


        displayMetrics = getResources().getDisplayMetrics();
        // The screen counts as landscape only when its width is greater than its height, so a
        // square screen counts as portrait.
        landscape = displayMetrics.widthPixels > displayMetrics.heightPixels;

        refreshShareView();
        return shareView;
    }

    private void refreshShareView() {
        if (landscape) {
            if (shareView != null) {
                shareView.hideShareButton();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (detachListener != null) {
            detachListener.onDetached();
            // Cleared after the call, so the listener fires at most once.
            detachListener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Closes the dialog whenever the fragment pauses, so it does not stay open after the
            // host goes to the background.
            dialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public interface DetachListener {
        void onDetached();
    }

}
