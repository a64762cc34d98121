/*
 * A popup whose protected constructor passes fixed null, false and zero arguments to the base
 * popup.
 */
package com.ixberel.media17.viewer.popup;

import com.ixberel.ui.view.popup.QuickPopupView;

public class BlackPopupView extends QuickPopupView {
    protected BlackPopupView() {
        super(null, null, null, false, 0, 0);
    }
}
