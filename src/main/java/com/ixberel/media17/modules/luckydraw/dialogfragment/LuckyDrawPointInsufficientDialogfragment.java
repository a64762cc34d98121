/*
 * Confirm dialog that supplies no custom view and recolors its title and both buttons after the
 * base binding.
 */
package com.ixberel.media17.modules.luckydraw.dialogfragment;

import android.graphics.Color;
import android.view.View;

import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;

public class LuckyDrawPointInsufficientDialogfragment extends BaseNormalConfirmDialogFragment {

    @Override
    protected View createCustomView() {
        return null;
    }

    @Override
    protected void bindViews(){
        super.bindViews();

        // Runs after super.bindViews(), which must have set titleView and both buttons, or these
        // calls fail.
        titleView.setTextColor(Color.parseColor("#6f6777"));
        negativeButton.setTextColor(Color.parseColor("#28232d"));
        positiveButton.setTextColor(Color.parseColor("#a9a4b0"));
    }

}
