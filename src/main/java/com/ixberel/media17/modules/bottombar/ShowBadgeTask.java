/*
 * Runnable that shows a badge text through the presenter's view; the caller sets presenter, which
 * must be non-null, and text before run is called, and a null view makes run do nothing.
 */
package com.ixberel.media17.modules.bottombar;

class ShowBadgeTask implements Runnable {
    BottomBarPresenter presenter;
    String text;

    ShowBadgeTask() {
    }

    @Override
    public void run() {
        if (this.presenter.view != null) {
            this.presenter.view.showBadge(this.text);
        }
    }
}
