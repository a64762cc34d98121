/*
 * Declares the two roles of the marquee feature. The presenter receives each MarqueeMsg, can
 * dismiss or drop a marquee type, shows a model for a type, exposes its current, next and avatar
 * models, and follows onStart, onStop and onDestroy. The view is positioned by margins and
 * gravity, then shown, animated, hidden and stopped on command.
 */
package com.ixberel.media17.modules.marquee.interfaces;

import androidx.annotation.Nullable;

import com.ixberel.media17.modules.marquee.model.AvatarMarqueeViewModel;
import com.ixberel.media17.modules.marquee.model.BaseMarqueeViewModel;
import com.ixberel.media17.modules.marquee.model.MarqueeMsg;

public interface MarqueeContract {

    interface MarqueeView {
        void setMarqueeLayout(int marginLeft, int marginTop, int gravity);

        void showMarquee();

        void startAnimation();

        void hideMarquee();

        void stopAnimation();


    }

    interface MarqueePresenter {

        void handleMarqueeMsg(MarqueeMsg msg);

        void dismissMarquee(@MarqueeMsg.MarqueeType int marqueeType);

        void removeMarqueeType(@MarqueeMsg.MarqueeType int marqueeType);

        /**
         * The model may be null, and the interface leaves the handling of a null model to each
         * implementation.
         */
        void showMarqueeModel(@MarqueeMsg.MarqueeType int marqueeType, @Nullable BaseMarqueeViewModel model);

        @Nullable
        BaseMarqueeViewModel getCurrentMarqueeModel();

        @Nullable
        BaseMarqueeViewModel getNextMarqueeModel();

        @Nullable
        AvatarMarqueeViewModel getAvatarMarqueeModel();

        void onStart();

        void onStop();

        void onDestroy();

    }

}
