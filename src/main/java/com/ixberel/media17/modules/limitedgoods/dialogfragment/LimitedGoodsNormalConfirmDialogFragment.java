/*
 * Configures the shared confirm dialog for limited goods: after the base binding runs, it sets
 * both button labels and a fixed text colour on the negative button, and it supplies no custom
 * content view.
 */
package com.ixberel.media17.modules.limitedgoods.dialogfragment;

import android.graphics.Color;
import android.view.View;

import com.ixberel.media17.R;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;

public class LimitedGoodsNormalConfirmDialogFragment extends BaseNormalConfirmDialogFragment {

    @Override
    protected void bindViews() {
        super.bindViews();

        positiveButton.setText(R.string.limitgoods_norule_positive);

        negativeButton.setText(R.string.limitgoods_norule_negative);

        negativeButton.setTextColor(Color.parseColor("#f5487d"));
    }

    @Override
    protected View createCustomView() {
        return null ;
    }
}
