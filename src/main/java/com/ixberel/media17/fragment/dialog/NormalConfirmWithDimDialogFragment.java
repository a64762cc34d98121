/*
 * Confirm dialog with no custom view. Once started, its window is three quarters of the screen
 * width, wraps its content's height, is centered, and dims what is behind it at 0.7.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

@Deprecated
public class NormalConfirmWithDimDialogFragment extends BaseNormalConfirmDialogFragment {

    @Override
    protected View createCustomView() { return null; }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            // displayMetrics is inherited. For example, a 1080-pixel-wide screen gives an
            // 810-pixel-wide window.
            int width = (int) (displayMetrics.widthPixels * 0.75);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setDimAmount(0.7F);
        }
    }

}
