/*
 * Translates marquee codes into logging labels and icon categories. A static map, built once when
 * the class loads, links feature types to tap component IDs, and a switch links marquee types to
 * component types. logMarqueeTap combines both lookups and sends a tap tag only when each one
 * yields a value. getIconTypeByFeature maps feature types to small icon category codes, and
 * isMarqueeEnabled reports a fixed flag.
 */
package com.ixberel.media17.modules.marquee.utils;

import android.view.View;

import androidx.annotation.Nullable;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.logevent.interfaces.MarqueeTapComponentID;
import com.ixberel.media17.modules.marquee.model.BaseMarqueeViewModel;
import com.ixberel.media17.modules.marquee.model.MarqueeMsg;

import java.util.HashMap;
import java.util.Map;

public class MarqueeUtils {

    /**
     * Filled only by the static block below and only read afterwards. Feature types that are never
     * put here, such as FEATURE_TYPE_DEFAULT or FEATURE_TYPE_GIFT_SLOT, have no component ID.
     */
    private static final Map<Integer, String> componentIdByFeature = new HashMap<>();

    static {

        componentIdByFeature.put(MarqueeMsg.FEATURE_TYPE_LEADER_BOARD_DAILY_RANK, MarqueeTapComponentID.LEADER_BOARD_DAILY_RANK.getIdName());
        componentIdByFeature.put(MarqueeMsg.FEATURE_TYPE_POINT_ACHIEVEMENT, MarqueeTapComponentID.POINT_ACHIEVEMENT.getIdName());
        componentIdByFeature.put(MarqueeMsg.FEATURE_TYPE_SUPERSTAR, MarqueeTapComponentID.SUPERSTAR.getIdName());
        componentIdByFeature.put(MarqueeMsg.FEATURE_TYPE_LUCKY_BAG, MarqueeTapComponentID.LUCKY_BAG.getIdName());
        componentIdByFeature.put(MarqueeMsg.FEATURE_TYPE_RED_ENVELOP_NOTICE, MarqueeTapComponentID.RED_ENVELOPE_NOTICE.getIdName());
        componentIdByFeature.put(MarqueeMsg.FEATURE_TYPE_RED_ENVELOP_PROMOTE, MarqueeTapComponentID.RED_ENVELOPE_PROMOTE.getIdName());
        componentIdByFeature.put(MarqueeMsg.FEATURE_TYPE_RED_ENVELOP_CUSTOM, MarqueeTapComponentID.RED_ENVELOPE_CUSTOM.getIdName());
        componentIdByFeature.put(MarqueeMsg.FEATURE_TYPE_MARQUEE_COMMENT, MarqueeTapComponentID.MARQUEE_COMMENT.getIdName());
        componentIdByFeature.put(MarqueeMsg.FEATURE_TYPE_GIFT_BARRAGE, MarqueeTapComponentID.GIFT_BARRAGE.getIdName());
        componentIdByFeature.put(MarqueeMsg.FEATURE_TYPE_GIFT_MARQUEE, MarqueeTapComponentID.GIFT_MARQUEE.getIdName());
        componentIdByFeature.put(MarqueeMsg.FEATURE_TYPE_GIFT_GOLDEN_BARRAGE, MarqueeTapComponentID.GIFT_GOLDEN_BARRAGE.getIdName());
        componentIdByFeature.put(MarqueeMsg.FEATURE_TYPE_BONUS_BOX_NOTICE, MarqueeTapComponentID.GIFT_GOLDEN_BARRAGE.getIdName());
    }

    @Nullable
    public static String getComponentIdByFeature(int featureType) {
        // getOrDefault with a null default behaves like get, so an unmapped type such as 9 returns
        // null.
        return componentIdByFeature.getOrDefault(featureType, null);
    }

    @Nullable
    public static String getComponentTypeByMarqueeType(@MarqueeMsg.MarqueeType int marqueeType) {
        // Any value outside 0 to 2 reaches the default branch and yields null, which makes
        // logMarqueeTap skip logging.
        switch (marqueeType) {
            case MarqueeMsg.MARQUEE_TYPE_NORMAL:
                return ComponentType.MARQUEE_NORMAL.getTypeName();
            case MarqueeMsg.MARQUEE_TYPE_ICON:
                return ComponentType.MARQUEE_ICON.getTypeName();
            case MarqueeMsg.MARQUEE_TYPE_AVATAR:
                return ComponentType.MARQUEE_AVATAR.getTypeName();
            default:
                return null;
        }
    }

    /**
     * Example: an icon marquee (type 1) with feature 5 resolves both lookups and sends a tag. The
     * same marquee with feature 9 finds no component ID and returns without sending anything.
     */
    public static void logMarqueeTap(View view, @MarqueeMsg.MarqueeType int marqueeType, @Nullable BaseMarqueeViewModel model) {
        // A null model has no feature type to look up, so nothing is logged.
        if (model == null) return;

        String componentType = getComponentTypeByMarqueeType(marqueeType);
        String componentId = getComponentIdByFeature(model.getFeatureType());

        if (componentType == null || componentId == null) {
            return;
        }

        // The builder takes the tapped view, marks the event with the prefix "current" and
        // attaches the resolved type and ID pair.
        GenericLogEventUtils.INSTANCE.sendTag(
                new GenericLogEventTag.TagBuilder(view)
                        .prefix("current")
                        .component(componentType, componentId)
                        .build()
        );
    }

    /**
     * Has no members; it labels the ints returned by getIconTypeByFeature, whose values range from
     * 0 to 5.
     */
    public @interface MarqueeIconType {

    }

    @MarqueeIconType
    public static int getIconTypeByFeature(@MarqueeMsg.FeatureType int featureType) {
        // Stacked cases share one result, and any feature not listed returns 0. Example:
        // FEATURE_TYPE_RED_ENVELOP_CUSTOM (8) returns 1, the same as notice and promote, while
        // FEATURE_TYPE_SUPERSTAR (18) takes the default 0.
        switch (featureType) {
            case MarqueeMsg.FEATURE_TYPE_SPORTS_CAR_STREAMER:
            case MarqueeMsg.FEATURE_TYPE_SPORTS_CAR_X50_PRIZE:
                return 2;

            case MarqueeMsg.FEATURE_TYPE_LUCKY_BAG:
                return 3;

            case MarqueeMsg.FEATURE_TYPE_RED_ENVELOP_NOTICE:
            case MarqueeMsg.FEATURE_TYPE_RED_ENVELOP_PROMOTE:
            case MarqueeMsg.FEATURE_TYPE_RED_ENVELOP_CUSTOM:
                return 1;

            case MarqueeMsg.FEATURE_TYPE_GIFT_SLOT:
                return 4;

            case MarqueeMsg.FEATURE_TYPE_MONSTER_BATTLE_SUCCESS:
                return 5;

            default:
                return 0;
        }
    }

    /** Whether marquee tap tags are enabled; currently always off. */
    public static boolean isMarqueeEnabled() {
        return false;
    }

}
