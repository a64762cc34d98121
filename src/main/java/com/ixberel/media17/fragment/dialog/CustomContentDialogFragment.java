/*
 * Lets a caller hand the confirm dialog its custom view through a setter; createCustomView returns
 * whichever view was set last.
 */
package com.ixberel.media17.fragment.dialog;

import android.view.View;

@Deprecated
public class CustomContentDialogFragment extends BaseNormalConfirmDialogFragment {

    @Override
    protected View createCustomView() {
        return customView;
    }

    public void setContentView(View view) {
        customView = view;
    }

}
