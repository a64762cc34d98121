/*
 * Plain confirm dialog: the base layout with no custom content view.
 */
package com.ixberel.media17.fragment.dialog;

import android.view.View;

@Deprecated
public class NormalConfirmDialogFragment extends BaseNormalConfirmDialogFragment {

    @Override
    public View createCustomView() {
        return null;
    }

}
