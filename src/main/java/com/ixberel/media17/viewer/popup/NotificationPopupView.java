/*
 * A horizontal popup that prefers to open upward, built around one screen-wide text view with
 * centered white text on a translucent black list background. The constructor sets its animation
 * and zero margins before setupViews adds the text view. showAt places it at the bottom position
 * using the banner height.
 */
package com.ixberel.media17.viewer.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberel.ui.view.popup.QuickPopupView;

public class NotificationPopupView extends QuickPopupView {

    protected TextView textView;

    public NotificationPopupView(Context paramContext) {
        super(paramContext, QuickOrientation.HORIZONTAL, QuickPositionPriority.UP, false, -1, -2);

        super.setAnimationStyle(2131952246);
        setEdgeMargin(0);
        setArrowMargin(0);

        setupViews();
    }

    private void setupViews() {
        LinearLayout.LayoutParams testViewParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        textView = new TextView(getContext());
        // Padding in dp: 15 at the sides and bottom, 20 at the top; the text size set below is in
        // sp.
        textView.setPadding(dpToPx(15),dpToPx(20),dpToPx(15),dpToPx(15));
        setListBackgroundColor(Color.parseColor("#CC000000"));
        addItem(textView, testViewParams);
        setArrowResources(-1, -1, 10, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextSize(14);
    }

    public void setMessage(CharSequence msg) {
        textView.setText(msg);
    }


    public void showAt(View parent, int bannerHeight) {
        // Without a screen rect for the parent nothing is shown.
        if (QuickPopupView.getViewScreenRect(parent) == null)
            return;
        Rect rect = new Rect();
        rect.set(0, 0, 0, 0);
        show(bannerHeight, parent, QuickPosition.BOTTOM);
    }

}
