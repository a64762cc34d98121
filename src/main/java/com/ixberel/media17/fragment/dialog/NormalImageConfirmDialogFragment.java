/*
 * Confirm dialog with a bold title and positive button, plus setters for the image type and for a
 * single image resource. It has no custom content view.
 */
package com.ixberel.media17.fragment.dialog;

import android.graphics.Typeface;
import android.view.View;

@Deprecated
public class NormalImageConfirmDialogFragment extends BaseNormalConfirmDialogFragment {

    @Override
    protected void bindViews() {
        // The base binding runs first, and the bold typefaces are applied after it.
        super.bindViews();
        positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setImageType(BaseNormalConfirmDialogFragment.DialogImageType type) {
        imageType = type;
    }

    public void setOneImage(int imageResId) {
        this.imageResId = imageResId;
        // Storing the resource ID also switches the image type to ONE_IMAGE.
        setImageType(BaseNormalConfirmDialogFragment.DialogImageType.ONE_IMAGE);
    }

    @Override
    protected View createCustomView() {
        return null;
    }

}
