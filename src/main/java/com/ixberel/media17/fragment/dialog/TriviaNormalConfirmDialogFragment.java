/*
 * Confirm dialog that paints the positive button black after the base class binds its views, and
 * supplies no custom view by returning null.
 */
package com.ixberel.media17.fragment.dialog;

import android.graphics.Color;
import android.view.View;

public class TriviaNormalConfirmDialogFragment extends BaseNormalConfirmDialogFragment {

    @Override
    protected void bindViews() {
        super.bindViews();

        this.positiveButton.setTextColor(Color.parseColor("#000000"));
    }

    @Override
    public View createCustomView() {
        return null;
    }

}
