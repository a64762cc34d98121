/*
 * Keeps one priority pool of marquee messages for each marquee type (system, bonus and avatar) and
 * drives the view from them. handleMarqueeMsg filters incoming messages by region and inserts them
 * by priority, then signals the view when a pool gets its first message. removeMarqueeType and
 * dismissMarquee call remove() on a pool and send the same signal again. The getters build view
 * models from a pool's peak() result, and showMarqueeModel routes a click to a log tag and then to
 * either the marquee or a room layout. onDestroy nulls every pool.
 */
package com.ixberel.media17.modules.marquee;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.marquee.interfaces.MarqueeContract;
import com.ixberel.media17.modules.marquee.model.AvatarMarqueeViewModel;
import com.ixberel.media17.modules.marquee.model.BaseMarqueeViewModel;
import com.ixberel.media17.modules.marquee.model.MarqueeMsg;
import com.ixberel.media17.modules.marquee.utils.MarqueeUtils;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.PriorityPool;
import com.ixberel.media17.utils.RegionUtils;

public class MarqueePresenterImpl implements MarqueeContract.MarqueePresenter {

    /**
     * Assigned only in the constructor; every method checks it for null before use.
     */
    private MarqueeContract.MarqueeView view;
    /**
     * Each pool holds one marquee type: avatarPool holds type 2, bonusPool type 1 and systemPool
     * type 0.
     */
    private PriorityPool<MarqueeMsg> avatarPool;
    private PriorityPool<MarqueeMsg> bonusPool;
    private PriorityPool<MarqueeMsg> systemPool;

    public MarqueePresenterImpl(MarqueeContract.MarqueeView view) {
        this.view = view;
        this.avatarPool = new PriorityPool<>();
        this.bonusPool = new PriorityPool<>();
        this.systemPool = new PriorityPool<>();

        initPools();
    }

    private void initPools() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Returns null when the pool is null after onDestroy or when peak() yields null; otherwise
     * builds a model from that message.
     */
    @Nullable
    private BaseMarqueeViewModel createViewModel(PriorityPool<MarqueeMsg> pool) {
        if (pool == null) {
            return null;
        }

        MarqueeMsg marqueeMsg = pool.peak();

        if (marqueeMsg == null) {
            return null;
        }

        // Copies only the i18n token, feature type, room ID and animation ID; the streamer picture
        // is left out.
        return new BaseMarqueeViewModel(
                marqueeMsg.getI18nToken(),
                marqueeMsg.getFeatureType(),
                marqueeMsg.getRoomId(),
                marqueeMsg.getAnimationID()
        );
    }

    // Marquee types: 0 = system, 1 = bonus, 2 = avatar system
    @Override
    public void showMarqueeModel(@MarqueeMsg.MarqueeType int marqueeType, BaseMarqueeViewModel model) {
        // The three known types share one handler; any other type is logged here and otherwise
        // ignored.
        Logs.info("MarqueePresenterImpl", "onMarqueeClick", "marqueeType: " + marqueeType);
        switch (marqueeType) {
            case 0:
            case 1:
            case 2:
                dispatchClick(marqueeType, model);
                break;
        }
    }

    /**
     * Returns early without a view or a model. Everything after that runs in one try, so any
     * exception is logged and stops the rest of the click handling.
     */
    private void dispatchClick(int marqueeType, @Nullable BaseMarqueeViewModel baseMarqueeViewModel) {
        if (view == null) {
            return;
        }

        if (baseMarqueeViewModel == null) {
            return;
        }

        try {
            int featureType = baseMarqueeViewModel.getFeatureType();

            // Feature 23 and feature 6 each send their own component log tag keyed by the room ID;
            // any other feature type sends no tag.
            if (featureType == 23) {
                GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder("button_bonusbox.marquee")
                        .prefix("Livestream_LiveScreen")
                        .component(ComponentType.BONUSBOX.getValue(), baseMarqueeViewModel.getRoomId())
                        .traceApiName("")
                        .keyword("0861c9bc-40e2-43b8-913f-cad3f17c77ac")
                        .build()
                );
            } else if (featureType == 6) {
                GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder("button_redenvelope.marquee")
                        .prefix("Livestream_LiveScreen")
                        .component(ComponentType.REDENVELOPE.getValue(), baseMarqueeViewModel.getRoomId())
                        .keyword("0e42414a-bac3-4b0f-990e-d91d7d605c37")
                        .build()
                );
            }

            int iconType = MarqueeUtils.getIconTypeByFeature(featureType);

            // Icon type 2 only calls showMarquee and ignores the room ID; every other icon type
            // takes the room branch.
            if (iconType == 2) {

                view.showMarquee();

            } else {

                // 導向直播間
                if (!TextUtils.isEmpty(baseMarqueeViewModel.getRoomId())) {
                    // A room ID that is not a plain integer, such as "abc", makes Integer.valueOf
                    // throw; the catch logs it and setMarqueeLayout is not called.
                    int roomId = Integer.valueOf(baseMarqueeViewModel.getRoomId());
                    view.setMarqueeLayout(marqueeType, roomId, baseMarqueeViewModel.getFeatureType());
                }

            }

        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    /**
     * Built from bonusPool, the type 1 pool; returns null when that pool is null or peak() yields
     * nothing.
     */
    @Nullable
    @Override
    public BaseMarqueeViewModel getCurrentMarqueeModel() {
        return createViewModel(bonusPool);
    }

