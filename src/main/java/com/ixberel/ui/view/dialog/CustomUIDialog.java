/*
 * Builds a CustomUIDialogFragment from plain arguments and shows it on the main thread.
 * showCustomDialog fixes the layout flags and hands everything to showDialog. showDialog posts a
 * Runnable to the main-looper handler, and that Runnable configures the fragment and adds it to
 * the activity's support fragment manager. The caller's thread returns as soon as the Runnable is
 * posted.
 */
package com.ixberel.ui.view.dialog;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixberel.ui.view.dialog.fragment.CustomUIDialogFragment;

/**
 * Process-wide singleton whose handler posts to the main looper.
 */
public class CustomUIDialog {
    public Handler handler;
    public static CustomUIDialog instance = new CustomUIDialog();
    public static CustomUIDialog getInstance()
    {
        return instance;
    }

    private CustomUIDialog()
    {
        // The main looper is used so dialog transactions run on the main thread, whichever thread
        // initializes the class.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Always asks for side-by-side buttons, no cancel button, no custom button background, and
     * null top and bottom texts, so only the left and right texts reach the fragment.
     */
    public void showCustomDialog(FragmentActivity activity, String title, String message, boolean cancelable, String leftText, String rightText, CustomUIDialogFragment.CustomUIDialogListener listener)
    {
        showDialog(activity,title,message,false,false,false,cancelable,leftText,rightText,null,null,listener);
    }

    /**
     * The lock covers only the post call. The fragment is built later, when the main thread runs
     * the Runnable.
     */
    private synchronized void showDialog(FragmentActivity activity, String title, String message, boolean mode1, boolean customButtonColor, boolean mode2, boolean cancelable, String leftText, String rightText, String topText, String bottomText, CustomUIDialogFragment.CustomUIDialogListener listener)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the Runnable runs, not when it is posted. A null activity makes the
                // request vanish without any callback.
                if(activity == null)
                    return;
                CustomUIDialogFragment customUIDialogFragment = new CustomUIDialogFragment();
                customUIDialogFragment.setCancelable(cancelable);
                // mode1 picks stacked buttons over side buttons, and mode2 adds a cancel button on
                // top of either layout.
                if (mode1)
                    customUIDialogFragment.showStackedButtons();
                else
                    customUIDialogFragment.showSideButtons();
                if (mode2)
                    customUIDialogFragment.showCancelButton();
                if (customButtonColor)
                    customUIDialogFragment.enableButtonBackground();
                customUIDialogFragment.setTitleText(title);
                customUIDialogFragment.setMessageText(message);
                customUIDialogFragment.setLeftButtonText(leftText);
                customUIDialogFragment.setRightButtonText(rightText);
                customUIDialogFragment.setTopButtonText(topText);
                customUIDialogFragment.setBottomButtonText(bottomText);
                customUIDialogFragment.setListener(listener);
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                // The fragment is added by tag with no container, and no existing fragment is
                // looked up, so each call adds another one.
                fragmentTransaction.add(customUIDialogFragment, "CustomUIDialogFragment");
                // Committing with state loss allowed avoids the exception a plain commit throws
                // after the activity saved its state. In that case the dialog may be missing once
                // the activity is restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        });

    }

}
