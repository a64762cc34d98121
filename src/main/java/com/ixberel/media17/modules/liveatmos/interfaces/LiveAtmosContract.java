package com.ixberel.media17.modules.liveatmos.interfaces;

import com.ixberel.media17.view.StreamerPhysicsView;

/**
 * Contract between the live atmosphere (falling boxes) view and its presenter.
 */
public interface LiveAtmosContract {
    interface LiveAtmosView {
        void showAtmosEffect();

        void hideAtmosEffect();

        void clearAtmosEffect();

        /**
         * Puts the physics view that draws the boxes over the stream.
         */
        void setFilterView(StreamerPhysicsView filterView);
    }

    interface LiveAtmosPresenter {
        void triggerAtmos(String custommsg);

        void onDestroy();
    }
}
