/*
 * A vertical toast popup that shows a hint in an inflated layout, with background and arrow
 * resources taken from its fields. The constructor stores the width flag before setupLayout runs,
 * since the layout params read it. setMessage works only on the text view that setupLayout finds.
 * showAnchoredTo shifts the popup by yOffset, choosing the offset slot from the position priority.
 */
package com.ixberel.media17.viewer.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixberel.media17.R;
import com.ixberel.media17.databinding.ViewHintBasePopupBinding;
import com.ixberel.media17.modules.common.ui.TextImageView;
import com.ixberel.ui.view.popup.ToastPopupView;

public class HintPopupView extends ToastPopupView {
    private int backgroundRes = 2131234773;
    private int marginX = 2131234767;
    private int marginY = 2131234766;
    private int yOffset = 10;
    private int leftMargin = 0;
    private int rightMargin = 0;
    private int topMargin = 0;
    private int bottomMargin = 0;
    private int cornerRadius = 18;
    private TextImageView textView;
    private boolean fixedWidth2 = false;

    public HintPopupView(Context context, QuickPositionPriority quickPositionPriority, boolean b) {
        super(context, ToastPopupView.QuickOrientation.VERTICAL, quickPositionPriority, true);
        fixedWidth2 = b;
        setupLayout();
    }

    private void setupLayout() {
        setEdgeMargin(0);
        setArrowPadding(0);
        // A true flag makes the item span screenWidth; otherwise it wraps its content. Each margin
        // is converted from dp and applied only when positive.
        LinearLayout.LayoutParams testViewParams = new LinearLayout.LayoutParams(fixedWidth2 ? screenWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if(leftMargin > 0)
            testViewParams.leftMargin = dpToPx(leftMargin);
        if(rightMargin > 0)
            testViewParams.rightMargin = dpToPx(rightMargin);
        if(topMargin > 0)
            testViewParams.topMargin = dpToPx(topMargin);
        if(bottomMargin > 0)
            testViewParams.bottomMargin = dpToPx(bottomMargin);

        // With no parent, the XML root's own layout params are dropped, so the params built above
        // decide the size.
        ViewHintBasePopupBinding viewBinding = ViewHintBasePopupBinding.inflate(LayoutInflater.from(getContext()), null, false);
        View root = viewBinding.getRoot();
        addItemView(root, testViewParams);
        root.setBackgroundResource(backgroundRes);
        setArrowResources(marginX, marginY, cornerRadius, cornerRadius);
        textView = root.findViewById(R.id.textView);
    }

    public void setMessage(CharSequence msg) {
        textView.setText(msg);
    }

    @Override
    public void showAnchoredTo(View anchor) {
        // Downward priorities pass -yOffset, -10 by default, in the last slot; every other
        // priority passes +yOffset in the second.
        if (positionPriority == QuickPositionPriority.AUTO_DOWN || positionPriority == QuickPositionPriority.DOWN) {
            super.showWithOffset(anchor, 0, 0, 0, -yOffset);
        } else {
            super.showWithOffset(anchor, 0, yOffset, 0, 0);
        }
    }
}
