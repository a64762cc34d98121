/*
 * A Runnable that shows a NewFeatureNotifyUIDialogFragment from values held in its package-private
 * fields. Whoever creates it must fill those fields before run is called, because run reads them
 * only at that moment. run skips null or finishing activities and picks the bottom-button or
 * two-button layout. It then adds the fragment by tag, commits with state loss allowed, and logs
 * any exception through LogDog.
 */
package com.ixberel.ui.view.dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.ui.view.dialog.fragment.NewFeatureNotifyUIDialogFragment;

class NewFeatureNotifyRunnable implements Runnable {
    /**
     * Left null, this makes run a no-op, as does an activity that is finishing when run executes.
     */
    FragmentActivity hostActivity;
    boolean cancelable;
    boolean bottomButtonMode;
    String title;
    String leftButtonText;
    String rightButtonText;
    String bottomButtonText;
    NewFeatureNotifyUIDialogFragment.NewFeatureNotifyUIDialogListener listener;

    @Override
    public void run() {
        try {
            if(hostActivity == null || hostActivity.isFinishing())
                return;
            NewFeatureNotifyUIDialogFragment customUIDialogFragment = new NewFeatureNotifyUIDialogFragment();
            customUIDialogFragment.setCancelable(cancelable);
            // true gives a single bottom button and false gives the left and right pair. The texts
            // for the unused layout are still passed to the fragment.
            if (bottomButtonMode)
                customUIDialogFragment.setBottomButtonMode();
            else
                customUIDialogFragment.setTwoButtonMode();
            customUIDialogFragment.setTitle(title);
            customUIDialogFragment.setLeftButtonText(this.leftButtonText);
            customUIDialogFragment.setRightButtonText(this.rightButtonText);
            customUIDialogFragment.setBottomButtonText(this.bottomButtonText);
            customUIDialogFragment.setListener(this.listener);
            FragmentTransaction fragmentTransaction = hostActivity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(customUIDialogFragment, "NewFeatureNotifyUIDialogFragment");
            fragmentTransaction.commitAllowingStateLoss();
        }
        catch (Exception e)
        {
            // Failures are logged and swallowed, so nothing reaches the listener.
            LogDog.instance.logThrowable(e);
        }
    }
}
