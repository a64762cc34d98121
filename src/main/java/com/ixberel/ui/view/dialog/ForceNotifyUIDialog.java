/*
 * Shows a ForceNotifyUIDialogFragment in one of two layouts. showForceDialog gives a single bottom
 * button, and showNotifyDialog gives a left and right button pair. Both call showDialog, which
 * posts a Runnable to the main-looper handler. That Runnable skips finished activities, configures
 * the fragment, adds it by tag and commits with state loss allowed. Any exception thrown while
 * doing so is logged through LogDog and goes no further.
 */
package com.ixberel.ui.view.dialog;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.ui.view.dialog.fragment.ForceNotifyUIDialogFragment;

/**
 * Process-wide singleton; dialogs are posted to the main looper.
 */
public class ForceNotifyUIDialog {
    public Handler handler;
    public static ForceNotifyUIDialog instance = new ForceNotifyUIDialog();
    public static ForceNotifyUIDialog getInstance()
    {
        return instance;
    }

    private ForceNotifyUIDialog()
    {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Passes bottomButton true with null left and right texts; buttonText becomes the bottom
     * button's text.
     */
    public void showForceDialog(FragmentActivity activity, String title, String imageUrl, boolean cancelable, String buttonText, ForceNotifyUIDialogFragment.ForceNotifyUIDialogListener listener)
    {
        showDialog(activity,title,imageUrl,true,cancelable,null,null,buttonText,listener);
    }

    /**
     * Passes bottomButton false and a null bottom text, so only the left and right texts are set.
     */
    public void showNotifyDialog(FragmentActivity activity, String title, String imageUrl, boolean cancelable, String leftText, String rightText,  ForceNotifyUIDialogFragment.ForceNotifyUIDialogListener listener)
    {
        showDialog(activity,title,imageUrl,false,cancelable,leftText,rightText,null,listener);
    }

    /**
     * Synchronized only around posting the Runnable; the fragment work happens later on the main
     * thread, outside this lock.
     */
    private synchronized void showDialog(FragmentActivity activity, String title, String imageUrl, boolean bottomButton, boolean cancelable, String leftText, String rightText, String bottomText,ForceNotifyUIDialogFragment.ForceNotifyUIDialogListener listener)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked at run time because the activity may finish between posting and
                    // running. A skipped dialog gives the listener no callback.
                    if(activity == null || activity.isFinishing())
                        return;
                    ForceNotifyUIDialogFragment customUIDialogFragment = new ForceNotifyUIDialogFragment();
                    customUIDialogFragment.setCancelable(cancelable);
                    // The flag picks exactly one of the two layouts; texts for the other layout
                    // are still passed on, as null.
                    if (bottomButton)
                        customUIDialogFragment.setBottomButtonMode();
                    else
                        customUIDialogFragment.setTwoButtonMode();
                    customUIDialogFragment.setTitle(title);
                    customUIDialogFragment.setImageUrl(imageUrl);
                    customUIDialogFragment.setLeftButtonText(leftText);
                    customUIDialogFragment.setRightButtonText(rightText);
                    customUIDialogFragment.setBottomButtonText(bottomText);
                    customUIDialogFragment.setListener(listener);
                    FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(customUIDialogFragment, "ForceNotifyUIDialogFragment");
                    // Allows committing after the activity saved its state, at the cost of the
                    // dialog possibly not surviving a restore.
                    fragmentTransaction.commitAllowingStateLoss();
                }
                catch (Exception e)
                {
                    // The exception is only logged, so the caller and the listener get no sign
                    // that the dialog failed.
                    LogDog.instance.logThrowable(e);
                }
            }
        });

    }

}