    /**
     * Built from systemPool, the type 0 pool, with the same null rules.
     */
    @Nullable
    @Override
    public BaseMarqueeViewModel getNextMarqueeModel() {
        return createViewModel(systemPool);
    }

    /**
     * Follows the same null rules as createViewModel but also carries the streamer picture from
     * the message.
     */
    @Override
    public AvatarMarqueeViewModel getAvatarMarqueeModel() {
        if (avatarPool == null) {
            return null;
        }

        MarqueeMsg marqueeMsg = avatarPool.peak();

        if (marqueeMsg == null) {
            return null;
        }

        return new AvatarMarqueeViewModel(
                marqueeMsg.getI18nToken(),
                marqueeMsg.getFeatureType(),
                marqueeMsg.getStreamerPicture(),
                marqueeMsg.getRoomId()
        );
    }

    /**
     * Drops null messages and any message whose region RegionUtils rejects against the user's
     * region setting. The rest are inserted by priority into the pool for their type, and unknown
     * types are ignored.
     */
    @Override
    public void handleMarqueeMsg(@Nullable MarqueeMsg marqueeMsg) {
        if (marqueeMsg == null) {
            return;
        }

        try {

            Logs.info("MarqueePresenterImpl", "executeMarquee) marqueeMsg", marqueeMsg.logString());

            // 過濾語系api
            String currentLanguage = Setting.getUserSetting().getRegion();
            if (!RegionUtils.isRegionAllowed(marqueeMsg.getRegion(), currentLanguage)) {
                return;
            }

            switch (marqueeMsg.getType()) {
                case 1:
                    if (bonusPool != null) {
                        bonusPool.insert(marqueeMsg.getPriority(), marqueeMsg);

                        // 還沒有啟動才啟動
                        if (view != null && bonusPool != null && bonusPool.size() == 1) {
                            // Signals the view only when the insert left the pool at size 1, so a
                            // second bonus message just waits. The system and avatar branches use
                            // the same rule with hideMarquee and stopAnimation.
                            view.startAnimation();
                        }
                    }
                    break;
                case 0:
                    if (systemPool != null) {
                        systemPool.insert(marqueeMsg.getPriority(), marqueeMsg);
                        if (view != null && systemPool != null && systemPool.size() == 1) {
                            view.hideMarquee();
                        }
                    }
                    break;
                case 2:
                    if (avatarPool != null) {
                        avatarPool.insert(marqueeMsg.getPriority(), marqueeMsg);
                        if (view != null && avatarPool != null && avatarPool.size() == 1) {
                            view.stopAnimation();
                        }
                    }
                    break;
            }

        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    /**
     * Does nothing without a view, and calls remove() only on a non-empty pool, so each view
     * signal follows an actual removal.
     */
    @Override
    public void removeMarqueeType(@MarqueeMsg.MarqueeType int marqueeType) {
        try {
            if (view == null) {
                return;
            }

            switch (marqueeType) {
                case 0:
                    if (systemPool != null && !systemPool.isEmpty()) {
                        systemPool.remove();
                        view.hideMarquee();
                    }
                    break;
                case 1:
                    if (bonusPool != null && !bonusPool.isEmpty()) {
                        bonusPool.remove();
                        view.startAnimation();
                    }
                    break;
                case 2:
                    if (avatarPool != null && !avatarPool.isEmpty()) {
                        avatarPool.remove();
                        view.stopAnimation();
                    }
                    break;
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    /**
     * Calls remove() without checking whether the pool is empty. If it throws, the catch logs it
     * and the view call in the same try is skipped. Unknown types do nothing.
     */
    @Override
    public void dismissMarquee(int marqueeType) {
        switch (marqueeType) {
            case 0:
                try {
                    if (systemPool != null) {
                        systemPool.remove();
                    }
                    if (view != null) {
                        view.hideMarquee();
                    }
                } catch (Exception e) {
                    LogDog.instance.logThrowable(e);
                    Logs.recordException(e);
                }
                break;
            case 1:
                try {
                    if (bonusPool != null) {
                        bonusPool.remove();
                    }
                    if (view != null) {
                        view.startAnimation();
                    }
                } catch (Exception e) {
                    LogDog.instance.logThrowable(e);
                    Logs.recordException(e);
                }
                break;
            case 2:
                try {
                    if (avatarPool != null) {
                        avatarPool.remove();
                    }
                    if (view != null) {
                        view.stopAnimation();
                    }
                } catch (Exception e) {
                    LogDog.instance.logThrowable(e);
                    Logs.recordException(e);
                }
                break;
        }
    }

    /**
     * Only the pools are cleared. Afterwards the getters return null and inserts and removals are
     * skipped, while dismissMarquee still signals the view.
     */
    @Override
    public void onDestroy() {
        if (avatarPool != null) {
            avatarPool = null;
        }
        if (bonusPool != null) {
            bonusPool = null;
        }
        if (systemPool != null) {
            systemPool = null;
        }
    }
}
